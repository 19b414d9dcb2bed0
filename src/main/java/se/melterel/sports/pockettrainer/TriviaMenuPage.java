/*
 * Shows one trivia fact at a time as word-wrapped, scrollable text beside a scrollbar, with soft
 * keys leading to the quiz or to the next fact. LoadResources reads the facts through Translator,
 * shuffles them into m_triviaList and wraps the first one. CreateMultilineText wraps each later
 * fact on demand into m_multiLineText, one string per screen line. The scrollbar's value is the
 * first visible line and its length is the line count, so every rewrap must reset both before
 * Render draws lines from that value onwards. Key handlers only move the value or m_index, and all
 * drawing happens in Render.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;
import com.aldabex.libpbx.PMath;

import javax.microedition.lcdui.Graphics;

public class TriviaMenuPage extends MenuPage {
    Scrollbar m_scrollbar;
    PDL m_triviaList;
    PDL m_multiLineText;

    /**
     * Position of the shown fact in the shuffled m_triviaList; 0 matches the fact that
     * LoadResources wraps first.
     */
    int m_index;

    static int l_triviaIndex = 0;

    public TriviaMenuPage(PTEngine engine) {
        super( engine );
        m_scrollbar = new Scrollbar();
        m_triviaList = new PDL();
        m_multiLineText = new PDL();
        m_index = 0;

        m_bShowCommandBar = true;
        m_bShowTopBar = true;

        m_pageName = Translator.GetTranslatedString( Translator.TRIV_Trivia );
        m_dwColor = PTEngine.TRIVIA_COLOR;

        // LoadResources replaces the length set here with the wrapped line count.
        m_scrollbar.SetLocation( 328, 35, 14, 150 );
        m_scrollbar.SetFont( m_smallFont );
        m_scrollbar.SetLength( 10 );
        m_scrollbar.SetPageSize( 10 );
        m_scrollbar.SetValue( 0 );

    }

    public boolean LoadResources() {
        int q = 0;

        PDL tempList = new PDL();

        // Loads 25 entries from string ids 316 to 340. The wrap of m_index in OnSystemKeyPressed
        // uses the same count.
        for( q=0; q< Translator.TRIV_fact_count; q++ ) {
            tempList.AddLast( new String( Translator.GetTranslatedString( Translator.TRIV_first_fact+q ) ) );
        }

        // Shuffle the trivia entries into m_triviaList
        while( tempList.IsEmpty() == false ) {
            // If pbrand yields a negative value, the remainder is negative too, and the loop below
            // lifts it into range: for example, -3 with 5 entries left becomes 2.
            int rand = (int)( PMath.pbrand() % tempList.GetLength() );
            while( rand < 0 ) {
                rand += tempList.GetLength();
            }
            String temp = (String) tempList.GetByIndex( rand );
            // Removing the picked entry shrinks tempList by one, so the loop ends once every entry
            // has been moved.
            tempList.Remove( temp );
            m_triviaList.AddLast( temp );
        }

        // Wraps the first shuffled fact to 132 pixels, which matches the text area inside the
        // 140-pixel panel drawn in Render (text starts 4 pixels in and the clip is 136 wide).
        CreateMultilineText( (String) m_triviaList.GetFirst(), 132, m_smallFont );

        m_scrollbar.SetLength( m_multiLineText.GetLength() );
        m_scrollbar.SetPageSize( 10 );
        m_scrollbar.SetValue( 0 );

        return( true );
    }

    /**
     * Only space and tab count as whitespace here; CreateMultilineText handles a newline
     * separately as a forced line break.
     */
    boolean IsWhiteSpace( char ch ) {
        return( ch == ' ' || ch == '\t' );
    }

    /**
     * Greedy word wrap. Each pass of the outer loop skips leading whitespace and builds one line,
     * alternately reading a word and then the whitespace after it into newString, while
     * currentString keeps the last prefix that fit. A line is emitted when a word or gap pushes
     * the width past maxPixelLength, at a newline, or at the end of the text. Widths are measured
     * with m_smallFont. Example with a wide limit: "Hi there" reads "Hi", then "Hi ", then "Hi
     * there" at the end, and emits that single line.
     */
    void CreateMultilineText( String str, int maxPixelLength, PFont font ) {

        m_multiLineText.Clear();

        int strlen = str.length();

        int q = 0;
        while( q < strlen ) {
            while( (q < strlen) && IsWhiteSpace( str.charAt( q ) ) ) {
                q++;
            }

            if( q >= strlen ) {
                break;   
            }

            String newString = "";
            String currentString = "";
			int len = 0;
			int startIndex = q;

			while( q < strlen ) {
				startIndex = q;
				
				// A word ends at whitespace, at a newline or at the end of the string; startIndex
				// marks where it began so an overflow can rewind to it.
				while( (q < strlen) && (!IsWhiteSpace(  str.charAt( q ) ) && str.charAt( q ) != '\n') ) {
					newString = newString + str.charAt( q );

					q++;
				}

				len = m_smallFont.StringWidth( newString );
				// Ends the line when the word overflows, when it stops at or next to the end of
				// the text, or when it stops at a newline.
				if( len > maxPixelLength || (q >= strlen - 1 || (q <= strlen - 1 && str.charAt( q ) == '\n')) ) {
					// Create a new string at the last legal position
					if( len > maxPixelLength && currentString.length() > 0 ) {
						// Rewinds to the start of the overflowing word so that the word starts the
						// next line. currentString still holds only the earlier words. A word that
						// overflows alone keeps its own line.
						q = startIndex;
					}
					else if( q<=strlen-1 && str.charAt( q ) == '\n' ) {
						// Consumes the newline so the next line starts after it; the word before
						// it stays on this line.
						q++;
						currentString = newString;
					}
					else {
						currentString = newString;
					}

					m_multiLineText.AddLast( new String( currentString ) );
					currentString = "";
					break;
				}
				
				currentString = newString;
				startIndex = q;
					
				// Adds the gap after the word so it counts towards the width. This loop stops at a
				// newline, which the branch below then handles.
				while( (q < strlen) && IsWhiteSpace( str.charAt( q ) ) ) {
					newString = newString + str.charAt( q );
					q++;
				}

				len = m_smallFont.StringWidth( newString );
				if( len > maxPixelLength || (q >= strlen) ) {
					// Create a new string at the last legal position
					if( len > maxPixelLength ) {
						// The gap itself overflows, so q rewinds to its start and the line is
						// emitted without it; the outer loop then skips that whitespace.
						q = startIndex;
					}

					m_multiLineText.AddLast( new String( currentString ) );
					currentString = "";
					break;
				}
				else if( q<=strlen-1 && str.charAt( q ) == '\n' ) {
					q++;
					currentString = newString;
					
					m_multiLineText.AddLast( new String( currentString ) );
					currentString = "";
					break;
				}
				
				// The gap fit, so the line keeps it and the next word is tried.
				currentString = newString;
			}
		}
    }

    public void DataUpdated() {
    }

    public void OnShow() {
        super.OnShow();

        m_scrollbar.SetValue( 0 );
        m_scrollbar.SetLocation( 328, 35, 14, 150 );

        m_commandBar.SetLeftCommand( Translator.GetTranslatedString( Translator.TRIV_quiz ) );
        m_commandBar.SetRightCommand( Translator.GetTranslatedString( Translator.TRIV_next ) );
        m_topBar.SetText( m_pageName );

        if( IsCommandBarVisible() )
            m_commandBar.SetShowFactor( 1.0f, true );
        else
            m_commandBar.SetShowFactor( 0.0f, true );

        if( IsTopBarVisible() )
            m_topBar.SetShowFactor( 1.0f, true );
        else
            m_topBar.SetShowFactor( 0.0f, true );
    }

    /**
     * Holding Up or Down keeps scrolling one line per repeat, within the same bounds as
     * OnSystemKeyPressed, so the two handlers must change together.
     */
    public void OnSystemKeyRepeated( int key ) {
        // Scroll up
        if( key == KEY_UP ) {
            int val = m_scrollbar.GetValue();

            if( val > 0 ) {
                val--;
            }
            m_scrollbar.SetValue( val );
        }

        // Scroll down
        if( key == KEY_DOWN ) {
            int val = m_scrollbar.GetValue();

            int len = m_scrollbar.GetLength();

            // The value stops at length minus page size so that the last page stays full. For
            // example, 14 lines with a page of 10 allows values 0 to 4; with 10 lines or fewer it
            // stays at 0.
            if( val < len - m_scrollbar.GetPageSize() ) {
                val++;
            }
            m_scrollbar.SetValue( val );
        }
    }

    public void OnSystemKeyPressed( int key ) {
        if(  key == KEY_BACK || key == KEY_CLEAR ) {
            // Both bars are hidden before the page changes to the main menu.
            m_topBar.SetShowFactor( 0.0f, true );
            m_commandBar.SetShowFactor( 0.0f, true );
            m_engine.ChangePage( m_engine.GetMenuPage( PTEngine.MENUPAGE_MainMenu ) );
        }

        if( key == KEY_SOFT_LEFT || key == KEY_ACTIVATE ) {
            m_engine.ChangePage( m_engine.GetMenuPage( PTEngine.MENUPAGE_Quiz ) );
        }

        // Show the next trivia entry
        if( key == KEY_SOFT_RIGHT ) {
            // Steps through the shuffled list and wraps back to 0 after TRIV_fact_count facts. It
            // then rewraps the new fact and scrolls back to its first line.
            m_index++;
            if( m_index >= Translator.TRIV_fact_count ) {
                m_index = 0;
            }

            CreateMultilineText( (String) m_triviaList.GetByIndex( m_index ), 132, m_smallFont );
            m_scrollbar.SetLength( m_multiLineText.GetLength() );
            m_scrollbar.SetValue( 0 );

            m_engine.ChangePage( this );
        }

       if( key == KEY_UP ) {
            int val = m_scrollbar.GetValue();

            if( val > 0 ) {
                val--;
            }
            m_scrollbar.SetValue( val );
        }

        if( key == KEY_DOWN ) {
            int val = m_scrollbar.GetValue();

            int len = m_scrollbar.GetLength();

            if( val < len - m_scrollbar.GetPageSize() ) {
                val++;
            }
            m_scrollbar.SetValue( val );
        }
    }
    
    public void RenderBackground( Graphics graphics, PImage background ) {
        super.RenderBackground( graphics, background );	

        // Slides the scrollbar in from the right as the page shows: x is 192 at show factor 0 and
        // 152 at show factor 1. It replaces the location set in OnShow on each background render.
        m_scrollbar.SetLocation( 152 + (int)(40.0f * (1.0f-m_currentShowFactor)), 35, 14, 150 );
        m_scrollbar.RenderBackground( graphics, background );	
    }	


    public void Render( Graphics graphics ) {
        super.Render( graphics );

        m_scrollbar.Render( graphics );

        // The text panels slide in from the left: at show factor 0 they are shifted 176 pixels,
        // and at 1 they sit at x 10.
        int animX = (int)( (1.0f - m_currentShowFactor) * 176.0f );
        MenuPage.DrawAlphaRect( graphics, 10 - animX, 36, 140, 23, 0x80000000 );
        MenuPage.DrawAlphaRect( graphics, 10 - animX, 61, 140, 123, 0x80000000 );

        m_smallFont.DrawString( graphics, Translator.GetTranslatedString( Translator.TRIV_Didyouknow ), 14-animX, 47, Graphics.LEFT | Graphics.VCENTER );

        int value = m_scrollbar.GetValue();
        String str = (String) m_multiLineText.GetByIndex( value );

        int offsetY = 0;

        // Saves the current clip so it can be restored once the text has been clipped to the
        // inside of the lower panel.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipW = graphics.getClipWidth();
        int clipH = graphics.getClipHeight();

        graphics.setClip( 10-animX + 2, 63, 136, 119 );

        // Draws at most one page of lines, 11 pixels apart, starting from the scrollbar value, and
        // stops early if a fetched line is null.
        while( str != null && value != m_scrollbar.GetValue() + m_scrollbar.GetPageSize() ) {
            m_smallFont.DrawString( graphics, str, 10-animX+4, 67+offsetY, Graphics.TOP | Graphics.LEFT );
            offsetY += 11;
            value++;

            str = (String) m_multiLineText.GetByIndex( value );
        }


        graphics.setClip( clipX, clipY, clipW, clipH );
    }	
}
