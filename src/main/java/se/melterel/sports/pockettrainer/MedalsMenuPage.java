/*
 * Holds the twelve-medal selection that the medal info page also reads and writes, and draws the
 * medals as a 4 by 3 grid. Key presses only change m_desiredMedal. RenderBackground then copies it
 * into m_currentMedal each frame, and Render draws the highlight and name from m_currentMedal.
 * Each medal's status from DataHandler picks either the locked image, or a status back plus that
 * medal's cell from the small medal sheet. Soft-left or activate opens the medal info page, whose
 * OnShow copies m_desiredMedal into m_currentMedal.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class MedalsMenuPage extends MenuPage 
{
	protected PImage      	m_medal;
	protected PImage      	m_selectionImage;	
	/**
	 * Index of the medal drawn as selected, 0 to 11, in row-major order across the grid.
	 */
	public int m_currentMedal;
	/**
	 * Pending selection set by keys and by the info page; the key handlers wrap it so it stays
	 * within 0 to 11.
	 */
	public int m_desiredMedal;
	public String m_medalNames[] = new String[12];
	
	protected PImage        m_medals = new PImage();
	/**
	 * Indexed by medal status minus one, so status 1 uses the first entry; status 0 uses m_medal
	 * instead.
	 */
	protected PImage        m_medalBacks[] = new PImage[3];

	public MedalsMenuPage(PTEngine engine) 
	{
		super(engine);
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.MEDA_Medals);
		m_dwColor = PTEngine.MEDALS_COLOR;
		m_currentMedal=0;
		m_desiredMedal=0;
		m_medalNames[0]=Translator.GetTranslatedString(Translator.MEDA_Fitness);
		m_medalNames[1]=Translator.GetTranslatedString(Translator.MEDA_TotalFitness);
		m_medalNames[2]=Translator.GetTranslatedString(Translator.MEDA_EnergyBoost);
		m_medalNames[3]=Translator.GetTranslatedString(Translator.MEDA_WeightWatcher);
		m_medalNames[4]=Translator.GetTranslatedString(Translator.MEDA_Vagabond);
		m_medalNames[5]=Translator.GetTranslatedString(Translator.MEDA_Wanderer);
		m_medalNames[6]=Translator.GetTranslatedString(Translator.MEDA_Jogger);
		m_medalNames[7]=Translator.GetTranslatedString(Translator.MEDA_Endurance);
		m_medalNames[8]=Translator.GetTranslatedString(Translator.MEDA_Runner);
		m_medalNames[9]=Translator.GetTranslatedString(Translator.MEDA_Sprinter);
		m_medalNames[10]=Translator.GetTranslatedString(Translator.MEDA_AroundTheWorld);
		m_medalNames[11]=Translator.GetTranslatedString(Translator.MEDA_QuizMaster);
	}
	
	public boolean LoadResources()	
	{		
		m_medal = PImage.LoadImage("/medal_locked.png", false);
		m_selectionImage = PImage.LoadImage("/symbol_selection.png", false);
		m_medals = PImage.LoadImage("/medals_small.png", false);
		m_medalBacks[0] = PImage.LoadImage("/medal_brons_1.png", false);
        m_medalBacks[1] = PImage.LoadImage("/medal_silver_1.png", false);
        m_medalBacks[2] = PImage.LoadImage("/medal_gold_1.png", false);
	
		
		return true;
	}

	public void DataUpdated() {
	}

    public void OnShow()
    {
    	// Drops any pending move so the page reopens on the medal last drawn.
    	m_desiredMedal=m_currentMedal;
        super.OnShow();
        m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.STND_info));
        m_commandBar.SetRightCommand("");
        m_topBar.SetText(m_pageName);
        if (IsCommandBarVisible())
            m_commandBar.SetShowFactor(1,true);
        else
            m_commandBar.SetShowFactor(0,true);
        if (IsTopBarVisible())
            m_topBar.SetShowFactor(1,true);
        else
            m_topBar.SetShowFactor(0,true);
    }
    
	/**
	 * Held keys repeat the same grid moves as OnSystemKeyPressed, without the page changes.
	 */
	public void OnSystemKeyRepeated(int key)
    {
        if (key == KEY_UP)
        {
        	// Up moves back one row of four and wraps: from 1 it goes to -3, then to 9.
        	m_desiredMedal-=4;
        	if (m_desiredMedal<0)
        		m_desiredMedal+=12;
        }
        if (key == KEY_DOWN)
        {
        	// Down wraps the same way: from 9 it goes to 13, then to 1.
        	m_desiredMedal+=4;
        	if (m_desiredMedal>=12)
        		m_desiredMedal-=12;
        }
        if (key == KEY_LEFT)
        {
        	// Left stays within the row. From 4, divval is 1 and restval is 0, which becomes -1
        	// and then 3, giving 7.
        	int divval = m_desiredMedal/4;
        	int restval = m_desiredMedal-(divval*4);
        	restval--;
        	if (restval < 0)
        		restval+=4;
        	m_desiredMedal = divval*4+restval;
        }
        if (key == KEY_RIGHT)
        {
        	// Right from 7: divval is 1 and restval goes from 3 to 4 and then wraps to 0, giving
        	// 4.
        	int divval = m_desiredMedal/4;
        	int restval = m_desiredMedal-(divval*4);
        	restval++;
        	if (restval >= 4)
        		restval-=4;
        	m_desiredMedal = divval*4+restval;
        }
    }
	
    public void OnSystemKeyPressed(int key)
    {
        if (key == KEY_BACK || key==KEY_CLEAR)
        {
            m_topBar.SetShowFactor(0, true);
            m_commandBar.SetShowFactor(0, true);
            m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
        }

        if (key == KEY_SOFT_LEFT || (key==KEY_ACTIVATE))
        {
            // The info page's OnShow takes this page's m_desiredMedal as its current medal.
            m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MedalInfo));
        }

        if (key == KEY_UP)
        {
        	m_desiredMedal-=4;
        	if (m_desiredMedal<0)
        		m_desiredMedal+=12;
        }
        if (key == KEY_DOWN)
        {
        	m_desiredMedal+=4;
        	if (m_desiredMedal>=12)
        		m_desiredMedal-=12;
        }
        if (key == KEY_LEFT)
        {
        	int divval = m_desiredMedal/4;
        	int restval = m_desiredMedal-(divval*4);
        	restval--;
        	if (restval < 0)
        		restval+=4;
        	m_desiredMedal = divval*4+restval;
        }
        if (key == KEY_RIGHT)
        {
        	int divval = m_desiredMedal/4;
        	int restval = m_desiredMedal-(divval*4);
        	restval++;
        	if (restval >= 4)
        		restval-=4;
        	m_desiredMedal = divval*4+restval;
        }
    }
	
    @Override
	public void RenderBackground(Graphics graphics, PImage background) {
		super.RenderBackground(graphics, background);
		// Copying here, before Render, makes a key move show in the same frame's highlight and
		// name.
		m_currentMedal=m_desiredMedal;
	}
    
    public void Render(Graphics graphics)
    {
    	super.Render(graphics);

        // At show factor 1 the offset is 0; at 0 it is 176 pixels. The grid uses -offsetX while
        // the name strip uses +offsetX, so they slide in opposite directions.
        int offsetX = (int)(176.f*(1-m_currentShowFactor));
        
        DrawAlphaRect(graphics, 7+offsetX, 159, 162, 29, 0x80000000);
        
        // 4 x 3 grid of medals
        for (int y=0;y<3;y++)
    	{
    		for (int x=0;x<4;x++)
			{
    			// y*4 and y<<2 give the same cell index. The selected cell gets the selection
    			// image, centred 18 pixels into its 36-pixel cell, in place of the dark square.
    			if ((x+(y*4)) == m_currentMedal && m_selectionImage != null)
    			{
    				graphics.drawImage(m_selectionImage.GetImage(), -offsetX + 7 + x*42 + 18, 33 + y*42 + 18, Graphics.HCENTER | Graphics.VCENTER);
    			}
    			else if (m_currentMedal != (x+(y<<2)))
    				DrawAlphaRect(graphics, -offsetX + 7 + x*42, 33 + y*42, 36, 36, 0x80000000);
    			
                // Status 0 draws the locked image; any other status indexes m_medalBacks at status
                // minus one.
                int medalStatus = DataHandler.GetStaticInstance().m_medalAchieved[x + (y*4)];
                if (medalStatus == 0)
                {
                    if (m_medal != null)
                    {
                        if (m_medal.IsAlphaImage())
                            graphics.drawRGB(m_medal.GetBuffer(), 0, m_medal.GetWidth(), -offsetX + 4 + 7 + x*42, 37 + y*42, m_medal.GetWidth(), m_medal.GetHeight(), true);
                        else
                            graphics.drawImage(m_medal.GetImage(), -offsetX + 4 + 7 + x*42, 37 + y*42, Graphics.TOP | Graphics.LEFT);
                    }
                }
                else
                {
                    if (m_medalBacks[medalStatus-1] != null)
                    {
                        if (m_medalBacks[medalStatus-1].IsAlphaImage())
                            graphics.drawRGB(m_medalBacks[medalStatus-1].GetBuffer(), 0, m_medalBacks[medalStatus-1].GetWidth(), -offsetX + 1 + 7 + x*42, 34 + y*42, m_medalBacks[medalStatus-1].GetWidth(), m_medalBacks[medalStatus-1].GetHeight(), true);
                        else
                            graphics.drawImage(m_medalBacks[medalStatus-1].GetImage(), -offsetX + 1 + 7 + x*42, 34 + y*42, Graphics.TOP | Graphics.LEFT);
                    }

                    
                    // The sheet is a vertical strip of 26-pixel cells, so medal 5 is read from y =
                    // 130.
                    if (m_medals != null)
                        graphics.drawRegion(m_medals.GetImage(), 0, 26*(x+(y*4)), 26, 26, 0, 4 - offsetX + 7 + x*42, 37 + y*42, Graphics.TOP | Graphics.LEFT);

                }
    		}
    	}
        
        // The name follows m_currentMedal, which was already updated from m_desiredMedal this
        // frame.
        m_smallFont.DrawString(graphics, m_medalNames[m_currentMedal], offsetX + 7 + 81, 173, Graphics.HCENTER | Graphics.VCENTER);
    }     
}
