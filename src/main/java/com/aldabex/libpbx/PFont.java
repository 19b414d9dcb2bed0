/*
 * Draws text from a bitmap font laid out as a grid of equal cells in one image. Cell (0,0) holds
 * character m_firstIndex and the following characters run row by row. GetFont loads the image, and
 * the constructor measures each glyph: fixed fonts use the full cell width, while proportional
 * fonts get each glyph's left and right inked columns from a pixel scan in CalculateTrueType. The
 * width methods add up glyph widths plus the global and per-character spacing, and DrawChars uses
 * them to resolve the anchor before walking the characters. Each glyph is drawn by clipping the
 * Graphics to the glyph's box and drawing the whole image shifted so that glyph lands at the pen
 * position, with the caller's clip saved in the m_clip fields first and restored at the end.
 */
package com.aldabex.libpbx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PFont
{
	private	Image				m_image;

	// Image arrangement
	private byte				m_charWidth;
	private byte				m_charHeight;
	/**
	 * Cells per image row, used to turn a cell index into a row and a column.
	 */
	private int					m_charsPerLine;
	private boolean			    m_fixedFont;
	private	int					m_firstIndex;
	/**
	 * Pixels added after every glyph: 0 for fixed fonts and 2 for proportional ones, unless
	 * SetSpacing changes it.
	 */
	private	int					m_spacing;

	// Software clipping
	private int		m_clipX;
	/**
	 * The m_clip fields hold the caller's Graphics clip as saved by DrawChar and DrawChars, and
	 * DrawCharInternal intersects each glyph box with it.
	 */
	private int		m_clipY;
	private	int		m_clipW;
	private	int		m_clipH;

	// Font bounding boxes
	private	byte[]				m_ttX;
	/**
	 * m_ttX and m_ttW hold, for each character code, the leftmost and rightmost inked column
	 * inside its cell; the glyph width is m_ttW - m_ttX + 1.
	 */
	private	byte[]				m_ttW;
	/**
	 * Extra pen offset for each character code, stored relative to m_spacing by SetUniqueSpacing;
	 * it is indexed directly by char, so only codes below 512 are valid.
	 */
	private int[]				m_uniqueSpacing;

	///////////////////////////////////////////////////////////////////////////

	public static PFont GetFont( String inName, byte charWidth, byte charHeight, boolean fixedFont, int firstIndex )
	{
		// Loads the font image as a resource; any failure, including a missing file, is rethrown
		// as IllegalArgumentException after its stack trace is printed.
		String filename = inName;
		Image img;
		try
		{
			img = Image.createImage( filename );
		}
		catch ( Throwable t )
		{
			t.printStackTrace();
			throw new IllegalArgumentException( "Could not locate font: " + filename + " : " + t );
		}
		return new PFont(img, charWidth, charHeight, fixedFont, firstIndex);
	}

	/**
	 * Measures every glyph up front, so the width and drawing calls only do table lookups; any
	 * exception while measuring becomes IllegalArgumentException.
	 */
	private PFont( Image inImage, byte charWidth, byte charHeight, boolean fixedFont, int firstIndex)
	{
		///////////////////////////
		// Data init

		m_ttX = new byte[512];
		m_ttW = new byte[512];
        m_uniqueSpacing = new int[512];
        m_clipX = 0;
        m_clipY = 0;
        // Placeholder clip; DrawChar and DrawChars overwrite these fields from the Graphics clip
        // before any glyph is drawn.
        m_clipW = 176;
        m_clipH = 220;
        m_firstIndex = 32; // ASCII SPACE

        ///////////////////////////


		m_image = inImage;

		m_charWidth = charWidth;
		m_charHeight = charHeight;
		// Example: a 128-pixel-wide image with 8-pixel cells gives 16 cells per row.
		m_charsPerLine = m_image.getWidth() / charWidth;

        m_fixedFont = fixedFont;
        m_firstIndex = firstIndex;


        if ( m_fixedFont )
        {
            m_spacing = 0;
        }
        else
        {
            m_spacing = 2;
        }

        try
        {
        	if ( !m_fixedFont )
        	{
            	CalculateTrueType();
        	}
        	else
        	{
                // Fixed fonts use the whole cell, from column 0 to m_charWidth-1, so every glyph
                // is m_charWidth wide.
                for ( int q = 0; q < 256; q++ )
                {
                    m_ttX[q] = 0; // Start position of X
                    m_ttW[q] = (byte) (m_charWidth - 1); // End posisition of X
            		m_uniqueSpacing[q] = 0;
                }
        	}
        }
        catch ( Throwable t )
        {
        	t.printStackTrace();
            throw new IllegalArgumentException( "Specified font is invalid: " + t );
        }
	}

	/**
	 * Replaces the gap after each glyph; per-character offsets already stored keep their value, so
	 * their effective gap shifts along with this one.
	 */
	public void SetSpacing( int spaces )
	{
		m_spacing = spaces;
	}

	/**
	 * Stores the gap relative to m_spacing so that width sums come out as CharWidth +
	 * uniqueSpacing. Example: with m_spacing 2, SetUniqueSpacing('i', 1) stores -1, so 'i' then
	 * advances by its width plus 1.
	 */
	public void SetUniqueSpacing( char ch, int uniqueSpacing )
	{
		m_uniqueSpacing[ch] = uniqueSpacing - m_spacing;
	}

	/**
	 * Scans every pixel. Any pixel whose color differs from the top-left pixel counts as ink and
	 * widens the left/right column range of the cell it lies in.
	 */
	private boolean CalculateTrueType( )
	{
		int x, y, q;
		int index;
		byte pos;

        // Starts with an empty range (left = m_charWidth, right = 0) so the first ink pixel sets
        // both ends; a cell with no ink keeps these values.
        for ( q = 0; q < 256; q++ )
        {
            m_ttX[q] = m_charWidth; // Start position of X
            m_ttW[q] = 0;           // End posisition of X
        }

        int imageWidth = m_image.getWidth();
        int imageHeight = m_image.getHeight();
        int row[] = new int[imageWidth];

        // Reads only pixel (0,0), whose color is taken as the background for the whole image.
        m_image.getRGB( row, 0, 1, 0, 0, 1, 1 );
        int background = row[0];

        for ( y = 0; y < imageHeight; y++ )
        {
            m_image.getRGB( row, 0, imageWidth, 0, y, imageWidth, 1 );
            for ( x = 0; x < imageWidth; x++ )
            {
                if ( row[x] != background )
                {
                    // Cell row times cells per row plus cell column, offset by m_firstIndex.
                    // Example: with 8x8 cells, 16 per row and first index 32, pixel (19, 10) lies
                    // in row 1, column 2, giving index 50 and column 3 within the cell.
                    index = y / m_charHeight * m_charsPerLine + x / m_charWidth + m_firstIndex;
                    pos = (byte) (x - (x / m_charWidth) * m_charWidth );

                    if ( m_ttX[index] > pos )
                    {
                        m_ttX[index] = pos;
                    }

                    if ( m_ttW[index] < pos )
                    {
                        m_ttW[index] = pos;
                    }
                }
            }
        }
        return true;
	}

	/**
	 * Adds glyph width, global spacing and the per-character offset for each of the length chars
	 * starting at offset.
	 */
	public int CharsWidth( char[] ch, int offset, int length)
	{
		int len = 0;
		for ( int q = 0; q < length; q++)
		{
			len += CharWidth( ch[q + offset] ) + m_spacing + m_uniqueSpacing[ch[q+offset]];
		}
		return len;
	}

	/**
	 * A space is measured from another glyph: a fixed font uses the width of 'A', and a
	 * proportional font uses half the width of 'W' (a width of 9 becomes 4).
	 */
	public int CharWidth( char ch )
	{
		if ( ch == ' ' )
		{
			if ( m_fixedFont )
			{
				return CharWidth( 'A' );
			}
			else
			{
				return CharWidth( 'W' ) >> 1;
			}
		}

		return m_ttW[ch] - m_ttX[ch] + 1;
	}

	public int GetHeight()
	{
		return m_charHeight;
	}

	public int StringWidth( String str )
	{
		return CharsWidth( str.toCharArray(), 0, str.length());
	}

	public int SubstringWidth( String str, int offset, int len )
	{
		return CharsWidth( str.toCharArray(), offset, len);
	}

	/**
	 * Style queries return fixed values, since nothing in the font records a size or style.
	 */
	public int GetSize()
	{
		return -1;
	}

	public int GetStyle()
	{
		return -1;
	}

	public boolean IsBold()
	{
		return false;
	}

	public boolean IsItalic()
	{
		return false;
	}

	public boolean IsPlain()
	{
		return true;
	}

	public boolean IsUnderlined()
	{
		return false;
	}

	/**
	 * DrawCharInternal narrows the clip per glyph, so the caller's clip is saved first and
	 * restored afterwards. As in DrawChars, the anchor moves x and y to the glyph's top left.
	 */
	public void DrawChar( Graphics g, char character, int x, int y, int anchor)
	{
		if ( ( anchor & Graphics.RIGHT ) != 0 )
			x -= CharWidth( character );
		else if ( ( anchor & Graphics.HCENTER ) != 0 )
			x -= CharWidth( character ) / 2;
		if ( ( anchor & Graphics.BOTTOM ) != 0 )
			y -= m_charHeight;
		else if ( ( anchor & Graphics.VCENTER ) != 0 )
			y -= m_charHeight / 2;
		m_clipX = g.getClipX();
		m_clipY = g.getClipY();
		m_clipW = g.getClipWidth();
		m_clipH = g.getClipHeight();
		DrawCharInternal( g, character, x, y, Graphics.LEFT | Graphics.TOP );
        g.setClip( m_clipX, m_clipY, m_clipW, m_clipH );
	}

	/**
	 * Resolves the anchor to the top-left of the whole run, then advances a pen glyph by glyph.
	 * The Graphics clip must be saved into the m_clip fields before the loop, because
	 * DrawCharInternal reads them and also overwrites the Graphics clip.
	 */
	public void DrawChars( Graphics g, char[] data, int offset, int length, int x, int y, int anchor)
	{
		int    i;
		char   c;

		/////////////////////////

		if ( ( anchor & Graphics.RIGHT ) != 0 )
		{
			// Right and horizontal-centre anchors need the full run width from CharsWidth before
			// any glyph is placed.
			x -= CharsWidth( data, offset, length);
		}
		else if ( ( anchor & Graphics.HCENTER ) != 0 )
		{
			x -= CharsWidth( data, offset, length) / 2;
		}

		if ( ( anchor & Graphics.BOTTOM ) != 0 )
		{
			y -= m_charHeight;
		}
		else if ( ( anchor & Graphics.VCENTER ) != 0 )
		{
			y -= m_charHeight / 2;
		}

		/////////////////////////

		m_clipX = g.getClipX();
		m_clipY = g.getClipY();
		m_clipW = g.getClipWidth();
		m_clipH = g.getClipHeight();

		for ( i = 0; i < length; i++ )
		{
			c = data[offset + i];

			// A space advances the pen by the space width plus m_spacing and draws nothing; its
			// per-character offset is not added here.
			if ( c == ' ' )
			{
				if ( m_fixedFont )
				{
					x += ( CharWidth( 'A' ) + m_spacing );
				}
				else
				{
					x += ( (CharWidth( 'W' ) >> 1) + m_spacing );
				}
			}
			else
			{
				// The per-character offset shifts the pen before the glyph is drawn, and the glyph
				// width plus m_spacing move it afterwards.
				x += m_uniqueSpacing[c];
				DrawCharInternal( g, c, x, y, Graphics.LEFT | Graphics.TOP );
				x += ( CharWidth( c ) + m_spacing );
			}
		}

        // Restores the caller's clip, which each DrawCharInternal call replaced with a glyph box.
        g.setClip( m_clipX, m_clipY, m_clipW, m_clipH );
	}

	/**
	 * Expects the m_clip fields to hold the outer clip. It sets the Graphics clip to the glyph box
	 * intersected with that clip and returns without drawing if the intersection is empty.
	 */
	private void DrawCharInternal( Graphics g, char character, int x, int y, int anchor)
	{
		/////////////////////////

    	int charIdx = character - m_firstIndex;

		int yPos = charIdx / m_charsPerLine;
		int xPos = charIdx % m_charsPerLine;

	    // Intersects the glyph box (x, y, glyph width, m_charHeight) with the saved clip; cw and
	    // ch become the size of the overlap.
	    int cx = Math.max(x, m_clipX);
	    int cy = Math.max(y, m_clipY);
	    int cw = CharWidth(character);
	    int ch = m_charHeight;

	    cw = Math.min(x + cw, m_clipX + m_clipW) - cx;
	    ch = Math.min(y + ch, m_clipY + m_clipH) - cy;
	    cw = Math.min(m_clipX + m_clipW - x, cw);

	    if (cw <= 0)
	    {
	    	return;
	    }

	    ch = Math.min(m_clipY + m_clipH - y, ch);
	    if (ch <= 0)
	    {
	    	return;
	    }

	    g.setClip(cx, cy, cw, ch);


	    // Draws the whole image shifted so the glyph's cell starts at x minus its left inked
	    // column, and the clip hides every other pixel; m_ttX is indexed by the character code,
	    // charIdx plus m_firstIndex.
	    g.drawImage( m_image, x - (m_charWidth * xPos) - m_ttX[charIdx + m_firstIndex], y - (m_charHeight * yPos), anchor);

	}


	public void DrawString( Graphics g, String str, int x, int y, int anchor)
	{
		DrawChars( g, str.toCharArray(), 0, str.length(), x, y, anchor);
	}

	public void DrawSubstring( Graphics g, String str, int offset, int len, int x, int y, int anchor)
	{
		DrawChars( g, str.toCharArray(), offset, len, x, y, anchor);
	}
}
