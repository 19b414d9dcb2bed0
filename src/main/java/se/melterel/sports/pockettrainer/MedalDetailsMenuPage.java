package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class MedalDetailsMenuPage extends MenuPage {
	
	PDL  m_infoMLT;	
	
	boolean m_bShowInternal;
	
	public MedalDetailsMenuPage(PTEngine engine) {
		super(engine);
			
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.MEDA_Medals);
		m_dwColor = PTEngine.MEDALS_COLOR;
		m_bAllowKeyPressedInTransition = true;
	}
	
	public boolean LoadResources() {
		return true; 
	}

	public void DataUpdated() {
	}
	
	public void OnShow() {
		super.OnShow();
		
		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.STND_back));
		m_commandBar.SetRightCommand("");
		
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
		
		// set text
		MedalsMenuPage mmp = (MedalsMenuPage) m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
		mmp.m_currentMedal = mmp.m_desiredMedal;

		m_infoMLT = QuizMenuPage.CreateMultilineText(Translator.GetTranslatedString(Translator.STND_Info_Fitness + mmp.m_currentMedal), 172, m_smallFont);
	}

	public void OnSystemKeyRepeated(int which) {
		
	}
	
	public void OnSystemKeyPressed(int which) {
		if (m_engine.m_desiredMenuPage == null && (which == KEY_BACK || which == KEY_CLEAR || which == KEY_ACTIVATE || which == KEY_SOFT_LEFT)) {
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MedalInfo));
			m_bShowInternal = false;
		}

		MedalsMenuPage mmp = (MedalsMenuPage) m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
		
		if (which == KEY_LEFT && mmp.m_desiredMedal > 0) {
			mmp.m_desiredMedal--;
			m_engine.ChangePage(this);
			m_bShowInternal = true;
		}
		
		if (which == KEY_RIGHT && mmp.m_desiredMedal < 11) {
			mmp.m_desiredMedal++;
			m_engine.ChangePage(this);
			m_bShowInternal = true;
		}
	}

	public void RenderBackground(Graphics g, PImage bgBuffer) {
		if (m_bShowInternal) {
			m_currentShowFactor += (m_desiredShowFactor - m_currentShowFactor) * 0.5f;
		}
			
		super.RenderBackground(g, bgBuffer);
	}
	
	public void RenderMultilineText(Graphics g, PDL multiLineText, int x, int y, int width, int height, PFont font, int firstVisibleLine, int maxVisibleLines) {
		if (multiLineText == null) return;
		
		String str = (String) multiLineText.GetByIndex(firstVisibleLine);
		int currentY = 0;
		
		int currentLine = firstVisibleLine;
		
		// clip rect
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		
		g.setClip(x, y, width, height);
		
		while ((str != null) && (currentLine != firstVisibleLine + maxVisibleLines)) {
			font.DrawString(g, str, x, y + currentY, Graphics.LEFT|Graphics.TOP);
			
			currentY += font.GetHeight();
			currentLine++;
			
			str = (String) multiLineText.GetByIndex(currentLine);
		}
		
		g.setClip(clipX, clipY, clipW, clipH);
	}	

	
	public void Render(Graphics g) {
		super.Render(g);
			
		int currentX  = (int) (176.0f * (1.0f - m_currentShowFactor));
		
		MedalsMenuPage mmp = (MedalsMenuPage) m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
		
		// description box
		DrawAlphaRect(g, -currentX + 2, 124, 172, 46, 0x80000000);

		// requirement boxes
		DrawAlphaRect(g, -currentX + 2, 28, 78, 22, 0x80000000);
		DrawAlphaRect(g, -currentX + 2, 52, 78, 22, 0x80000000);
		DrawAlphaRect(g, -currentX + 2, 76, 78, 22, 0x80000000);
				
		DataHandler dataHandler = DataHandler.GetStaticInstance();
		
		m_smallFont.DrawString(g, Translator.GetTranslatedString(Translator.STND_Gold), 4 - currentX,28, Graphics.LEFT|Graphics.TOP);
		m_smallFont.DrawString(g, Translator.GetTranslatedString(Translator.STND_Silver), 4 - currentX,52, Graphics.LEFT|Graphics.TOP);
		m_smallFont.DrawString(g, Translator.GetTranslatedString(Translator.STND_Bronze), 4 - currentX,76, Graphics.LEFT|Graphics.TOP);
		
		m_smallFont.DrawString(g, dataHandler.GetRequirementString(mmp.m_desiredMedal, 0), currentX + 4 + 98,108, Graphics.LEFT|Graphics.TOP);
		
		m_smallFont.DrawString(g, dataHandler.GetRequirementString(mmp.m_desiredMedal, 3), 4 - currentX,28+10, Graphics.LEFT|Graphics.TOP);
		m_smallFont.DrawString(g, dataHandler.GetRequirementString(mmp.m_desiredMedal, 2), 4 - currentX,52+10, Graphics.LEFT|Graphics.TOP);
		m_smallFont.DrawString(g, dataHandler.GetRequirementString(mmp.m_desiredMedal, 1), 4 - currentX,76+10, Graphics.LEFT|Graphics.TOP);		
		
		if (m_infoMLT != null) {
			RenderMultilineText(g, m_infoMLT, -currentX + 2 + 2,126, 168, 42, m_smallFont, 0, 3);
		}
		
		// progress bar frame
		DrawAlphaRect(g, currentX + 84,28, 12, 94, 0x80000000);
		
		float val = dataHandler.GetRelativeAwardValue(mmp.m_desiredMedal);
		
		// the bar has three segments of 43, 24 and 21 pixels
		if (val > 3.0f) val = 3.0f;
		if (val < 1.0f && val > 0.0f) {
			int iVal = (int) (val*43);
			DrawAlphaRect(g, currentX + 84 + 3, 119 - iVal, 6, iVal, 0xFF2174B0);
		}
		else if (val >= 1.0f && val < 2.0f) {
			int iVal = (int) ((val - 1.0f)*24) + 43;
			DrawAlphaRect(g, currentX + 84 + 3, 119 - iVal, 6, iVal, 0xFF2174B0);
		}
		else if (val >= 2.0f && val <= 3.0f) {
			int iVal = (int) ((val - 2.0f)*21) + 43 + 24;
			DrawAlphaRect(g, currentX + 84 + 3, 119 - iVal, 6, iVal, 0xFF2174B0);
		}

		if (m_bShowInternal) currentX = 0;
		
		DrawAlphaRect(g, 18 + currentX, 172, 140, 20, 0x80000000);
		
		if (mmp.m_desiredMedal > 0) {
			DrawAlphaRect(g, 2 + (currentX), 172, 14, 20, 0x80000000);
			m_smallFont.DrawString(g, "\u000E", 9 + (currentX), 172+9, Graphics.HCENTER|Graphics.VCENTER);
		}
		
		if (mmp.m_desiredMedal < 11) {
			DrawAlphaRect(g, 160 + (currentX), 172, 14, 20, 0x80000000);
			m_smallFont.DrawString(g, "\u000F", 167 + (currentX), 172+9, Graphics.HCENTER|Graphics.VCENTER);
		}
		
		m_smallFont.DrawString(g , mmp.m_medalNames[mmp.m_desiredMedal], (currentX + 18 + 140/2), 172+10, Graphics.HCENTER|Graphics.VCENTER);
		m_bigFont.DrawString(g, (mmp.m_desiredMedal+1) + "/12", currentX + 172 - 3, 27, Graphics.TOP|Graphics.RIGHT);
	}
}
