/*
 * Draws a six-slot main menu: a column of small icons on the left, a large icon for the current
 * slot revealed from left to right, and the slot's name beneath it. The key handlers change only
 * m_wantedSelection, the page color and the scanner counter. RenderBackground copies the wanted
 * slot into m_currentSelection at the start of each frame, so both drawing passes use the same
 * slot. Activate opens the page stored in m_pages for that slot or quits at slot 5. Init must fill
 * m_pages before any key or frame arrives.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MainMenuPage extends MenuPage {

	/**
	 * Slot 5 holds the options page only for its color. Selecting it quits, and its label is
	 * MAIN_Quit.
	 */
	protected MenuPage m_pages[] = new MenuPage[6];	
	protected int m_currentSelection = 0;
	protected int m_wantedSelection = 0;

	/**
	 * Number of pixels of the large icon revealed so far; it is reset to 0 on show and on each
	 * selection change, and raised by 32 after every Render.
	 */
	protected int m_scannerCounter = 0;
	
	protected PImage		m_scanner;
	protected PImage		m_largeSymbols;
	protected PImage		m_smallSymbols;
	protected PImage 		m_selectionImage;
	
	public MainMenuPage(PTEngine engine) {
		super(engine);

		m_bShowCommandBar = false;

		m_pageName = Translator.GetTranslatedString(Translator.MAIN_MainMenu);
		m_dwColor = PTEngine.RESULTS_COLOR;
	}
	
	public boolean LoadResources() {
		m_scanner = PImage.LoadImage("/scanner.png", true);
		m_scanner.ReleaseImage();

		m_selectionImage = PImage.LoadImage("/symbol_selection.png", false);
		
		m_smallSymbols = PImage.LoadImage("/symbols_small.png", false);
		
		m_largeSymbols = PImage.LoadImage("/symbols_large.png", false);
		
		return true; 
	}

	public boolean Init() {
		if (!super.Init()) {
			return false;
		}
		
		// Pages are fetched from the engine here, and Render and the key handlers index m_pages,
		// so both rely on Init having run.
		m_pages[0] = m_engine.GetMenuPage(PTEngine.MENUPAGE_Results);
		m_pages[1] = m_engine.GetMenuPage(PTEngine.MENUPAGE_Diagrams);
		m_pages[2] = m_engine.GetMenuPage(PTEngine.MENUPAGE_MedalInfo);
		m_pages[3] = m_engine.GetMenuPage(PTEngine.MENUPAGE_Trivia);
		m_pages[4] = m_engine.GetMenuPage(PTEngine.MENUPAGE_Options);
		m_pages[5] = m_engine.GetMenuPage(PTEngine.MENUPAGE_Options);
				
		return true;
	}
	
	public void RenderBackground(Graphics g, PImage bgBuffer) {
		m_currentSelection = m_wantedSelection;
		
		super.RenderBackground(g, bgBuffer);

		int xOffset = (int) (176.0f * (1.0f - m_currentShowFactor));
		int centerX = 63;
		int startY = 45;

		if (m_scanner != null)
			bgBuffer.BufferDrawAlphaImageRect(m_scanner, centerX + xOffset + m_scannerCounter - 19, startY, 0, 0, 20, 110, 2);
		
	}

	public void Render(Graphics g) {
		super.Render(g);

		// The reveal width is capped at the 90-pixel icon width: counter values 0, 32, 64 and 96
		// give widths 0, 32, 64 and 90, so the icon is fully shown on the fourth frame.
		int scannerSteps = Math.min(90, m_scannerCounter);
		int xOffset = (int) (176.0f * (1.0f - m_currentShowFactor));
		int centerX = 63;

		int symbolXOffset = (int) (40.0f * (1.0f - m_currentShowFactor));
		// symbolXOffset grows by this step for each row, so lower icons sit further off screen. At
		// factor 0.5 the rows are shifted by 20, 40, 60 and so on.
		int symbolXStep = (int) (40.0f * (1.0f - m_currentShowFactor));
		
		String pageName = "";
		if (m_currentSelection <= 4) {
			pageName = m_pages[m_currentSelection].GetPageName();
		} else {
			pageName = Translator.GetTranslatedString(Translator.MAIN_Quit);
		}

		for (int q=0; q<6; q++) {
			
			// The selected row gets the selection image one pixel in from the icon corner; every
			// other row gets a translucent 32 by 32 backing square.
			if (q == m_currentSelection && m_selectionImage != null) {
				// Rows are 36 px apart.
				g.drawImage(m_selectionImage.GetImage(), 1 - symbolXOffset, 1 + 36*q, Graphics.TOP|Graphics.LEFT);
			} else if (q != m_currentSelection) {
				DrawAlphaRect(g, 4 - symbolXOffset, 4 + q*36, 32, 32, 0x80000000);
			}
			
			if (m_smallSymbols != null) {
				// The small icons are stacked 32 pixels apart in one image, and row q is taken
				// from y = q*32.
				g.drawRegion(m_smallSymbols.GetImage(), 0, q*32, 32, 32, 0, 4 - symbolXOffset, 4 + 36*q, Graphics.TOP|Graphics.LEFT);
			}
			
			symbolXOffset += symbolXStep;
		}
		
		// reveal the large symbol gradually as the scanner moves across
		if (m_largeSymbols != null)  {
			// The large icons are stacked 90 pixels apart, one per slot, including the quit slot.
			g.drawRegion(m_largeSymbols.GetImage(), 0, m_currentSelection*90, scannerSteps, 90, 0, centerX + xOffset, 100, Graphics.VCENTER|Graphics.LEFT);
		}
		
		// Names longer than 15 characters switch to the small font so they fit.
		if (pageName.length() > 15) {
			m_smallFont.DrawString(g, pageName, centerX + xOffset + 45, 165, Graphics.TOP|Graphics.HCENTER); 
		} else {
			m_bigFont.DrawString(g, pageName, centerX + xOffset + 45, 165, Graphics.TOP|Graphics.HCENTER);
		}
		
		m_scannerCounter = m_scannerCounter + 32;
	}
	
	public void DataUpdated() {
	}
	
	public void OnShow() {
		super.OnShow();
		
		m_scannerCounter = 0;
		
		m_commandBar.SetLeftCommand("");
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
	}
	
	public void OnSystemKeyRepeated(int which) {
		if (which == KEY_UP) // up
		{
			m_scannerCounter = 0;
			m_wantedSelection--;
			// Moving up from the first slot wraps to the quit slot.
			if (m_wantedSelection < 0) m_wantedSelection = 5;
			
			// The page color follows the wanted slot, so slot 5 takes the color of the options
			// page.
			m_dwColor = m_pages[m_wantedSelection].GetColor();

			// play menu movement sound
			if (l_menuMoveSound != null)
				l_menuMoveSound.Play();			
			
		}
			
		if (which == KEY_DOWN) // down
		{
			m_scannerCounter = 0;
			m_wantedSelection++;
			// Moving down past the quit slot wraps to the first slot.
			if (m_wantedSelection > 5) m_wantedSelection = 0;

			m_dwColor = m_pages[m_wantedSelection].GetColor();

			// play menu movement sound
			if (l_menuMoveSound != null)
				l_menuMoveSound.Play();			

		}
	}
	
	public void OnSystemKeyPressed(int which) {
		if (which == KEY_UP) // up
		{
			m_scannerCounter = 0;
			m_wantedSelection--;
			if (m_wantedSelection < 0) m_wantedSelection = 5;
			
			m_dwColor = m_pages[m_wantedSelection].GetColor();

			// play menu movement sound
			if (l_menuMoveSound != null)
				l_menuMoveSound.Play();			
		}
			
		if (which == KEY_DOWN) // down
		{
			m_scannerCounter = 0;
			m_wantedSelection++;
			if (m_wantedSelection > 5) m_wantedSelection = 0;

			m_dwColor = m_pages[m_wantedSelection].GetColor();

			// play menu movement sound
			if (l_menuMoveSound != null)
				l_menuMoveSound.Play();			
		}		
		
		// Back quits at once, whatever slot is selected.
		if (which == KEY_BACK) {
			((MIDlet) m_engine.GetApplication()).notifyDestroyed();
		}
		
		if (which == KEY_ACTIVATE) {
			// the last entry is the exit item
			if (m_wantedSelection == 5) {
				((MIDlet) m_engine.GetApplication()).notifyDestroyed();
			} else {
				m_engine.ChangePage(m_pages[m_wantedSelection]);
			}
		}
	}
}
