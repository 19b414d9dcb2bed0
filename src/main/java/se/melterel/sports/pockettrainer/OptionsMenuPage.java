/*
 * Options page that shows the speed, energy and distance units stored in static DataHandler fields
 * and changes them in place from key presses. The page slides in from the right as the inherited
 * show factor rises. A selection frame borrowed from the main menu page marks the current row. Any
 * unit change sets a flag, and leaving with back or clear returns to the main menu and, only when
 * that flag is set, saves the data and refreshes the engine.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

/**
 * Options page. Rows 0-2 cycle the speed, energy and distance units, row 3 opens the reset page, and
 * row 4 (debug clear) exists only when m_bDebug is set.
 */
public class OptionsMenuPage extends MenuPage {

	/**
	 * The highlighted row runs from 0 to 3, or to 4 when m_bDebug is set, and it also sets the
	 * frame's y position in Render.
	 */
	public int m_selection = 0;
	public boolean m_bDebug = false;
	public String m_changeString = "";
	public String m_selectString = "";
	/**
	 * Set by any unit change and cleared when back or clear saves, so leaving without a change
	 * skips the save.
	 */
	protected boolean m_bChangedData;
	
	public OptionsMenuPage(PTEngine engine){
		super(engine);
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.OPTI_Options);
		m_dwColor = PTEngine.OPTIONS_COLOR;
		m_changeString = Translator.GetTranslatedString(Translator.STND_change);
		m_selectString = Translator.GetTranslatedString(Translator.STND_select);
	}
	@Override
	public boolean LoadResources() {
		return true;
	}

	@Override
	public void DataUpdated() { }

	@Override
	public void Render(Graphics g) {
		super.Render(g);

		// Slides the page in from the right: a show factor of 0.5 gives an 88-pixel offset, and 1
		// gives 0.
		int xOffset = (int)(176 * (1.0f - m_currentShowFactor));
		
		// Row boxes start at y 36 and sit 30 pixels apart, drawn in half-transparent black; the
		// 20-pixel boxes at x 7 and x 149 hold the markers, and the 116-wide box at x 30 holds the
		// value.
		DrawAlphaRect(g, xOffset + 7, 36, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 7, 66, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 7, 96, 20, 20, 0x80000000);
		
		DrawAlphaRect(g, xOffset + 149, 36, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 149, 66, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 149, 96, 20, 20, 0x80000000);
		
		DrawAlphaRect(g, xOffset + 30, 36, 116, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 30, 66, 116, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 30, 96, 116, 20, 0x80000000);
		
		// The reset row spans the full width from x 7 to 169.
		DrawAlphaRect(g, xOffset + 7,126, 162, 20, 0x80000000);
		if(m_bDebug){
			DrawAlphaRect(g, xOffset + 7,156, 162, 20, 0x80000000);
			
			// Text x of 30 + 58 is the center of the 116-wide middle box, and each row's text y is
			// its box top plus 10.
			m_mediumFont.DrawString(g, "Debug Clear", xOffset + 30 + 58, 166, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		PImage selectionImage = null;
		
		// The selection frame image is borrowed from the main menu page
		MainMenuPage mmp = (MainMenuPage)(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
		if (mmp != null) {
			selectionImage = mmp.m_selectionImage;
		}
		
		// If the main menu page or its image is missing, no selection frame is drawn.
		if (selectionImage != null) {
			int y = m_selection;
			// Four 19-pixel corners cut from the image are placed 4 pixels outside the row, from y
			// 32 + 30*row to 60 + 30*row, so for row 1 the frame runs from y 62 to 90 around the
			// box at 66 to 86.
			g.drawRegion(selectionImage.GetImage(), 0, 0, 19, 19, 0, xOffset + 7 - 4, 32 + y*30, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(selectionImage.GetImage(), 19, 0, 19, 19, 0, xOffset + 149 + 20 + 4, 32 + y*30, Graphics.TOP | Graphics.RIGHT);
			g.drawRegion(selectionImage.GetImage(), 0, 19, 19, 19, 0, xOffset + 7 - 4, 60 + y*30, Graphics.BOTTOM | Graphics.LEFT);
			g.drawRegion(selectionImage.GetImage(), 19, 19, 19, 19, 0, xOffset + 149 + 20 + 4, 60 + y*30, Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.OPTI_ResetData), xOffset + 30 + 58, 136, Graphics.HCENTER | Graphics.VCENTER);
		// Speed unit
		if (DataHandler.m_speedUnit == DataHandler.SPEEDFORMAT_mph){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_mph), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (DataHandler.m_speedUnit == DataHandler.SPEEDFORMAT_kph){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_kph), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (DataHandler.m_speedUnit == DataHandler.SPEEDFORMAT_mpm){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_mpm), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}else if (DataHandler.m_speedUnit == DataHandler.SPEEDFORMAT_mpk){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_mpk), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		else{
			// Any speed value not matched above shows the mps label.
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_mps), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Energy unit
		if (DataHandler.m_energyUnit == DataHandler.ENERGYFORMAT_J){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_kj), xOffset + 30 + 58, 76, Graphics.HCENTER | Graphics.VCENTER);
		}else{
			// Any energy value other than ENERGYFORMAT_J shows kcal.
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_kcal), xOffset + 30 + 58, 76, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Distance unit
		if (DataHandler.m_distanceUnit == DataHandler.DISTFORMAT_km){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_km), xOffset + 30 + 58, 106, Graphics.HCENTER | Graphics.VCENTER);
		}else{
			// Any distance value other than km shows miles.
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(Translator.UNIT_mi), xOffset + 30 + 58, 106, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		// Markers in the side boxes
		m_smallFont.DrawString(g, "\u0012", xOffset + 7 + 10, 46, Graphics.HCENTER | Graphics.VCENTER);
		m_smallFont.DrawString(g, "\u0013", xOffset + 149 + 10, 46, Graphics.HCENTER | Graphics.VCENTER);
		
		m_smallFont.DrawString(g, "\u0012", xOffset + 7 + 10, 76, Graphics.HCENTER | Graphics.VCENTER);
		m_smallFont.DrawString(g, "\u0013", xOffset + 149 + 10, 76, Graphics.HCENTER | Graphics.VCENTER);
		
		m_smallFont.DrawString(g, "\u0012", xOffset + 7 + 10, 106, Graphics.HCENTER | Graphics.VCENTER);
		m_smallFont.DrawString(g, "\u0013", xOffset + 149 + 10, 106, Graphics.HCENTER | Graphics.VCENTER);
	
	}
	
	/**
	 * Each showing starts at row 0, so the left command starts as change; the bars are shown or
	 * hidden by the flags set in the constructor, both true for this page.
	 */
	public void OnShow() {
		super.OnShow();
		m_selection = 0;
		m_commandBar.SetLeftCommand(m_changeString);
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
	
	public void OnSystemKeyPressed(int keyCode) {
		if(keyCode == KEY_UP)
		{
			if(m_selection == 0){
				// Up wraps from the first row to the last, which is row 3 or row 4 depending on
				// m_bDebug; down wraps the other way.
				m_selection = (m_bDebug) ? 4: 3;
			}else
				m_selection--;
			
			// Rows 0 to 2 cycle a unit in place, so the left command reads change; the reset and
			// debug rows open a page or run an action, so it reads select.
			if(m_selection == 0 || m_selection == 1 || m_selection == 2){
				m_commandBar.SetLeftCommand(m_changeString);
			}else{
				m_commandBar.SetLeftCommand(m_selectString);
			}
		}
		if(keyCode == KEY_DOWN){
			if(m_selection == ((m_bDebug) ? 4: 3))
				m_selection = 0;
			else
				m_selection ++;
			
			if(m_selection == 0 || m_selection == 1 || m_selection == 2){
				m_commandBar.SetLeftCommand(m_changeString);
			}else{
				m_commandBar.SetLeftCommand(m_selectString);
			}
		}
		
		// Activation on rows 3 and 4 is handled here; on rows 0 to 2 it falls through to the next
		// block and acts like the right key.
		if(keyCode == KEY_ACTIVATE || keyCode == KEY_SOFT_LEFT){
				if(m_selection == 3){
					m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_Reset));
				}else if(m_selection == 4){

					// Debug clear resets the data, hides both bars and returns to the main menu
					// without saving.
					DataHandler.GetStaticInstance().ResetData(true);
					
					m_topBar.SetShowFactor(0.0f, true);
					m_commandBar.SetShowFactor(0.0f, true);
					
					m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));

			}
		}
		// Right on row 3 or 4 reaches this block but matches no row, so it does nothing.
		if((keyCode == KEY_RIGHT) || ((keyCode == KEY_SOFT_LEFT || keyCode == KEY_ACTIVATE) && (m_selection == 0 || m_selection == 1 || m_selection == 2))){
			if(m_selection == 0){
				m_bChangedData = true;

				// Right cycles speed forward through kph, mph, mps, mpm and mpk, then back to kph;
				// a value outside these leaves the unit unchanged but still marks the data as
				// changed.
				switch(DataHandler.m_speedUnit){
				case DataHandler.SPEEDFORMAT_mph:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mps;
					break;
				case DataHandler.SPEEDFORMAT_kph:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mph;
					break;
				case DataHandler.SPEEDFORMAT_mps:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mpm;
					break;
				case DataHandler.SPEEDFORMAT_mpm:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mpk;
					break;
				case DataHandler.SPEEDFORMAT_mpk:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_kph;
					break;
				}	
				
			}else if(m_selection == 1){
				m_bChangedData = true;

				// Energy and distance have only two values each, so forward and backward both
				// toggle.
				switch(DataHandler.m_energyUnit){
				case DataHandler.ENERGYFORMAT_Cal:
					DataHandler.m_energyUnit = DataHandler.ENERGYFORMAT_J;
					break;
				case DataHandler.ENERGYFORMAT_J:
					DataHandler.m_energyUnit = DataHandler.ENERGYFORMAT_Cal;
					break;
				}	
			}else if(m_selection == 2){
				m_bChangedData = true;

				switch(DataHandler.m_distanceUnit){
				case DataHandler.DISTFORMAT_mi:
					DataHandler.m_distanceUnit = DataHandler.DISTFORMAT_km;
					break;
				case DataHandler.DISTFORMAT_km:
					DataHandler.m_distanceUnit = DataHandler.DISTFORMAT_mi;
					break;
				}	
			}
		}
		if(keyCode == KEY_LEFT ){
			if(m_selection == 0){
				m_bChangedData = true;
				
				// Left walks the same speed cycle in reverse, so kph goes to mpk and mph goes back
				// to kph.
				switch(DataHandler.m_speedUnit){
				case DataHandler.SPEEDFORMAT_mph:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_kph;
					break;
				case DataHandler.SPEEDFORMAT_kph:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mpk;
					break;
				case DataHandler.SPEEDFORMAT_mps:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mph;
					break;
				case DataHandler.SPEEDFORMAT_mpm:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mps;
					break;
				case DataHandler.SPEEDFORMAT_mpk:
					DataHandler.m_speedUnit = DataHandler.SPEEDFORMAT_mpm;
					break;
				}	
				
			}else if(m_selection == 1){
				m_bChangedData = true;
				
				switch(DataHandler.m_energyUnit){
				case DataHandler.ENERGYFORMAT_Cal:
					DataHandler.m_energyUnit = DataHandler.ENERGYFORMAT_J;
					break;
				case DataHandler.ENERGYFORMAT_J:
					DataHandler.m_energyUnit = DataHandler.ENERGYFORMAT_Cal;
					break;
				}	
			}else if(m_selection == 2){
				m_bChangedData = true;
				
				switch(DataHandler.m_distanceUnit){
				case DataHandler.DISTFORMAT_mi:
					DataHandler.m_distanceUnit = DataHandler.DISTFORMAT_km;
					break;
				case DataHandler.DISTFORMAT_km:
					DataHandler.m_distanceUnit = DataHandler.DISTFORMAT_mi;
					break;
				}	
			}
		}
		if(keyCode == KEY_BACK || keyCode == KEY_CLEAR){
			// Back, saving changed settings
			
			m_topBar.SetShowFactor(0.0f, true);
			m_commandBar.SetShowFactor(0.0f, true);
			
			// The page change is requested before the save, and the save and RefreshData only run
			// when a unit changed since the last save.
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
			
			if(m_bChangedData){
				m_bChangedData = false;
				DataHandler.GetStaticInstance().SaveCollectedData();

				m_engine.RefreshData();
			}
		}
	}

}
