/*
 * Shows a translated error message in a translucent box and offers two ways out. Soft-left or
 * activate calls RefreshData and then opens the award page if DataHandler reports an award, or the
 * main menu otherwise. Back or soft-right ends the MIDlet.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ErrorMenuPage extends MenuPage {

	public final int STATUS_Updating = 0;
	public final int STATUS_Finished = 1;
	
	public int m_status = STATUS_Updating;
	
	PDL  m_messageMLT;
	
	public ErrorMenuPage(PTEngine engine) {
		super(engine);
			
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.ERROR_Error);
		m_dwColor = 0xFFFFFFFF;
	}
	
	public boolean LoadResources() {
		// The message is wrapped to a 148-pixel width with the small font, the same width passed
		// when it is drawn.
		m_messageMLT = QuizMenuPage.CreateMultilineText(Translator.GetTranslatedString(Translator.ERROR_Msg), 148, m_smallFont);
	
		return true;
	}
	
	public void DataUpdated() {
	}
	
	public void OnShow() {
		super.OnShow();
		
		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.QUIZ_start));
		m_commandBar.SetRightCommand(Translator.GetTranslatedString(Translator.MAIN_Quit));
		
		m_topBar.SetText(m_pageName);

		if (IsCommandBarVisible()) {
			m_commandBar.SetShowFactor(1.0f, true);
		} else {
			m_commandBar.SetShowFactor(0.0f, true);
		}

		if (IsTopBarVisible()) {
			m_topBar.SetShowFactor(1.0f, true);
		} else {
			m_topBar.SetShowFactor(0.0f, true);
		}
	}
	
	public void Render(Graphics g) {
		super.Render(g);
		
		// At show factor 0 the box sits 220 pixels right of its place, so it slides in from the
		// right as the factor rises to 1.
		int currentX  = (int) (220.0f * (1.0f - m_currentShowFactor));
		
		DrawAlphaRect(g, 10 + currentX, 50, 156, 106, 0x80000000);
		if (m_messageMLT != null) {
			QuizMenuPage.RenderMultilineText(g, m_messageMLT, 14 + currentX,54, 148, 58, m_smallFont, 0, 10);
		}
	}
	
	public void OnSystemKeyPressed(int which) {
		if (which == KEY_BACK || which == KEY_SOFT_RIGHT) { // quit the application
			((MIDlet) m_engine.GetApplication()).notifyDestroyed();
		}
		
		if (which == KEY_SOFT_LEFT || which == KEY_ACTIVATE) { // reload data and continue
			m_engine.RefreshData();
			
			DataHandler dataHandler = DataHandler.GetStaticInstance();

			
			// This check runs after RefreshData, so the next page is chosen from the refreshed
			// state.
			if (dataHandler.IsAwarded()) {
				m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Award));
			} else {
				m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));				
			}
		}		
	}
	
	public void Update() {
		super.Update();
	}
}
