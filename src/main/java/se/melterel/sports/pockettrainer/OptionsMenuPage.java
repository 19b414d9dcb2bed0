package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

/**
 * Options page. Rows 0-2 cycle the speed, energy and distance units, row 3 opens page 9, and row 4
 * (debug clear) exists only when m_bDebug is set.
 */
public class OptionsMenuPage extends MenuPage {

	public int m_selection = 0;
	public boolean m_bDebug = false;
	public String m_changeString = "";
	public String m_selectString = "";
	protected boolean m_bChangedData;
	
	public OptionsMenuPage(PTEngine engine){
		super(engine);
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(64);
		m_dwColor = 0xFFFFFFFF;
		m_changeString = Translator.GetTranslatedString(94);
		m_selectString = Translator.GetTranslatedString(95);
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

		// Slides in from the right. The offset is 176 when hidden, 0 when shown, and 88 at factor
		// 0.5.
		int xOffset = (int)(176 * (1.0f - m_currentShowFactor));
		
		DrawAlphaRect(g, xOffset + 7, 36, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 7, 66, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 7, 96, 20, 20, 0x80000000);
		
		DrawAlphaRect(g, xOffset + 149, 36, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 149, 66, 20, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 149, 96, 20, 20, 0x80000000);
		
		DrawAlphaRect(g, xOffset + 30, 36, 116, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 30, 66, 116, 20, 0x80000000);
		DrawAlphaRect(g, xOffset + 30, 96, 116, 20, 0x80000000);
		
		DrawAlphaRect(g, xOffset + 7,126, 162, 20, 0x80000000);
		if(m_bDebug){
			DrawAlphaRect(g, xOffset + 7,156, 162, 20, 0x80000000);
			
			m_mediumFont.DrawString(g, "Debug Clear", xOffset + 30 + 58, 166, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		PImage selectionImage = null;
		
		// The selection frame image is borrowed from the main menu page
		MainMenuPage mmp = (MainMenuPage)(m_engine.GetMenuPage(1));
		if (mmp != null) {
			selectionImage = mmp.m_selectionImage;
		}
		
		if (selectionImage != null) {
			int y = m_selection;
			// Draws the four 19x19 corners of a 38x38 frame image around row m_selection. Rows are
			// 30 px apart: selection 2 puts the top at 92 and the bottom at 120.
			g.drawRegion(selectionImage.GetImage(), 0, 0, 19, 19, 0, xOffset + 7 - 4, 32 + y*30, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(selectionImage.GetImage(), 19, 0, 19, 19, 0, xOffset + 149 + 20 + 4, 32 + y*30, Graphics.TOP | Graphics.RIGHT);
			g.drawRegion(selectionImage.GetImage(), 0, 19, 19, 19, 0, xOffset + 7 - 4, 60 + y*30, Graphics.BOTTOM | Graphics.LEFT);
			g.drawRegion(selectionImage.GetImage(), 19, 19, 19, 19, 0, xOffset + 149 + 20 + 4, 60 + y*30, Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		m_mediumFont.DrawString(g, Translator.GetTranslatedString(65), xOffset + 30 + 58, 136, Graphics.HCENTER | Graphics.VCENTER);
		// Speed unit
		if (DataHandler.m_speedUnit == 0){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(20), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (DataHandler.m_speedUnit == 1){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(19), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (DataHandler.m_speedUnit == 3){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(70), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}else if (DataHandler.m_speedUnit == 4){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(111), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		else{
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(18), xOffset + 30 + 58, 46, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Energy unit
		if (DataHandler.m_energyUnit == 1){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(22), xOffset + 30 + 58, 76, Graphics.HCENTER | Graphics.VCENTER);
		}else{
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(21), xOffset + 30 + 58, 76, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Distance unit
		if (DataHandler.m_distanceUnit == 1){
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(16), xOffset + 30 + 58, 106, Graphics.HCENTER | Graphics.VCENTER);
		}else{
			m_mediumFont.DrawString(g, Translator.GetTranslatedString(17), xOffset + 30 + 58, 106, Graphics.HCENTER | Graphics.VCENTER);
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
	 * The selection resets to row 0, so the "change" label set below matches it.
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
				// Wraps from the top to the last row, which is 4 with debug on and 3 otherwise.
				m_selection = (m_bDebug) ? 4: 3;
			}else
				m_selection--;
			
			// Setting rows show the "change" label, action rows show "select".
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
		
		// Rows 3 and 4 react only to activate or left soft key. The block below handles rows 0-2,
		// so the two never both act on one press.
		if(keyCode == KEY_ACTIVATE || keyCode == KEY_SOFT_LEFT){
				if(m_selection == 3){
					m_engine.ChangePage(m_engine.GetMenuPage(9));
				}else if(m_selection == 4){

					// Debug clear resets the data, hides both bars and returns to page 1 without
					// saving.
					DataHandler.GetStaticInstance().ResetData(true);
					
					m_topBar.SetShowFactor(0.0f, true);
					m_commandBar.SetShowFactor(0.0f, true);
					
					m_engine.ChangePage(m_engine.GetMenuPage(1));

			}
		}
		// The right arrow steps forward on any row, but activate and left soft key step only on
		// rows 0-2. The speed order is 0, 2, 3, 4, 1, then back to 0. Values outside a switch's
		// cases stay unchanged.
		if((keyCode == KEY_RIGHT) || ((keyCode == KEY_SOFT_LEFT || keyCode == KEY_ACTIVATE) && (m_selection == 0 || m_selection == 1 || m_selection == 2))){
			if(m_selection == 0){
				m_bChangedData = true;

				switch(DataHandler.m_speedUnit){
				case 0:
					DataHandler.m_speedUnit = 2;
					break;
				case 1:
					DataHandler.m_speedUnit = 0;
					break;
				case 2:
					DataHandler.m_speedUnit = 3;
					break;
				case 3:
					DataHandler.m_speedUnit = 4;
					break;
				case 4:
					DataHandler.m_speedUnit = 1;
					break;
				}	
				
			}else if(m_selection == 1){
				m_bChangedData = true;

				switch(DataHandler.m_energyUnit){
				case 0:
					DataHandler.m_energyUnit = 1;
					break;
				case 1:
					DataHandler.m_energyUnit = 0;
					break;
				}	
			}else if(m_selection == 2){
				m_bChangedData = true;

				switch(DataHandler.m_distanceUnit){
				case 0:
					DataHandler.m_distanceUnit = 1;
					break;
				case 1:
					DataHandler.m_distanceUnit = 0;
					break;
				}	
			}
		}
		// Steps backward through the same orders, so left then right returns to the starting unit.
		if(keyCode == KEY_LEFT ){
			if(m_selection == 0){
				m_bChangedData = true;
				
				switch(DataHandler.m_speedUnit){
				case 0:
					DataHandler.m_speedUnit = 1;
					break;
				case 1:
					DataHandler.m_speedUnit = 4;
					break;
				case 2:
					DataHandler.m_speedUnit = 0;
					break;
				case 3:
					DataHandler.m_speedUnit = 2;
					break;
				case 4:
					DataHandler.m_speedUnit = 3;
					break;
				}	
				
			}else if(m_selection == 1){
				m_bChangedData = true;
				
				switch(DataHandler.m_energyUnit){
				case 0:
					DataHandler.m_energyUnit = 1;
					break;
				case 1:
					DataHandler.m_energyUnit = 0;
					break;
				}	
			}else if(m_selection == 2){
				m_bChangedData = true;
				
				switch(DataHandler.m_distanceUnit){
				case 0:
					DataHandler.m_distanceUnit = 1;
					break;
				case 1:
					DataHandler.m_distanceUnit = 0;
					break;
				}	
			}
		}
		if(keyCode == KEY_BACK || keyCode == KEY_CLEAR){
			// Back, saving changed settings
			
			m_topBar.SetShowFactor(0.0f, true);
			m_commandBar.SetShowFactor(0.0f, true);
			
			m_engine.ChangePage(m_engine.GetMenuPage(1));
			
			// Saves and refreshes only if a unit changed. The flag is cleared first.
			if(m_bChangedData){
				m_bChangedData = false;
				DataHandler.GetStaticInstance().SaveCollectedData();

				m_engine.RefreshData();
			}
		}
	}

}
