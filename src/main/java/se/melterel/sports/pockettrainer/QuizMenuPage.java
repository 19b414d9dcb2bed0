/*
 * Shows the quiz introduction page: a scrollable, word-wrapped info text, the quiz counters kept
 * in DataHandler, and commands to go back or start the quiz. LoadResources wraps the info text
 * into a list of lines with CreateMultilineText and sizes the scrollbar to that line count. The up
 * and down keys move the scrollbar value, and Render draws the window of lines that starts at that
 * value. Every panel is shifted by an offset derived from the page's show factor, so the panels
 * slide in.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class QuizMenuPage extends MenuPage
{
	/**
	 * Its value is the index of the first visible text line, and its page size is how many lines
	 * Render draws.
	 */
	Scrollbar m_scrollbar;
	PDL m_quizInfoMLT;
    PImage m_trophy;
    
    public QuizMenuPage(PTEngine engine)
	{
		super(engine);
		
		m_scrollbar = new Scrollbar();
		
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.TRIV_Trivia);
		m_dwColor = PTEngine.TRIVIA_COLOR;		
		
		// LoadResources replaces this length and page size, and RenderBackground recomputes the
		// location on every frame.
		m_scrollbar.SetLocation(328, 35, 14, 106);
		m_scrollbar.SetLength(10);
		m_scrollbar.SetPageSize(10);
		m_scrollbar.SetValue(0);
	}

	public boolean LoadResources()
	{
		m_trophy = PImage.LoadImage("/trophy.png", false);

		m_quizInfoMLT = CreateMultilineText(Translator.GetTranslatedString(Translator.QUIZ_QuizInfoText), 132, m_smallFont);
		// One scroll unit is one wrapped line and six lines are shown at a time, so the down key
		// can raise the value to at most the length minus 6.
		m_scrollbar.SetLength(m_quizInfoMLT.GetLength());
		m_scrollbar.SetPageSize(6);
		m_scrollbar.SetValue(0);
		
		return true;
	}
	
	/**
	 * Only space and tab count here, because CreateMultilineText treats a newline (0x0a) as a
	 * forced line break instead.
	 */
	static boolean IsWhiteSpace(char ch)
	{
		return (ch == 0x20) || (ch == 0x09);
	}
		
	/**
	 * Greedy word wrap: each outer pass skips spaces and tabs, then adds words while the text so
	 * far, gaps included, measures within maxPixelLength, and appends one line. A word too wide
	 * for an empty line is kept whole, never split. Lines can end with the spaces after their last
	 * word. Empty text gives an empty list, and two newlines in a row give an empty line. Example:
	 * if "ab " fits but "ab cd" does not, "ab cd" yields "ab " and "cd".
	 */
	public static PDL CreateMultilineText(String text, int maxPixelLength, PFont font)
	{
		int strlen = text.length();
		PDL multiLineText = new PDL();
	    
		for (int q=0; q<strlen; )
		{
			// Skip to start of word
			while (q < strlen && IsWhiteSpace(text.charAt(q)))
			{
				q++;
			}
			
			if (q>=strlen)
				break;
		
			String newString = "";
			String currentString = "";
			int startIndex = q;		
	
			for (; q<strlen;)
			{			
				startIndex = q;
				
				// Get a word
				while (q < strlen && !IsWhiteSpace(text.charAt(q)) && text.charAt(q) != 0x0a)
				{
					newString = newString + text.charAt(q);
					q++;
				}	
				
				// Check if the word was too long!	
				int len = font.StringWidth(newString);
				
				// The line ends when the word overflows, when the scan reaches the last or
				// past-last character, or when a newline follows the word.
				if (len > maxPixelLength || q >= (strlen-1) || (q <= (strlen-1) && text.charAt(q) == 0x0a))
				{
					// A word that overflows alone keeps its own line.
					if (len > maxPixelLength && currentString.length() > 0)
						q = startIndex;
					else if (q <= (strlen-1) && text.charAt(q) == 0x0a)
					{
						++q; // Skip the newline
						currentString = newString;
					}
					else
						currentString = newString;
				}
				else
				{
					// We should continue with the whole word
					currentString = newString;
					
					// Skip the rest of the spaces that follows the word
					startIndex = q;
					// The gap is measured together with the line, so the next word is tried only
					// if the spaces after this word also fit.
					while (q < strlen && IsWhiteSpace(text.charAt(q)))
					{
						newString = newString + text.charAt(q);
						++q;
					}
					
					// newString now contains the string including the spaces
					len = font.StringWidth(newString);
					
					// If the gap overflows, q goes back to the first space so the next outer pass
					// skips the spaces and starts a new line; at the end of the text the line is
					// simply emitted.
					if (len > maxPixelLength || q >= strlen)
					{
						// We could not post the whole word+spaces...add the word
						// and continue again
						if (len > maxPixelLength)
							q = startIndex;
					}
					else
					{
						// Start a new word!!
						currentString = newString;
						continue;
					}
				}
				
				multiLineText.AddLast(new String(currentString));
				
				
				currentString = "";					
				break;				
			}
		}
		
		return multiLineText;
	}
	
	public void DataUpdated()
	{
		
	}
	
	public void OnShow()
	{
		super.OnShow();
		
		m_scrollbar.SetValue(0);
		m_scrollbar.SetLocation(328, 35, 14, 106);
		m_scrollbar.SetFont(m_smallFont);

		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.STND_back));
		m_commandBar.SetRightCommand(Translator.GetTranslatedString(Translator.QUIZ_start));
		m_topBar.SetText(m_pageName);

		if (IsCommandBarVisible())
			m_commandBar.SetShowFactor(1.0f, true);
		else
			m_commandBar.SetShowFactor(0.0f, true);
		if (IsTopBarVisible())
			m_topBar.SetShowFactor(1.0f, true);
		else
			m_topBar.SetShowFactor(0.0f, true);
	}
	
	/**
	 * Holding up or down scrolls one line per repeat, clamped to 0 through length minus page size;
	 * with fewer lines than the page, down never moves.
	 */
	public void OnSystemKeyRepeated(int key)
	{
		
		if (key == KEY_UP)
		{
			int val = m_scrollbar.GetValue();
			
			if (val > 0)
				--val;
			
			m_scrollbar.SetValue(val);
		}

		if (key == KEY_DOWN)
		{
			int val = m_scrollbar.GetValue();
			int len = m_scrollbar.GetLength();
			if (val < len-m_scrollbar.GetPageSize())
				++val;
			
			m_scrollbar.SetValue(val);
		}
	}

	public void OnSystemKeyPressed(int key)
	{
		if (key == KEY_SOFT_LEFT || key == KEY_ACTIVATE || key == KEY_BACK)
		{
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Trivia));
		}
		
		if (key == KEY_SOFT_RIGHT)
		{
			// Start runs before the page change so the question page begins from a reset question
			// count and a fresh shuffle.
			QuizQuestionsMenuPage mp = (QuizQuestionsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_QuizQuestions);
			mp.Start();
			m_engine.ChangePage(mp);
		}

		if (key == KEY_UP)
		{
			int val = m_scrollbar.GetValue();
			
			if (val > 0)
				--val;
			
			m_scrollbar.SetValue(val);
		}

		if (key == KEY_DOWN)
		{
			int val = m_scrollbar.GetValue();
			int len = m_scrollbar.GetLength();
			if (val < len-m_scrollbar.GetPageSize())
				++val;
			
			m_scrollbar.SetValue(val);
		}
	}

	public void RenderBackground(Graphics graphics, PImage background)
	{
		super.RenderBackground(graphics, background);
		
		// At show factor 1 the scrollbar sits at x 152; at 0 it is 40 pixels further right, at
		// 192.
		m_scrollbar.SetLocation(152+(int)(40.0f*(1.0f-m_currentShowFactor)), 
				35, 14, 106);
		m_scrollbar.RenderBackground(graphics, background);
	}
	
	/**
	 * Draws at most pagesize lines from index value, one font height apart, stopping early when
	 * GetByIndex returns null. The clip is narrowed to the box so overlong lines are cut, and then
	 * the caller's clip is restored.
	 */
	public static void RenderMultilineText(Graphics graphics, PDL multiLineText, int x, int y, int w, int h, PFont font, int value, int pagesize)
	{
		if (multiLineText == null)
			return;
		
		String line = (String)multiLineText.GetByIndex(value);
		int offsetY = 0;
		
		int v = value;
		
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipW = graphics.getClipWidth();
		int clipH = graphics.getClipHeight();
		graphics.setClip(x, y, w, h);
		
		while (line != null && v != value+pagesize)
		{	
			font.DrawString(graphics, line, x, y+offsetY, Graphics.LEFT | Graphics.TOP);
			
			offsetY += font.GetHeight();
			
			++v;
			line = (String)multiLineText.GetByIndex(v);
		}
	
		graphics.setClip(clipX, clipY, clipW, clipH);
	}
	
	public void Render(Graphics graphics)
	{
		super.Render(graphics);
		
		m_scrollbar.Render(graphics);
		
		// animX is 0 at show factor 1 and 176 at 0, so the panels move in from the left as the
		// factor grows.
		int animX = (int)((1.0f - m_currentShowFactor)*176.0f);
		
		DrawAlphaRect(graphics, 10-animX, 36, 140, 106, 0x80000000);
		
		DrawAlphaRect(graphics, 10-animX, 144, 140+16, 40, 0x80000000);
		
		// Render title
		m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_QuizInfo), 10+4-animX, 40, Graphics.LEFT | Graphics.TOP);
		
		
		// Render text+scrollbar
		RenderMultilineText(graphics, m_quizInfoMLT, 10 + 4-animX, 60, 132, 78, m_smallFont, m_scrollbar.GetValue(), 
				m_scrollbar.GetPageSize());
		
		// Render counters
		graphics.drawImage(m_trophy.GetImage(), 32+10-animX, 164, Graphics.HCENTER | Graphics.VCENTER);
		
		// The counters are read from the shared DataHandler instance; the total is always shown as
		// 10.
		m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_Answers) + DataHandler.GetStaticInstance().m_nQuizCorrect + "/" + "10", 
				78-animX, 158, Graphics.LEFT | Graphics.VCENTER);
		
		m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_Time) + DataHandler.HoursToTimeString(DataHandler.GetStaticInstance().m_fQuizTime, true), 
				78-animX, 171, Graphics.LEFT | Graphics.VCENTER);
		
		
	}	
};
