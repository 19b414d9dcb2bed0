/*
 * Runs a ten-question multiple-choice quiz. Start shuffles the question IDs and picks an answer
 * order for each one. Each time the page is shown, OnShow moves to the next question and wraps its
 * text; the first showing also resets the clock and the scores. A key from 1 to 3 records the
 * answer. Render then blinks the choice and, once the accumulated frame time passes 2000, either
 * shows this page again or, after the tenth question, scores the run, updates hiscore and awards
 * and passes the results on.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;
import com.aldabex.libpbx.PMath;

import javax.microedition.lcdui.Graphics;

public class QuizQuestionsMenuPage extends MenuPage
{
	long m_timeStart;
	long m_timeEnd;

	/**
	 * -1 means no question yet; OnShow increments it before use, so the first showing reads
	 * position 0 and runs InitialSetup.
	 */
	int m_questionCount = -1;
	
	int m_blinkCounter;
	int m_blinkFrame;
	
	boolean m_bFirstQuestion = true;
	
	boolean m_bAnswersCorrect[] = new boolean[10];
	
	/**
	 * A permutation of 0 to QUIZ_question_count-1: the constructor fills it in order and Start
	 * only swaps entries. Entry n is the ID of the nth question asked.
	 */
	int[] m_questionID = new int[Translator.QUIZ_question_count];
	
	PDL m_questionMLT;
	
    /**
     * 0 while waiting; otherwise the chosen key 1, 2 or 3. While it is nonzero, key presses are
     * ignored until OnShow resets it.
     */
    int m_nAnswer = 0;
    
	/**
	 * Each order says which answer string fills slots 1, 2 and 3. A question's text is at
	 * QUIZ_first_question + id*4, with its answers at offsets 1 to 3. The answer at offset 1 is
	 * scored correct, so ORDER_312 shows offsets 3, 1, 2 and expects key 2.
	 */
	public static final int ORDER_123 = 0;
	public static final int ORDER_132 = 1;
	public static final int ORDER_213 = 2;
	public static final int ORDER_312 = 3;
	public static final int ORDER_231 = 4;
	public static final int ORDER_321 = 5;
	
	/**
	 * Indexed by question ID rather than by quiz position, and static, so every instance shares
	 * it.
	 */
	static final byte[] m_answerOrder = new byte[Translator.QUIZ_question_count];
	
    PImage m_answerBlipps;
    PImage m_questionBlopp;
    
	public QuizQuestionsMenuPage(PTEngine engine)
	{
		super(engine);

		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.TRIV_Trivia);
		m_dwColor = PTEngine.TRIVIA_COLOR;		
		
		for (int q=0; q<Translator.QUIZ_question_count; ++q)
		{
			m_questionID[q] = q;	
			m_answerOrder[q] = 0;
		}
        
	}

	public boolean LoadResources()
	{
		m_answerBlipps = PImage.LoadImage("/questions.png", false);
		
		m_questionBlopp = PImage.LoadImage("/bullet.png", false);
		return true;
	}
	
	public void DataUpdated()
	{	
		
	}
	
	protected void InitialSetup()
	{
		int q;	
		m_timeStart = System.currentTimeMillis();
		m_timeEnd = m_timeStart;
	
		for (q=0; q<10; ++q)
			m_bAnswersCorrect[q] = false;		
	}
	
	public void OnShow()
	{		
		super.OnShow();
		
		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.QUIZ_exit));
		m_commandBar.SetRightCommand("");
		m_topBar.SetText(m_pageName);

		if (IsCommandBarVisible())
			m_commandBar.SetShowFactor(1.0f, true);
		else
			m_commandBar.SetShowFactor(0.0f, true);
		if (IsTopBarVisible())
			m_topBar.SetShowFactor(1.0f, true);
		else
			m_topBar.SetShowFactor(0.0f, true);
		
		// If we're here again, then change question and update stuff!
		m_nAnswer = 0;
		++m_questionCount;
		
		// Check stuff here if we're starting the quiz!
		if (m_questionCount == 0)
		{
			InitialSetup();
		}
		
		// The question text wraps to 135 pixels, the width Render draws it in.
		m_questionMLT = QuizMenuPage.CreateMultilineText(Translator.GetTranslatedString(Translator.QUIZ_first_question + (m_questionID[m_questionCount]*4+0)), 
				135, m_smallFont);
	}
	
	public void OnSystemKeyRepeated(int key)
	{
		
	}

	public void Start()
	{
		m_questionCount = -1;
		m_bFirstQuestion = true;
        
		// Randomize the IDs here!
		int q;
		for (q=0; q<Translator.QUIZ_question_count; ++q)
		{
            // Makes QUIZ_question_count random swaps, where q1 equal to q2 leaves the order
            // unchanged. The loops below add the count back while a value is negative, because %
            // keeps the sign of a negative pbrand result.
            int q1 = (int)(PMath.pbrand()%Translator.QUIZ_question_count);
            int q2 = (int)(PMath.pbrand()%Translator.QUIZ_question_count);
            
            for (;q1 < 0;q1 += Translator.QUIZ_question_count);
            for (;q2 < 0;q2 += Translator.QUIZ_question_count);
            
            int temp = m_questionID[q1];
            m_questionID[q1] = m_questionID[q2];
            m_questionID[q2] = temp;
		}
        
		for (q=0; q<Translator.QUIZ_question_count; ++q)
		{
            int rand = (int)(PMath.pbrand()%6);
            for (;rand < 0;rand += 6);
			m_answerOrder[q] = (byte)rand;
		}
	}
	
	public void OnSystemKeyPressed(int key)
	{		
		// Once an answer is chosen, every key is ignored until the next OnShow, the exit key
		// included.
		if (m_nAnswer != 0)
			return ;
		
		if (key == KEY_SOFT_LEFT)
		{
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Quiz));
		}
		
		// Digit keys arrive as their character codes. Any other key, including KEY_SOFT_LEFT after it
		// requests the page change, returns without scoring.
		if (key == KEY_1)
		{
			m_nAnswer = 1;
		}		
		else if (key == KEY_2)
		{
			m_nAnswer = 2;
		}
		else if (key == KEY_3)
		{
			m_nAnswer = 3;
		}
		else
			return ;
		
		// Check if the answer was correct!!!
		if (m_questionCount < 10)
		{
			// Only the first ten positions are scored, matching the ten entries of
			// m_bAnswersCorrect.
			boolean bCorrect = false;
			switch (m_answerOrder[m_questionID[m_questionCount]])
			{
				case ORDER_123:
				case ORDER_132:
					bCorrect = m_nAnswer == 1;
					break;

				case ORDER_213:
				case ORDER_312:
					bCorrect = m_nAnswer == 2;
					break;

				case ORDER_231:
				case ORDER_321:
					bCorrect = m_nAnswer == 3;
					break;								
			}
			
			m_bAnswersCorrect[m_questionCount] = bCorrect;			
		}
		
		// Zeroing the counters starts both the blink and the 2000 delay that Render waits out
		// before moving on.
		m_blinkCounter = 0;
		m_blinkFrame = 0;
	}

	public void RenderBackground(Graphics graphics, PImage background)
	{
		// Eases the show factor half the remaining distance per frame, e.g. 0, 0.5, 0.75, 0.875
		// towards 1.
		m_currentShowFactor += (m_desiredShowFactor -  m_currentShowFactor)*0.5f;
		super.RenderBackground(graphics, background);
	}
	
	/**
	 * Render passes value 0 and pagesize 100, so lines are drawn until the list ends, and the
	 * 77-pixel clip cuts any that do not fit.
	 */
	public void RenderMultilineText(Graphics graphics, PDL multiLineText, int x, int y, int w, int h, PFont font, int value, int pagesize)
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

		// Advance the answer blink timer
		m_blinkCounter += m_engine.GetLastFrameTime();
		++m_blinkFrame;
		// This advances only when no page change is pending, so ChangePage is requested once
		// instead of on every frame after the delay.
		if (m_engine.m_desiredMenuPage == null && m_nAnswer != 0 && m_blinkCounter > 2000)
		{			
			// Positions 0 to 8 re-show this page, and OnShow then moves on to the next question.
			// Clearing m_bFirstQuestion keeps the progress column fixed from then on.
			if (m_questionCount < 10-1)
			{
				m_bFirstQuestion = false;
				m_engine.ChangePage(this);
			}
			else
			{
				QuizResultsMenuPage mp = (QuizResultsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_QuizResults);
				int q, nCorrect = 0;
				for (q=0; q<10; ++q)
					if (m_bAnswersCorrect[q])
						++nCorrect;
				
				// m_timeEnd still holds the time taken on the previous frame's render, because it
				// is refreshed further down.
				long delta = m_timeEnd-m_timeStart;

				// Whole seconds are converted to hours: 95,500 ms truncates to 95 s, which gives
				// 95/3600 ≈ 0.0264.
				float fDelta = (float)(delta/1000L)/60.0f/60.0f;
				
				// The hiscore is tested before it is stored, and awards are checked after storing.
				// Setup fills in the results page before the switch.
				boolean bHiscore = DataHandler.GetStaticInstance().IsQuizHiscore(nCorrect, fDelta);
				if (bHiscore)
					DataHandler.GetStaticInstance().SetQuizHiscore(nCorrect, fDelta);
				DataHandler.GetStaticInstance().CheckAwards();
				
				boolean bMedal = DataHandler.GetStaticInstance().IsAwarded();
				mp.Setup(nCorrect, fDelta, bMedal, bHiscore);
				m_engine.ChangePage(mp);				
			}
		}
		
		int animX = (int)((1.0f - m_currentShowFactor)*176.0f);
		
		DrawAlphaRect(graphics, 10-animX, 36, 129+10+4, 85, 0x80000000);
		
		if (m_bFirstQuestion)
			DrawAlphaRect(graphics, 155+animX, 36, 11, 142+6, 0x80000000);
		else
			DrawAlphaRect(graphics, 155, 36, 11, 142+6, 0x80000000);

		m_timeEnd = System.currentTimeMillis();
		
		long delta = m_timeEnd-m_timeStart;

		float fDelta =  (float)(delta/1000L)/60.0f/60.0f;
		
		m_smallFont.DrawString(graphics, DataHandler.HoursToTimeString(fDelta, true), 165, 13, Graphics.RIGHT | Graphics.VCENTER);
		
		if (m_questionBlopp != null)
		{
			// A row is drawn while no answer is chosen. After a choice, the other rows stay until
			// the blink counter reaches 1000 and then vanish. The chosen row shows only on even
			// frames until then and stays steady after that.
			if (m_nAnswer == 0 || (m_nAnswer != 1 && m_blinkCounter < 1000) || (m_nAnswer == 1 && (m_blinkCounter > 1000 || (m_blinkFrame&1) < 1)) )
			{
				DrawAlphaRect(graphics, 10-animX, 36+87, 143, 16+3, 0x80000000);
				graphics.drawImage(m_questionBlopp.GetImage(), 19-animX, 132, Graphics.VCENTER | Graphics.HCENTER);
				m_smallFont.DrawString(graphics, "1", 19-animX-1, 132, Graphics.VCENTER | Graphics.HCENTER);
			}

			if (m_nAnswer == 0 || (m_nAnswer != 2 && m_blinkCounter < 1000) || (m_nAnswer == 2 && (m_blinkCounter > 1000 || (m_blinkFrame&1) < 1)) )
			{
				DrawAlphaRect(graphics, 10-animX, 144, 143, 16+3, 0x80000000);
				graphics.drawImage(m_questionBlopp.GetImage(), 19-animX, 153, Graphics.VCENTER | Graphics.HCENTER);
				m_smallFont.DrawString(graphics, "2", 19-animX, 153, Graphics.VCENTER | Graphics.HCENTER);
			}
			if (m_nAnswer == 0 || (m_nAnswer != 3 && m_blinkCounter < 1000) || (m_nAnswer == 3 && (m_blinkCounter > 1000 || (m_blinkFrame&1) < 1)) )
			{
				DrawAlphaRect(graphics, 10-animX, 165, 143, 16+3, 0x80000000);
				graphics.drawImage(m_questionBlopp.GetImage(), 19-animX, 174, Graphics.VCENTER | Graphics.HCENTER);
				m_smallFont.DrawString(graphics, "3", 19-animX, 174, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		
		
		RenderMultilineText(
				graphics,
				m_questionMLT,
				10+4-animX,
				40,
				135,
				77, 
				m_smallFont,
				0,
				100);
		
		if (m_questionCount >= 0 && m_questionCount < 10)
		{
			int order1 = 1;
			int order2 = 2;
			int order3 = 3;
			
			// Slot k shows the answer string at offset orderk within the question's block of four.
			switch (m_answerOrder[m_questionID[m_questionCount]])
			{
				case ORDER_123:
					order1 = 1;
					order2 = 2;
					order3 = 3;
					break;
				
				case ORDER_132:
					order1 = 1;
					order2 = 3;
					order3 = 2;
					break;
	
				case ORDER_213:
					order1 = 2;
					order2 = 1;
					order3 = 3;
					break;
					
				case ORDER_312:
					order1 = 3;
					order2 = 1;
					order3 = 2;
					break;
					
				case ORDER_231:
					order1 = 2;
					order2 = 3;
					order3 = 1;
					break;
					
				case ORDER_321:
					order1 = 3;
					order2 = 2;
					order3 = 1;
					break;										
					
			}
			
			if (m_nAnswer == 0 || (m_nAnswer != 1 && m_blinkCounter < 1000) || (m_nAnswer == 1 && (m_blinkCounter > 1000 || (m_blinkFrame&1) < 1)) )
				m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_first_question + (m_questionID[m_questionCount]*4+order1)), 24+8-animX, 125+7, Graphics.LEFT | Graphics.VCENTER);
			
			if (m_nAnswer == 0 || (m_nAnswer != 2 && m_blinkCounter < 1000) || (m_nAnswer == 2 && (m_blinkCounter > 1000 || (m_blinkFrame&1) < 1)) )
				m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_first_question + (m_questionID[m_questionCount]*4+order2)), 24+8-animX, 153, Graphics.LEFT | Graphics.VCENTER);
			
			if (m_nAnswer == 0 || (m_nAnswer != 3 && m_blinkCounter < 1000) || (m_nAnswer == 3 && (m_blinkCounter > 1000 || (m_blinkFrame&1) < 1)) )
				m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_first_question + (m_questionID[m_questionCount]*4+order3)), 24+8-animX, 174, Graphics.LEFT | Graphics.VCENTER);
                
		}
		
		// The current question's mark is counted once its answer has been shown for 1000, capped
		// at 10.
		int qCount = m_questionCount;
		
		if (m_nAnswer != 0 && m_blinkCounter > 1000)
			++qCount;

		if (qCount > 10)
			qCount = 10;
		
		// Render answer blipps
        if (m_answerBlipps != null)
		{
			int q;
			
			if (!m_bFirstQuestion)
				animX = 0;
			
			// Marks are drawn top to bottom for questions 9 down to 0, so question 0 is lowest;
			// e.g. qCount 4 fills the bottom four. The 7-pixel cells at source y 7, 0 and 14 are
			// used for correct, wrong and not yet counted.
			for (q=0; q<10; ++q)
			{
				if (10-1-q < qCount)
				{
					if (m_bAnswersCorrect[10-1-q])
						graphics.drawRegion(m_answerBlipps.GetImage(), 0, 7, 7, 7, 0, 160+animX, 47+14*q, Graphics.VCENTER | Graphics.HCENTER);
					else
						graphics.drawRegion(m_answerBlipps.GetImage(), 0, 0, 7, 7, 0, 160+animX, 47+14*q, Graphics.VCENTER | Graphics.HCENTER);
				}
				else
					graphics.drawRegion(m_answerBlipps.GetImage(), 0, 14, 7, 7, 0, 160+animX, 47+14*q, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}
	

};
