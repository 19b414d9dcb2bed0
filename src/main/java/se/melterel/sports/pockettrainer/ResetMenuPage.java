package se.melterel.sports.pockettrainer;

import javax.microedition.lcdui.Graphics;

public class ResetMenuPage
	extends MenuPage
{
	public ResetMenuPage(PTEngine engine)
	{
		super(engine);
		m_bShowCommandBar = true;
    	m_bShowTopBar = true;
    	m_pageName = Translator.GetTranslatedString(Translator.OPTI_ResetData);
    	m_dwColor = PTEngine.OPTIONS_COLOR;
	}

	public boolean LoadResources()
	{
		return true;
	}

	public void DataUpdated()
	{
	}

	public void Render(Graphics graphics)
	{
		super.Render(graphics);
		// Slides the panel right as the page hides: show factor 1 gives offset 0, and factor 0.5
		// gives 88 px.
		int offsetX = (int) (176 * (1.0f - m_currentShowFactor));

		DrawAlphaRect(graphics, 7 + offsetX, 40, 162, 60, 0x80000000);
		// Centred on x = 7 + 81, half of the 162 px box, and y = 70, the middle of rows 40 to 100.
		m_mediumFont.DrawString(graphics,
			Translator.GetTranslatedString(Translator.OPTI_AreYouSure), 7 + offsetX + 81, 70, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void OnShow()
	{
		super.OnShow();

		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.OPTI_Yes));
    	m_commandBar.SetRightCommand(Translator.GetTranslatedString(Translator.OPTI_No));
		m_topBar.SetText(m_pageName);

		if(IsCommandBarVisible())
		{
			m_commandBar.SetShowFactor(1.0f, true);
		}
		else
		{
			m_commandBar.SetShowFactor(0.0f, true);
		}
		if(IsTopBarVisible())
		{
			m_topBar.SetShowFactor(1.0f, true);
		}
		else
		{
			m_topBar.SetShowFactor(0.0f, true);
		}
	}

	public void OnSystemKeyPressed(int key)
	{
		// Only the left soft key resets. Every page then gets DataUpdated so it can rebuild from
		// the cleared data.
		if(key == KEY_SOFT_LEFT)
		{
			// Reset data
			DataHandler.GetStaticInstance().ResetData(false);

			// Notify all pages that the data changed.
			for(int q = 0; q < PTEngine.MENUPAGE_COUNT; q++)
			{
				MenuPage mp = m_engine.GetMenuPage(q);
				mp.DataUpdated();
			}
		}
		// All four keys leave for the options page, so the left soft key resets and then leaves.
		if(key == KEY_SOFT_LEFT || key == KEY_SOFT_RIGHT || key == KEY_BACK || key == KEY_CLEAR)
		{
			m_topBar.SetShowFactor(0.0f, true);
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Options));
		}
	}
}
