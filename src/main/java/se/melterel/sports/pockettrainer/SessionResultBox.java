/*
 * Draws one training session as a fixed-size box: a time heading in the green font, then five
 * label and value rows. The values arrive as finished strings, while the labels are translated on
 * every render.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PFont;

import javax.microedition.lcdui.Graphics;

class SessionResultBox
{
    protected String        m_timeString, m_durationString, m_distanceString, m_stepsString, m_energyString, m_lapsString;

    /**
     * Static, so they can be read without an instance.
     */
    public static final int        RESULTBOX_WIDTH = 136;
    public static final int        RESULTBOX_HEIGHT = 83;

	public SessionResultBox(String time, String duration, String distance, String steps, String energy, String laps)
	{
		m_timeString = time;
		m_durationString = duration;
		m_distanceString = distance;
		m_stepsString = steps;
		m_energyString = energy;
		m_lapsString = laps;
	}

    void Render(Graphics graphics, int x, int y, PFont smallFont, PFont smallFontGreen)
    {
        int clipY = graphics.getClipY();
        int clipHeight = graphics.getClipHeight();
        

        // Early out if the result box cannot be part of the clip rect.
        if(y + RESULTBOX_HEIGHT < clipY)
        {
            return;
        }
        if(y > clipY + clipHeight)
        {
            return;
        }
        
		// Labels are indented 6 pixels, rows start 15 pixels below the heading, and values begin 7
		// pixels past a 55-pixel label column.
		int xOffset = 6;
		int yOffset = 15;
		int xSpacer = 7;

		// Draw the background.
		MenuPage.DrawAlphaRect(graphics, x, y, RESULTBOX_WIDTH, RESULTBOX_HEIGHT, 0x80000000);
		smallFontGreen.DrawString(graphics, m_timeString, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.DETA_Duration), x + 2 + xOffset, y + 2 + yOffset, Graphics.TOP | Graphics.LEFT);
		// Values start at x + 70 (2 + 6 + 55 + 7), so a label must fit in 55 pixels to stay clear
		// of its value.
		smallFont.DrawString(graphics, m_durationString, x + 2 + xOffset + 55 + xSpacer, y + 2 + yOffset, Graphics.TOP | Graphics.LEFT);
		// Rows are 13 pixels apart, with tops at y + 17, 30, 43, 56 and 69. This keeps the last
		// row inside the 83-pixel height.
		smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.DETA_Distance), x + 2 + xOffset, y + 2 + yOffset + 13, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, m_distanceString, x + 2 + xOffset + 55 + xSpacer, y + 2 + yOffset + 13, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.DETA_Steps), x + 2 + xOffset, y + 2 + yOffset + 13 * 2, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, m_stepsString, x + 2 + xOffset + 55 + xSpacer, y + 2 + yOffset + 13 * 2, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.DETA_Energy), x + 2 + xOffset, y + 2 + yOffset + 13 * 3, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, m_energyString, x + 2 + xOffset + 55 + xSpacer, y + 2 + yOffset + 13 * 3, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.DETA_Laps), x + 2 + xOffset, y + 2 + yOffset + 13 * 4, Graphics.TOP | Graphics.LEFT);
		smallFont.DrawString(graphics, m_lapsString, x + 2 + xOffset + 55 + xSpacer, y + 2 + yOffset + 13 * 4, Graphics.TOP | Graphics.LEFT);
	}
}
