package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PFont;

import javax.microedition.lcdui.Graphics;

class ResultBox
{
    protected String        m_info;	// contains the description on the top
    protected String        m_result;	// contains the result of the box
	protected int           m_color;	// contains the color of the box.

    /**
     * Instance constants, so reading them needs a ResultBox object.
     */
    public final int        RESULTBOX_WIDTH = 136;
    public final int        RESULTBOX_HEIGHT = 30;

	public ResultBox(String info, String result, int color)
	{
		m_info = info;
		m_result = result;
		m_color = color;
	}

    void Render(Graphics graphics, int x, int y, PFont smallFont, PFont largeFont)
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

		// Draw the background.
		MenuPage.DrawAlphaRect(graphics, x, y, RESULTBOX_WIDTH, RESULTBOX_HEIGHT, m_color);

		// Draw the info.
		smallFont.DrawString(graphics, m_info, x + 2, y + 1, Graphics.TOP | Graphics.LEFT);

		// Draw the result.
		largeFont.DrawString(graphics, m_result, x + 68, y + 20, Graphics.VCENTER | Graphics.HCENTER);
	}
}
