/*
 * A text bar that slides down from above the top edge of the screen. A show factor of 1 means
 * fully visible and 0 means hidden. SetShowFactor sets the target factor, Animate moves the
 * current factor toward it once per call and turns it into a vertical offset, and Render draws the
 * bar and its text raised by that offset.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

//-------------------------------------------------------------------

class TopBar
{
	/**
	 * Pixels by which the bar is drawn above its resting position. It stays at 32 until the first
	 * Animate call replaces it.
	 */
	protected int		m_offsetY = 32;
	protected String 	m_text;
	protected float		m_currentShowFactor = 0.0f;
	protected float		m_desiredShowFactor = 1.0f;

	
	//-------------------------------------------------------------------

	public void SetShowFactor(float fShowFactor, boolean bAnimate)
	{
		// With animation, only the target changes and Animate approaches it over several calls.
		// Without it, the bar jumps straight to the new factor.
		if (bAnimate)
		{
			m_desiredShowFactor = fShowFactor;	
		}
		else
		{
			m_currentShowFactor = fShowFactor;
			m_desiredShowFactor = fShowFactor;
		}
	}
	
	//-------------------------------------------------------------------

	public void SetText(String text)
	{
		m_text = text;
	}

	//-------------------------------------------------------------------

	public void Animate()
	{
		// Each call closes half the remaining gap. Going from 0 toward 1, the factor becomes 0.5,
		// 0.75, then 0.875, and the offset becomes 13, 6, then 3 after truncation.
		m_currentShowFactor += (m_desiredShowFactor - m_currentShowFactor) * 0.5f;
	
		m_offsetY = (int) ( 26.0f * (1.0f - m_currentShowFactor) );
	}

	//-------------------------------------------------------------------

	public void RenderBackground(PImage dst)
	{
	}

	//-------------------------------------------------------------------
	
	public void Render(Graphics g, PFont font)
	{
		MenuPage.DrawAlphaRect(g, 0, 0 - m_offsetY, 176, 26, 0x80000000);
		// A y value of 13 is half the bar's height of 26, so the vertically centred text moves
		// together with the bar.
		font.DrawString(g, m_text, 5, 13 - m_offsetY, Graphics.VCENTER);
	}
	
	//-------------------------------------------------------------------
	
}
