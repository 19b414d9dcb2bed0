/*
 * Builds a list of summary figures from the data handler's totals and draws it as a column of
 * result boxes beside a scrollbar. UpdateList refills the list, and DataUpdated then copies its
 * length into the scrollbar, whose value is the index of the top box. Up and down keys step that
 * value, RenderBackground eases a pixel offset toward it, and Render draws each box at that
 * offset. Boxes and scrollbar slide in horizontally with the show factor.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PImage;

import javax.microedition.lcdui.Graphics;

public class ResultsMenuPage
	extends MenuPage
{
	PDL m_results;
	PDL.PDLIter m_iter;
	Scrollbar m_scrollbar;
	/**
	 * Pixel offset of the list, negative when scrolled down. It trails the scrollbar value and is
	 * updated only in RenderBackground.
	 */
	int m_scrollValue;

    public ResultsMenuPage(PTEngine engine)
    {
    	super(engine);
    	m_results = new PDL();
    	m_iter = new PDL.PDLIter();
    	m_scrollbar = new Scrollbar(); 
    	m_bShowCommandBar = true;
    	m_bShowTopBar = true;
    	m_pageName = Translator.GetTranslatedString(Translator.RESU_Results);
    	m_dwColor = PTEngine.RESULTS_COLOR;
    	m_iter.SetList(m_results);

		// x 328 is where RenderBackground places the scrollbar at show factor zero, fully slid out
		// to the right.
		m_scrollbar.SetLocation(328, 35, 14, 150);
		m_scrollbar.SetFont(m_smallFont);
        // The list is still empty here because UpdateList has not run, so DataUpdated sets the
        // real length.
        m_scrollbar.SetLength(m_results.GetLength());
        m_scrollbar.SetPageSize(4);
        m_scrollbar.SetValue(0);
    }

    public boolean LoadResources()
    {
		return true;
    }
    
    /**
     * Fills ten boxes: six totals, then four per-day averages. The two background colors alternate
     * so neighbouring rows differ.
     */
    public void UpdateList()
    {
		// Delete the old list.
		m_results.Clear();

		// Fetch the data from the data handler.
		DataHandler data = DataHandler.GetStaticInstance();
		TotalData totalData = data.GetTotalData();

		// Add the new data.
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_TotalTrainSessions), "" + totalData.m_nTrainingSessions, 0x80000000));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_TotalTrainingMileage), ""
			+ DataHandler.GetConvertedDistanceString(totalData.m_fTotalTrainingDistance, true), 0x80808080));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_TotalTrainingTime), ""
			+ DataHandler.HoursToTimeString(totalData.m_fTotalTrainingTime, true), 0x80000000));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_TotalTrainingEnergy), ""
			+ DataHandler.GetConvertedEnergyString(totalData.m_fTotalTrainingEnergy, true), 0x80808080));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_TotalStepCount), "" + totalData.m_nTotalStepCount, 0x80000000));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_TotalMileage), ""
			+ DataHandler.GetConvertedDistanceString(totalData.m_fTotalDistance, true), 0x80808080));
		
		// Calculate the per day data.
		float stepsPerDay = 0.0f;
		float distPerDay = 0.0f;
		float trainingPerDay = 0.0f;
		float energyPerDay = 0.0f;
		
		// With fewer than one registered day the averages stay zero instead of dividing by zero.
		// Example: 7000 steps over 7 days gives 1000 steps per day.
		if(totalData.m_nDaysRegistered >= 1)
		{
			stepsPerDay = (float) totalData.m_nTotalStepCount / (float) totalData.m_nDaysRegistered;
			distPerDay = totalData.m_fTotalDistance / (float) totalData.m_nDaysRegistered;
			energyPerDay = totalData.m_fTotalEnergy / (float) totalData.m_nDaysRegistered;
		}
		if(totalData.m_nTrainingDaysRegistered >= 1)
		{
			// Training time is averaged over training days only, not all registered days.
			trainingPerDay = totalData.m_fTotalTrainingTime / (float) totalData.m_nTrainingDaysRegistered;
		}

		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_AverageSteps), ""
			+ DataHandler.DoubleToString(stepsPerDay, 0, 0), 0x80000000));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_AverageMileage), ""
			+ DataHandler.GetConvertedDistanceString(distPerDay, true), 0x80808080));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_AverageTraining), ""
			+ DataHandler.HoursToTimeString(trainingPerDay, true), 0x80000000));
		m_results.AddLast(new ResultBox(Translator.GetTranslatedString(Translator.RESU_AverageEnergy), ""
			+ DataHandler.GetConvertedEnergyString(energyPerDay, true), 0x80808080));
    }
    
    public void DataUpdated()
   	{
   		UpdateList();
        // Must follow UpdateList so the length, which limits scrolling, matches the new box count.
        m_scrollbar.SetLength(m_results.GetLength());
   	}

	public void OnShow()
	{
		super.OnShow();

		// Puts the scrollbar back at its slid-out position so it animates in from the right.
		m_scrollbar.SetLocation(328, 35, 14, 150);
		m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.RESU_detailed));
    	m_commandBar.SetRightCommand("");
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
	
	public void OnSystemKeyRepeated(int key)
	{
		if(key == KEY_UP)
		{
			int val = m_scrollbar.GetValue();
			if(val > 0)
			{
				val--;
			}

			m_scrollbar.SetValue(val);
		}
		if(key == KEY_DOWN)
		{
			int val = m_scrollbar.GetValue();
			int len = m_scrollbar.GetLength();
			// The top index stops at length minus 3. With ten boxes the value tops out at 7,
			// putting boxes 7 to 9 at y 35, 75 and 115 inside the list area.
			if(val < len - 3)
			{
				val++;
			}

			m_scrollbar.SetValue(val);
		}
	}

	public void OnSystemKeyPressed(int key)
	{
		// Back and clear hide both bars and go to the main menu. The left soft key and activate go
		// to the detailed results with the bars left as they are.
		if(key == KEY_BACK || key == KEY_CLEAR)
		{
			m_topBar.SetShowFactor(0.0f, true);
			m_commandBar.SetShowFactor(0.0f, true);
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
		}
		if(key == KEY_SOFT_LEFT || key == KEY_ACTIVATE)
		{
			m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_DetailedResults));
		}
		if(key == KEY_UP)
		{
			int val = m_scrollbar.GetValue();
			if(val > 0)
			{
				val--;
			}

			m_scrollbar.SetValue(val);
		}
		if(key == KEY_DOWN)
		{
			int val = m_scrollbar.GetValue();
			int len = m_scrollbar.GetLength();
			if(val < len - 3)
			{
				val++;
			}

			m_scrollbar.SetValue(val);
		}
	}

	public void RenderBackground(Graphics graphics, PImage background)
	{
		super.RenderBackground(graphics, background);

		// Simple animation to the scrollbar -- move up or down to the correct position.
		int desiredScrollValue = -40 * m_scrollbar.GetValue();
		// Halves the remaining gap each frame using integer division. Moving from value 0 to 1
		// gives -20, then -30, then -35.
		m_scrollValue = (m_scrollValue + desiredScrollValue) / 2;

		m_iter.Rewind();
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();

		// At show factor 1 the scrollbar sits at x 152, just right of the list.
		m_scrollbar.SetLocation(152 + (int) (176 * (1.0f - m_currentShowFactor)), 35, 14, 150);
		m_scrollbar.RenderBackground(graphics, background);
     	
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void Render(Graphics graphics)
	{
		super.Render(graphics);
		
		// Render the visible part of the scrollbar.
		m_scrollbar.Render(graphics);

		m_iter.Rewind();
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        
		int x = 10;
		int y = 35 + m_scrollValue;
		ResultBox box;
		
		x -= (int) (176 * (1.0f - m_currentShowFactor));

		// Each lower box shifts a further offsetX left, staggering the slide. At show factor 0.5
		// the first box is at x -78 and the second at -83.
		int offsetX = (int) (10 * (1.0f - m_currentShowFactor));

		while((box = (ResultBox) m_iter.GetStep()) != null)
		{
			{
	            // Set before each box because ResultBox.Render reads the clip to skip boxes
	            // outside the list area.
	            graphics.setClip(10, 35, 136, 150);
				box.Render(graphics, x, y, m_smallFont, m_mediumFont);
			}

			// Increase y and decrease x and offset and continue looping.
			y += 40;
			x -= offsetX;

		}

		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
