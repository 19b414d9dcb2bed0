/*
 * Draws a vertical scrollbar: a box at each end, a track between them, and a handle sized and
 * placed from value, length and page size. The setters store values unchecked, so callers keep the
 * value in range.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class Scrollbar
{
	protected int m_value;
	protected int m_length;
	protected int m_pageSize;

	protected int m_x, m_y, m_w, m_h;

	protected PFont m_font;

	public Scrollbar()
	{
		m_value = 0;
		m_length = 0;
		m_pageSize = 4;
		m_x = 0;
		m_y = 0;
		m_w = 10;
		m_h = 100;
		m_font = null;
	}

	public void SetFont(PFont font)
	{
		m_font = font;
	}
	
	public void SetValue(int value)
	{
		m_value = value;
	}

	public void SetLength(int length)
	{
		m_length = length;
	}

	public void SetPageSize(int pagesize)
	{
		m_pageSize = pagesize;
	}

	public int GetValue()
	{
		return m_value;
	}

	public int GetLength()
	{
		return m_length;
	}

	public int GetPageSize()
	{
		return m_pageSize;
	}

	public void SetLocation(int x, int y, int w, int h)
	{
		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;
	}

	public void RenderBackground(Graphics graphics, PImage background)
	{
	}
	
	public void Render(Graphics graphics)
	{
		MenuPage.DrawAlphaRect(graphics, m_x, m_y, m_w, 14, 0x80000000);
		MenuPage.DrawAlphaRect(graphics, m_x, m_y + m_h - 14, m_w, 14, 0x80000000);
		int lx = m_x;
		int ly = m_y + 16;
		int lw = m_w;
		int lh = m_h - 32;
		MenuPage.DrawAlphaRect(graphics,  lx, ly, lw,  lh, 0x80000000);

		int shx = lx + 3;
		int shy = ly + 2;
		int shw = m_w - 6;
		int shh = lh - 4;

		// With no more items than a page, the handle fills the whole track.
		if(m_length > m_pageSize)
		{
			// The handle height scales to page size over length, at least 2 pixels. For height 150
			// the inner track is 114 pixels. Length 10 and page size 4 give 45; value 7 starts it
			// 79 down, and the clamp below moves it to 69.
			shh = (int) ((float) m_pageSize / (float) m_length * shh);
			if(shh < 2) shh = 2;
			
			shy = ly + 2 + (int) (((float) m_value / (float) m_length) * (lh - 4));
			
			// Check so that the handle doesn't stretch outside the list box.
			if(shy + shh > ly + 2 + (m_h - 32 - 4))
			{
				shy = ly + 2 + (m_h - 32 - 4) - shh;
			}
		}
		
		MenuPage.DrawAlphaRect(graphics, shx, shy, shw, shh, 0xFFA13224);

		// The end-box glyphs are drawn only when a font was set.
		if(m_font != null)
		{
			m_font.DrawString(graphics, "\u0010", m_x + m_w / 2, m_y + 7, Graphics.HCENTER | Graphics.VCENTER);
			m_font.DrawString(graphics, "\u0011", m_x + m_w / 2, m_y + m_h - 7 - 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
