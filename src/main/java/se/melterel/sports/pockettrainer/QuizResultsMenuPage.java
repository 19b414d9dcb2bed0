/*
 * Shows the outcome of a finished quiz. Setup stores the score and time passed in by the question
 * page, and Render draws them above the counters held in DataHandler, with a medal, hiscore or
 * no-award message. The continue keys lead to the award page after a medal, and otherwise back to
 * the quiz page.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class QuizResultsMenuPage extends MenuPage
{
	/**
	 * Quiz duration in hours, as converted by the question page, and formatted with
	 * HoursToTimeString for display.
	 */
	float m_time;
    int m_nCorrectAnswers;
	boolean m_bHiscore;
	boolean m_bMedal;
    
	public QuizResultsMenuPage(PTEngine engine)
	{
		super(engine);

		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.TRIV_Trivia);
		m_dwColor = PTEngine.TRIVIA_COLOR;		
	}

	public boolean LoadResources()
	{
		return true;
	}
	
	public void DataUpdated()
	{	
		
	}
	
	/**
	 * Render reads these fields, so this must run before the page is shown; the question page
	 * calls it just before switching here.
	 */
	public void Setup(int nCorrect, float fTime, boolean bMedal, boolean bHiscore)
	{
		m_time = fTime;
        m_nCorrectAnswers = nCorrect;
		m_bMedal = bMedal;
		m_bHiscore = bHiscore;
	}
	
	public void OnShow()
	{
		super.OnShow();

		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.QUIZ_continue));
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
	}

	public void OnSystemKeyRepeated(int key)
	{
		
	}

	public void OnSystemKeyPressed(int key)
	{
		if (key == KEY_SOFT_LEFT || key == KEY_ACTIVATE || key == KEY_BACK)
		{
			// With a medal the award page is next and nothing is saved here. Otherwise the data is
			// saved only for a new hiscore, before returning to the quiz page.
			if (m_bMedal)
				m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Award));
			else
			{
				if (m_bHiscore)
					DataHandler.GetStaticInstance().SaveCollectedData();
				
				m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Quiz));
			}
		}			
	}

	public void RenderBackground(Graphics graphics, PImage background)
	{
		super.RenderBackground(graphics, background);
	}
	
	public void Render(Graphics graphics)
	{
		super.Render(graphics);

		// animX slides the panels in from the left: they are 176 pixels off at show factor 0 and
		// in place at 1.
		int animX = (int)((1.0f - m_currentShowFactor)*176.0f);
		
		DrawAlphaRect(graphics, 10-animX, 36, 140+16, 106, 0x80000000);
		
		DrawAlphaRect(graphics, 10-animX, 144, 140+16, 40, 0x80000000);
		
		// Reuses the trophy image loaded by the QuizMenuPage, so that page's LoadResources must
		// have run first.
		QuizMenuPage mp = (QuizMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_Quiz);
		graphics.drawImage(mp.m_trophy.GetImage(), 32+10-animX, 164, Graphics.HCENTER | Graphics.VCENTER);
		
		// The lower panel shows the counters from DataHandler, which the question page may have
		// just set through SetQuizHiscore. The upper lines show this run's own score and time.
		m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_Answers) + DataHandler.GetStaticInstance().m_nQuizCorrect + "/" + "10", 
				78-animX, 158, Graphics.LEFT | Graphics.VCENTER);
		m_smallFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_Time) + DataHandler.HoursToTimeString(DataHandler.GetStaticInstance().m_fQuizTime, true), 
				78-animX, 171, Graphics.LEFT | Graphics.VCENTER);
		
		m_mediumFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_Answers) + m_nCorrectAnswers + "/" + "10", 
				88-animX, 76, Graphics.HCENTER | Graphics.VCENTER);
		
		m_mediumFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_Time) + DataHandler.HoursToTimeString(m_time, true), 
				88-animX, 76+14, Graphics.HCENTER | Graphics.VCENTER);
		
		// The medal message takes precedence over the hiscore message, and the no-award message is
		// shown when neither applies.
		if (m_bMedal)
			m_smallGreenFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_ResMedal), 88-animX, 76+14+25, Graphics.HCENTER | Graphics.VCENTER);
		else
		{
			if (m_bHiscore)
				m_smallGreenFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_ResHiscore), 88-animX, 76+14+25, Graphics.HCENTER | Graphics.VCENTER);			
			else
				m_smallGreenFont.DrawString(graphics, Translator.GetTranslatedString(Translator.QUIZ_ResNoAward), 88-animX, 76+14+25, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
