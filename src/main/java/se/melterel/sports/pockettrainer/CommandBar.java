/*
 * Draws a translucent bottom bar with left and right command labels that slides in and out as its
 * show factor eases toward a target.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

class CommandBar {
	public CommandBar(){
	}

	public void RenderBackground(PImage background) {
	}
	protected int m_offsetY = 32;
	protected String m_leftCommand, m_rightCommand;
	protected float m_currentShowFactor = 0.0f, m_desiredShowFactor = 1.0f;

	public void SetShowFactor(float fFactor, boolean bAnimate) {
		if (bAnimate)
			m_desiredShowFactor = fFactor;
		else {
			m_currentShowFactor = fFactor;
			m_desiredShowFactor = fFactor;
		}
	}

	public void SetLeftCommand(String command) {
		m_leftCommand = command;
	}

	public void SetRightCommand(String command) {
		m_rightCommand = command;
	}

	public void Animate() {
		// Closes half the remaining gap each call: from 0 toward 1 it goes 0.5, 0.75, 0.875,
		// putting the bar 13, 6, then 3 pixels below its resting place.
		m_currentShowFactor += (m_desiredShowFactor - m_currentShowFactor) * 0.5f;
		m_offsetY = (int) (26 * (1.0f - m_currentShowFactor));
	}

	public void Render(Graphics g, PFont font) {
		MenuPage.DrawAlphaRect(g, 0, 194 + m_offsetY, 176, 26, 0x80000000);
		font.DrawString(g, m_leftCommand, 5, 207 + m_offsetY, Graphics.VCENTER);
		font.DrawString(g, m_rightCommand, 171, 207 + m_offsetY, Graphics.RIGHT
				| Graphics.VCENTER);

	}

}
