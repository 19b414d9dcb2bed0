/*
 * Lists one summary box per training session, built from the DataHandler session list, and scrolls
 * through them one box at a time. UpdateList adds up every lap of each session into a
 * SessionResultBox kept in m_results, and DataUpdated rebuilds that list and resizes the
 * scrollbar. The up and down keys move the scrollbar value. RenderBackground eases the pixel
 * offset m_scrollValue toward that value, and Render draws the boxes 93 pixels apart at that
 * offset. The back, clear, soft-left and activate keys return to the results menu page.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class DetailedResultsMenuPage extends MenuPage {
	
	/**
	 * Holds the SessionResultBox items in display order; m_iter is bound to it once in the
	 * constructor and rewound before each drawing pass.
	 */
	PDL m_results = new PDL();
	PDL.PDLIter m_iter = new PDL.PDLIter();
	
	Scrollbar	m_scrollbar = new Scrollbar();
	/**
	 * Pixel offset of the list, moved each frame halfway toward minus the scrollbar value times
	 * 93.
	 */
	int m_scrollValue;

	public DetailedResultsMenuPage(PTEngine engine) {
		super(engine);
		
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		
		m_pageName = Translator.GetTranslatedString(Translator.DETA_Results);
		m_dwColor = PTEngine.RESULTS_COLOR;

		m_iter.SetList(m_results);
		
		m_scrollbar.SetLocation(328, 35, 14, 150);
		m_scrollbar.SetFont(m_smallFont);
		// The list is still empty here, so the length starts at 2 until DataUpdated recomputes it.
		m_scrollbar.SetLength(m_results.GetLength() + 2);
		m_scrollbar.SetPageSize(1);
		m_scrollbar.SetValue(0);			
	}
	
	public boolean LoadResources() {
		return true; 
	}

	
	public void UpdateList() {
		// remove items in our list
		m_results.Clear();
		
		DataHandler theDataHandler = DataHandler.GetStaticInstance();
		
		PDL sessionList = theDataHandler.GetTrainingSessionDataList();
		
		PDL.PDLIter iter = new PDL.PDLIter(sessionList);
		// Iteration starts at the last entry and steps back with Prev until Get returns null.
		iter.FastForward();
		
		// for each session, newest first
		TrainingSessionData td;
		while ((td = (TrainingSessionData) iter.Get()) != null) {
			float duration = 0.0f;
			float distance = 0.0f;
			float energy = 0.0f;
			int laps = 0;
			long steps = 0;
			
			// The head entry supplies the start time; td2 walks the m_nextLap chain, so laps
			// counts the head plus each following lap.
			TrainingSessionData td2 = td;
			
			// sum up all laps of the session
			while (td2 != null) {
				duration += td2.m_fDuration;
				distance += td2.m_fDistance;
				energy += td2.m_fEnergy;
				steps += td2.m_nStepsTaken;
				laps++;
				
				td2 = td2.m_nextLap;
			}
			
			String timeString = td.m_startTS.GetString(false);
			String durationString = DataHandler.HoursToTimeString(duration, true);
			String distanceString = "" + DataHandler.GetConvertedDistanceString(distance, true);
			String stepsString = "" + steps;
			String energyString = "" + DataHandler.GetConvertedEnergyString(energy, true);
			String lapsString = "" + laps;
			
			SessionResultBox srb = new SessionResultBox(timeString, durationString, distanceString, stepsString, energyString, lapsString); 
			m_results.AddLast(srb);
			
			iter.Prev();
		}
	}
	
	public void DataUpdated() {
		UpdateList();
		m_scrollbar.SetLength(m_results.GetLength() + 2);
	}
	
	public void OnShow() {
		super.OnShow();
		
		m_scrollbar.SetLocation(328, 35, 14, 150);
		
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
	}
	
	
	public void OnSystemKeyRepeated(int which) {
		// up command has parameter -1
		if (which == KEY_UP) {
			// scroll up
			int value = m_scrollbar.GetValue();
			
			if (value > 0) {
				value--;
			}

			m_scrollbar.SetValue(value);
		}
		
		// down command has parameter -2
		if (which == KEY_DOWN) {
			// scroll down
			int value = m_scrollbar.GetValue();
			int length = m_scrollbar.GetLength();
			
			// The length is the result count plus 2, so the value stops at the count minus 1: with
			// 4 results the length is 6 and the value tops out at 3, which leaves the last box at
			// the top. With no results the value stays 0.
			if (value < length - 3) {
				value++;
			}
			
			m_scrollbar.SetValue(value);
		}		
	}
	
	public void OnSystemKeyPressed(int which) {

		if (which == KEY_SOFT_LEFT || which == KEY_BACK || which == KEY_CLEAR || which == KEY_ACTIVATE) {
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Results));
		}
		
		// up command has parameter -1
		if (which == KEY_UP) {
			// scroll up
			int value = m_scrollbar.GetValue();
			
			if (value > 0) {
				value--;
			}

			m_scrollbar.SetValue(value);
		}
		
		// down command has parameter -2
		if (which == KEY_DOWN) {
			// scroll down
			int value = m_scrollbar.GetValue();
			int length = m_scrollbar.GetLength();
			
			if (value < length - 3) {
				value++;
			}
			
			m_scrollbar.SetValue(value);
		}		
	}

	public void RenderBackground(Graphics g, PImage bgBuffer) {
		super.RenderBackground(g, bgBuffer);

		
		// ease the scroll position halfway towards the wanted one each frame
		int wantedScrollValue = - m_scrollbar.GetValue() * 93; 
		// Integer halving, so moving from 0 toward -93 gives -46, then -69, then -81 on later
		// frames.
		m_scrollValue = (m_scrollValue + wantedScrollValue) / 2;

		m_iter.Rewind();
		
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		// At show factor 1 the scrollbar sits at x 152; at factor 0 it is pushed 176 pixels right
		// to x 328, the position used in the constructor and OnShow.
		m_scrollbar.SetLocation(152 + (int) (176.0f * (1.0f - m_currentShowFactor)), 35, 14, 150);
		m_scrollbar.RenderBackground(g, bgBuffer);
		
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public void Render(Graphics g) {
		super.Render(g);

		m_scrollbar.Render(g);

		m_iter.Rewind();
		
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		
		int currentY = 35 + m_scrollValue;
		int currentX = 10;

		int slideFactor = (int) ((1.0f - m_currentShowFactor) * 176.0f);
		currentX -= slideFactor;		

		// While the page slides in, each later box is shifted a further slideStep pixels left, so
		// the boxes arrive staggered.
		int slideStep = (int) ((1.0f - m_currentShowFactor) * 10.0f);
		
		
		SessionResultBox srb;
		while ((srb = (SessionResultBox) m_iter.GetStep()) != null) {
			// only show boxes inside the list area
			g.setClip(10, 35, 136, 150);
			srb.Render(g, currentX, currentY, m_smallFont, m_smallGreenFont);
			
			currentY += 93;
			currentX -= slideStep;
		}
		
		g.setClip(clipX, clipY, clipW, clipH);
	}
	
}
