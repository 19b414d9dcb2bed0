package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PImage;
import com.aldabex.libpbx.PSystem;

import javax.microedition.lcdui.Graphics;

public class DiagramsMenuPage extends MenuPage{
    final static int		DIAGRAM_X1		= 22;
    final static int		DIAGRAM_Y1		= 60;

    static int				DIAGRAM_CELLS_WIDTH		= 14;
    static int				DIAGRAM_CELLS_HEIGHT	= 9;
    static int				DIAGRAM_CELL_SIZE_X		= 10;
    static int				DIAGRAM_CELL_SIZE_Y		= 10;

    static int				DIAGRAM_WIDTH	= DIAGRAM_CELLS_WIDTH*DIAGRAM_CELL_SIZE_X;
    static int				DIAGRAM_HEIGHT	= DIAGRAM_CELLS_HEIGHT*DIAGRAM_CELL_SIZE_Y;

    static int				DIAGRAM_X2		= DIAGRAM_X1 + DIAGRAM_WIDTH;
    static int				DIAGRAM_Y2		= DIAGRAM_Y1 + DIAGRAM_HEIGHT;


    final static int		DIAGRAM_XFUNC_Sessions			= 0;
    final static int		DIAGRAM_XFUNC_Days			= 1;
    final static int		DIAGRAM_XFUNC_Weeks			= 2;
    final static int		DIAGRAM_XFUNC_Months		= 3;
    final static int		DIAGRAM_XFUNC_Years			= 4;
    
    final static int		DIAGRAM_XFUNC_COUNT			= 5;

    final static int		DIAGRAM_YFUNC_TrainingTime		= 0;
    final static int		DIAGRAM_YFUNC_Sessions			= 1;
    final static int		DIAGRAM_YFUNC_TotalCalories		= 2;
    final static int		DIAGRAM_YFUNC_Footsteps			= 3;
    final static int		DIAGRAM_YFUNC_Distance			= 4;
    final static int		DIAGRAM_YFUNC_SessionSpeed		= 5;
    
    final static int		DIAGRAM_YFUNC_COUNT			= 6;

    PImage					m_diagramBuffer;

    PImage					m_diagramMarker;
    PImage					m_diagramMarker2;

    PImage					m_analyzeXMarker;
    PImage					m_analyzeYMarker;
    PImage					m_analyzeMarker;

    PImage[]				m_diagramAxis;
    PImage[]				m_diagramAxisMarker;

    boolean					m_bAnalyze;
	
	public DiagramsMenuPage(PTEngine engine)
	{
		super(engine);
		m_bShowCommandBar	= true;
		m_bShowTopBar		= true;
		m_pageName			= Translator.GetTranslatedString(Translator.DIAG_Diagrams);
		m_diagramAxis		= new PImage[2];
		m_diagramAxisMarker		= new PImage[2];
        m_dwColor           = PTEngine.DIAGRAMS_COLOR;

        m_bAnalyze		= false;

        XFuncNames          = new String[DIAGRAM_XFUNC_COUNT];
	      YFuncNames          = new String[DIAGRAM_YFUNC_COUNT];
	      XFuncIntervalString = new String[DIAGRAM_XFUNC_COUNT];
	      YFuncIntervalString = new String[DIAGRAM_YFUNC_COUNT];

        XFuncNames[DIAGRAM_XFUNC_Sessions]              = Translator.GetTranslatedString(Translator.DIAG_Session);
        XFuncNames[DIAGRAM_XFUNC_Days]              = Translator.GetTranslatedString(Translator.DIAG_Days);
        XFuncNames[DIAGRAM_XFUNC_Weeks]             = Translator.GetTranslatedString(Translator.DIAG_Weeks);
        XFuncNames[DIAGRAM_XFUNC_Months]            = Translator.GetTranslatedString(Translator.DIAG_Months);
        XFuncNames[DIAGRAM_XFUNC_Years]             = Translator.GetTranslatedString(Translator.DIAG_Years);

        XFuncIntervalString[DIAGRAM_XFUNC_Sessions]     = "(1 - 20)";
        XFuncIntervalString[DIAGRAM_XFUNC_Days]     = "(1 - 30)";
        XFuncIntervalString[DIAGRAM_XFUNC_Months]   = "(1 - 12)";
        XFuncIntervalString[DIAGRAM_XFUNC_Weeks]    = "(1 - 10)";
        XFuncIntervalString[DIAGRAM_XFUNC_Years]    = "(1 - 5)";


        YFuncNames[DIAGRAM_YFUNC_TrainingTime]          = Translator.GetTranslatedString(Translator.DIAG_TimeTrained);
        YFuncNames[DIAGRAM_YFUNC_Sessions]              = Translator.GetTranslatedString(Translator.DIAG_Sessions);
        YFuncNames[DIAGRAM_YFUNC_TotalCalories]         = Translator.GetTranslatedString(Translator.DIAG_TotalCal);
        YFuncNames[DIAGRAM_YFUNC_Footsteps]             = Translator.GetTranslatedString(Translator.DIAG_Footsteps);
        YFuncNames[DIAGRAM_YFUNC_Distance]              = Translator.GetTranslatedString(Translator.DIAG_Distance);
        YFuncNames[DIAGRAM_YFUNC_SessionSpeed]          = Translator.GetTranslatedString(Translator.DIAG_Speed);

        YFuncIntervalString[DIAGRAM_YFUNC_TrainingTime]     = "(0 - 5 hours)";
        YFuncIntervalString[DIAGRAM_YFUNC_Sessions]     = "(0 - 30 sessions)";
        YFuncIntervalString[DIAGRAM_YFUNC_TotalCalories]    = "(0 - 10.000 kCal)";
        YFuncIntervalString[DIAGRAM_YFUNC_Footsteps]    = "(0 - 50000 steps)";
        YFuncIntervalString[DIAGRAM_YFUNC_Distance]     = "(0 - 10 km)";
        YFuncIntervalString[DIAGRAM_YFUNC_SessionSpeed] = "(0 - 20 m/s)";

	}

    String[]					YFuncNames;
    String[]					XFuncNames;
    String[]					XFuncIntervalString;
    String[]					YFuncIntervalString;

    int							m_currentYFunc;
    int							m_currentXFunc;

    int							m_selectedXValue;

    boolean						m_bDiagramIsDirty = true;

	public boolean LoadResources()
	{
		m_diagramBuffer = PImage.LoadImage("/background.png", true);
		
		if(m_diagramBuffer != null)
		{
			m_diagramBuffer.ReleaseImage();
			m_diagramAxis[0] = PImage.LoadImage("/diagram_x_axis.png", false);
			m_diagramAxis[1] = PImage.LoadImage("/diagram_y_axis.png", false);

			m_diagramAxisMarker[0] = PImage.LoadImage("/diagram_x_axis_marker.png", false);
			m_diagramAxisMarker[1] = PImage.LoadImage("/diagram_y_axis_marker.png", false);

			m_diagramMarker = PImage.LoadImage("/diagram_marker_white.png", true);
			m_diagramMarker2 = PImage.LoadImage("/diagram_marker_red.png", true);

			m_analyzeXMarker	= PImage.LoadImage("/diagram_analyze_x.png", false);
			m_analyzeYMarker	= PImage.LoadImage("/diagram_analyze_y.png", false);
			m_analyzeMarker		= PImage.LoadImage("/diagram_analyze_aim.png", false);
			
			return true;
		}
		else
			PSystem.Error("Failed to load background image!");
			
	    return false;
	}

    int GetGoodMax(float fMaxVal)
    {
        if(fMaxVal < 0.0f)
            return 0;
        else if(fMaxVal <= 1.0f)
            return 1;
        else if(fMaxVal <= 2.0f)
            return 2;
        else if(fMaxVal <= 5.0f)
            return 5;
        else if(fMaxVal <= 10.0f)
            return 10;
        else if(fMaxVal <= 20.0f)
            return 20;
        else if(fMaxVal <= 25.0f)
            return 25;
        else if(fMaxVal <= 50.0f)
            return 50;
        else if(fMaxVal <= 100.0f)
            return 100;
        else if(fMaxVal <= 200.0f)
            return 200;
        else if(fMaxVal <= 500.0f)
            return 500;
        else if(fMaxVal <= 1000.0f)
            return 1000;
        else if(fMaxVal <= 2000.0f)
            return 2000;
        else if(fMaxVal <= 5000.0f)
            return 5000;
        else if(fMaxVal <= 10000.0f)
            return 10000;
        else if(fMaxVal <= 20000.0f)
            return 20000;
        else if(fMaxVal <= 50000.0f)
            return 50000;
        else if(fMaxVal <= 100000.0f)
            return 100000;
        else if(fMaxVal <= 200000.0f)
            return 200000;
        else if(fMaxVal <= 500000.0f)
            return 500000;
        else if(fMaxVal <= 1000000.0f)
            return 1000000;
        else if(fMaxVal <= 2000000.0f)
            return 2000000;
        else if(fMaxVal <= 5000000.0f)
            return 5000000;
        else
            return (int)Math.ceil(fMaxVal);
    }
    int GetGoodGridSizeY(float fMaxVal)
    {
        if(fMaxVal < 0.0f)
            return 0;
        else if(fMaxVal <= 1.0f)
            return 10;
        else if(fMaxVal <= 2.0f)
            return 10;
        else if(fMaxVal <= 5.0f)
            return 5;
        else if(fMaxVal <= 10.0f)
            return 10;
        else if(fMaxVal <= 20.0f)
            return 10;
        else if(fMaxVal <= 25.0f)
            return 5;
        else if(fMaxVal <= 50.0f)
            return 5;
        else if(fMaxVal <= 100.0f)
            return 10;
        else if(fMaxVal <= 200.0f)
            return 10;
        else if(fMaxVal <= 500.0f)
            return 5;
        else if(fMaxVal <= 1000.0f)
            return 10;
        else if(fMaxVal <= 2000.0f)
            return 10;
        else if(fMaxVal <= 5000.0f)
            return 5;
        else if(fMaxVal <= 10000.0f)
            return 10;
        else if(fMaxVal <= 20000.0f)
            return 10;
        else if(fMaxVal <= 50000.0f)
            return 5;
        else if(fMaxVal <= 100000.0f)
            return 10;
        else if(fMaxVal <= 200000.0f)
            return 10;
        else if(fMaxVal <= 500000.0f)
            return 5;
        else if(fMaxVal <= 1000000.0f)
            return 10;
        else if(fMaxVal <= 2000000.0f)
            return 10;
        else if(fMaxVal <= 5000000.0f)
            return 5;
        else
            return 10;
    }
    boolean IsDiagramValid()
    {
        if(m_currentYFunc == DIAGRAM_YFUNC_Sessions  &&
            m_currentXFunc == DIAGRAM_XFUNC_Sessions)
            return false;

        return true;
    }

   void AutoScaleDiagram(Diagram diagram, int xFunc, int yFunc)
    {
       float floatmin 	= 1000000000000.0f;
       float floatmax 	= -1000000000000.0f;

        int q;
        for(q=0; q<diagram.GetXCount(); q++)
        {
            if(diagram.m_data[q] < floatmin)
	  	{
               floatmin = diagram.m_data[q];
            	}
            if(diagram.m_data[q] > floatmax)
              	{
               floatmax = diagram.m_data[q];
	  	}
        }

       int nMaxVal = (int)Math.ceil(floatmax);

        //pick a rounded maximum and update the interval label
             switch(yFunc)
             {
                case DIAGRAM_YFUNC_TrainingTime:
                {	
                    nMaxVal = GetGoodMax(floatmax);
                    YFuncIntervalString[DIAGRAM_YFUNC_TrainingTime] = "(" + 0 + " - " + nMaxVal + " " + Translator.GetTranslatedString(Translator.UNIT_hours) + ")";
                }break;
                case DIAGRAM_YFUNC_Sessions:
                {
                    nMaxVal = GetGoodMax(floatmax);
                    YFuncIntervalString[DIAGRAM_YFUNC_Sessions] = "(" + 0 + " - " + nMaxVal + " " + Translator.GetTranslatedString(Translator.UNIT_sessions) + ")";
                }break;
                case DIAGRAM_YFUNC_Footsteps:
                {
                    nMaxVal = GetGoodMax(floatmax);
                    YFuncIntervalString[DIAGRAM_YFUNC_Footsteps] = "(" + 0 + " - " + nMaxVal + " " + Translator.GetTranslatedString(Translator.UNIT_steps) + ")";
                }break;
                case DIAGRAM_YFUNC_Distance:
                {
                	floatmax = DataHandler.GetConvertedDistance(floatmax);
                    nMaxVal = GetGoodMax(floatmax);
                    YFuncIntervalString[DIAGRAM_YFUNC_Distance] = "(" + 0 + " - " + nMaxVal + " " + DataHandler.GetDistanceUnitString() + ")";
                }break;
                case DIAGRAM_YFUNC_TotalCalories:
                {
                	floatmax = DataHandler.GetConvertedEnergy(floatmax);
                    nMaxVal = GetGoodMax(floatmax);
                    YFuncIntervalString[DIAGRAM_YFUNC_TotalCalories] = "(" + 0 + " - " + nMaxVal + " " + DataHandler.GetEnergyUnitString() + ")";                   
                }break;
                case DIAGRAM_YFUNC_SessionSpeed:
                {
                    floatmin = 1000000000000.0f;
                    floatmax = 0.0f;
                 
                    for(q=0; q<diagram.GetXCount(); q++)
                    {
                    	if(DataHandler.GetConvertedSpeed(diagram.m_data[q]) > DataHandler.GetConvertedSpeed(floatmax))
                    	{
                    		floatmax = diagram.m_data[q];
                    	}
                    }
                 
                    if(floatmax == -1000000000000.0f)
                    {
                        floatmin = 0;
                        floatmax = 1;
                    }
                 
                    nMaxVal = (int)Math.ceil(floatmax);

                    floatmax = DataHandler.GetConvertedSpeed(floatmax);
                    nMaxVal = GetGoodMax(floatmax);
                    YFuncIntervalString[DIAGRAM_YFUNC_SessionSpeed] = "(" + 0 + " - " + nMaxVal + " " + DataHandler.GetSpeedUnitString() + ")";
                }break;
                default:
                {
                 
                }break;
            }


               
        //set diagram and grid
        DIAGRAM_CELLS_WIDTH = diagram.m_data.length  - 1;

        if(DIAGRAM_CELLS_WIDTH >= 19)
            DIAGRAM_CELLS_WIDTH = 9;

        DIAGRAM_CELL_SIZE_X = 140/DIAGRAM_CELLS_WIDTH;

        DIAGRAM_CELLS_HEIGHT = GetGoodGridSizeY(floatmax);
        DIAGRAM_CELL_SIZE_Y = 90/DIAGRAM_CELLS_HEIGHT;

        DIAGRAM_WIDTH  	= DIAGRAM_CELLS_WIDTH*DIAGRAM_CELL_SIZE_X;
        DIAGRAM_HEIGHT 	= DIAGRAM_CELLS_HEIGHT*DIAGRAM_CELL_SIZE_Y;

        DIAGRAM_X2 		= DIAGRAM_X1 + DIAGRAM_WIDTH;
        DIAGRAM_Y2 		= DIAGRAM_Y1 + DIAGRAM_HEIGHT;

        float yscale 	= (float)(DIAGRAM_CELLS_HEIGHT)/(float)(nMaxVal-0);  //scale from y=0 to y=nMaxVal

        for(q=0; q<diagram.m_data.length; q++)
        {
            switch(yFunc)
            {
                case DIAGRAM_YFUNC_TotalCalories:
                {
                    diagram.m_data[q] = (DataHandler.GetConvertedEnergy(diagram.m_data[q]) - 0)*yscale;

                }break;
                case DIAGRAM_YFUNC_Distance:
                {
                    diagram.m_data[q] = (DataHandler.GetConvertedDistance(diagram.m_data[q]) - 0)*yscale;

                }break;
                case DIAGRAM_YFUNC_SessionSpeed:
                {
                    diagram.m_data[q] = (DataHandler.GetConvertedSpeed(diagram.m_data[q]) - 0)*yscale;
                }break;
                default:
                {
                    diagram.m_data[q] = (diagram.m_data[q] - 0)*yscale;
                }break;
            }

        }
  	}

    Diagram GenerateDiagram(int xFunc, int yFunc)
    {
        CollectedData[] 	data;
        DataHandler 		dataHandler;
        Diagram 			ret;

        dataHandler = DataHandler.GetStaticInstance();

        int x_value_count	= 0;
        data              = null;

        boolean bIsSessionBased = false;
        int q;

      			//XAxis: Time is building blocs
        switch(xFunc)
        {
            case DIAGRAM_XFUNC_Sessions:
            {
                x_value_count 		= 20;
                data               = dataHandler.m_sessionData;
                bIsSessionBased 	= true;
            }break;
            case DIAGRAM_XFUNC_Days:
            {
                x_value_count 		= 30;
                data               = dataHandler.m_daysData;
            }break;
            case DIAGRAM_XFUNC_Months:
            {
                x_value_count 		= 12;
                data               = dataHandler.m_monthsData;
            }break;
            case DIAGRAM_XFUNC_Weeks:
            {
                x_value_count 		= 10;
                data              = dataHandler.m_weeksData;
            }break;
            case DIAGRAM_XFUNC_Years:
            {
                x_value_count 		= 5;
                data              = dataHandler.m_yearsData;
            }break;
            default:
            {
                return null;
            }
        }

        //YAxis: Info from collected data

        ret = new Diagram();
        ret.Create(x_value_count);

        switch(yFunc)
        {
            case DIAGRAM_YFUNC_TrainingTime:
            {
                for(q=0; q<x_value_count; q++)
                {
                    ret.m_data[x_value_count-1-q]   += data[q].m_fTotalTrainingTime;
                    ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                }
            }break;
            case DIAGRAM_YFUNC_Sessions:
            {
                if(bIsSessionBased == true)
                    return null;    //not chooseable

                for(q=0; q<x_value_count; q++)
                {
                    ret.m_data[x_value_count-1-q]   += (float)data[q].m_nTrainingSessions;
                    ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                }
            }break;
            case DIAGRAM_YFUNC_TotalCalories:
            {
                if(bIsSessionBased == true)
                    for(q=0; q<x_value_count; q++)
                    {
                        if(data[q].m_bIsValid == true)
                        {
                            ret.m_data[x_value_count-1-q]   += data[q].m_fTotalTrainingEnergy;
                            ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                        }
                    }
                else
                    for(q=0; q<x_value_count; q++)
                    {
                        ret.m_data[x_value_count-1-q]   += data[q].m_fTotalEnergy;
                        ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                    }
            }break;
            case DIAGRAM_YFUNC_Footsteps:
            {
                for(q=0; q<x_value_count; q++)
                {
                    ret.m_data[x_value_count-1-q]   += (float)data[q].m_nTotalStepCount;
                    ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                }
            }break;
            case DIAGRAM_YFUNC_Distance:
            {
                if(bIsSessionBased == true)
                    for(q=0; q<x_value_count; q++)
                    {
                        if(data[q].m_bIsValid == true)
                        {
                            ret.m_data[x_value_count-1-q]   += data[q].m_fTotalTrainingDistance;
                            ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                        }
                    }
                else
                    for(q=0; q<x_value_count; q++)
                    {
                        ret.m_data[x_value_count-1-q]   += data[q].m_fTotalDistance;
                        ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                    }
            }break;
            case DIAGRAM_YFUNC_SessionSpeed:
            {
                for(q=0; q<x_value_count; q++)
                {
                    ret.m_data[x_value_count-1-q]   += data[q].m_nTrainingSessions == 0 ? 0 : data[q].m_fTotalAverageSpeed/(float)data[q].m_nTrainingSessions;
                    ret.m_x2Strings[x_value_count-1-q] = data[q].m_startTS.GetDateString();
                }
            }break;
            default:
            {
                return null;
            }

        }

        //build the axis labels
        for(q=0; q<ret.m_data.length; q++)
        {
            switch(xFunc)
            {
                case DIAGRAM_XFUNC_Years:{ret.m_xStrings[x_value_count-1-q] = "" + data[q].m_startTS.year; ret.m_x2Strings[x_value_count-1-q] = "";}break;
                case DIAGRAM_XFUNC_Months:{ret.m_xStrings[x_value_count-1-q] = data[q].m_startTS.GetMonthShortString(); }break;
                case DIAGRAM_XFUNC_Days:{ret.m_xStrings[x_value_count-1-q] = "" + (q+1);  }break;
                case DIAGRAM_XFUNC_Sessions:{ret.m_xStrings[x_value_count-1-q] = "" + (q+1);  }break;
                case DIAGRAM_XFUNC_Weeks:{ret.m_xStrings[x_value_count-1-q] = "" + (q+1); }break;

            }

            switch(yFunc)
            {
                case DIAGRAM_YFUNC_TotalCalories:{ret.m_yStrings[q] = "" + DataHandler.GetConvertedEnergyString(ret.m_data[q], true);}break;
                case DIAGRAM_YFUNC_Distance:{ret.m_yStrings[q] = DataHandler.GetConvertedDistanceString(ret.m_data[q], true);}break;
                case DIAGRAM_YFUNC_SessionSpeed:{ret.m_yStrings[q] = DataHandler.GetConvertedSpeedString(ret.m_data[q], true);}break;
                case DIAGRAM_YFUNC_Sessions:{ret.m_yStrings[q] = "" + (int)ret.m_data[q];}break;
                case DIAGRAM_YFUNC_Footsteps:{ret.m_yStrings[q] = "" + (int)ret.m_data[q];}break;
                case DIAGRAM_YFUNC_TrainingTime:{ret.m_yStrings[q] = DataHandler.HoursToTimeString(ret.m_data[q], false);}break;
                default:{}
            }
        }


        return ret;
    }

    Diagram m_diagram 	= null;
    int		m_buffer[];

    public void RedrawDiagram()
    {
        if(m_diagramBuffer == null)
            return;

        m_diagramBuffer.BufferClear(0x00000000);

        // Cleared before generating, so a key that changes the diagram meanwhile redraws it again.
        m_bDiagramIsDirty = false;

        //generate the diagram
        m_diagram = GenerateDiagram(m_currentXFunc, m_currentYFunc);

        if(m_diagram == null)
            return;

        m_selectedXValue = m_diagram.GetXCount()-1;

        AutoScaleDiagram(m_diagram, m_currentXFunc, m_currentYFunc);

        //render the diagram
        int vis			= (int)(21*m_currentShowFactor);
        RenderDiagram(m_diagramBuffer, vis, 0, m_diagram.m_data.length-1, 0, 9, m_diagram);
	}
	
	public void DataUpdated()
	{
	}
    public void OnShow()
	{
	    super.OnShow();

        m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.DIAG_analyze));
        m_bAnalyze = false;
        m_commandBar.SetRightCommand("");

	    RedrawDiagram();

	    m_topBar.SetText(m_pageName);

	    if(IsCommandBarVisible() == true)
			m_commandBar.SetShowFactor(1.0f, true);
		else
			m_commandBar.SetShowFactor(0.0f, true);

	    if(IsTopBarVisible() == true)
			 m_topBar.SetShowFactor(1.0f, true);
		else
			m_topBar.SetShowFactor(0.0f, true);
	}
	
	int[] m_colors = new int[256];

	
	
    public void RenderDiagram(PImage background, int alpha, int xMin, int xMax, int yMin, int yMax, Diagram diagram)
    {
        if(diagram == null || diagram.GetXCount() < (xMax-xMin))
            return;

        m_buffer 	= background.GetBuffer();
    	m_bufferWidth = background.GetWidth();
    	m_bufferHeight = background.GetWidth();

    	m_clipX = 18;
    	m_clipY = 56;
    	m_clipW = DIAGRAM_WIDTH + 1 + 4 + 4;
    	m_clipH = DIAGRAM_HEIGHT + 1 + 4 + 4;

        float xscale = (float)(DIAGRAM_CELLS_WIDTH)/(float)(diagram.GetXCount()-1);

        int x;

        //-----draw dots and lines-----
        if(xMin == 0)
        {
            for(x=0; x<=xMax-1; x++)
            {
                //lines (dark outline)
                float y1 = diagram.m_data[x];
                float y2 = diagram.m_data[x+1];

                int   x1 = DIAGRAM_X1 + (int)(DIAGRAM_CELL_SIZE_X*x*xscale);
                int   x2 = x1 + (int)(DIAGRAM_CELL_SIZE_X*xscale);
                int   y1_ = DIAGRAM_Y2 - (int)(DIAGRAM_CELL_SIZE_Y*y1);
                int   y2_ = DIAGRAM_Y2 - (int)(DIAGRAM_CELL_SIZE_Y*y2);

                ThickAntiAliasedLine(x1, y1_, x2, y2_, 2.5f, 1.0f,  0xFF000000);
            }
            for(x=0; x<=xMax-1; x++)
            {
                //lines
                float y1 = diagram.m_data[x];
                float y2 = diagram.m_data[x+1];

                int   x1 = DIAGRAM_X1 + (int)(DIAGRAM_CELL_SIZE_X*x*xscale);
                int   x2 = x1 + (int)(DIAGRAM_CELL_SIZE_X*xscale);
                int   y1_ = DIAGRAM_Y2 - (int)(DIAGRAM_CELL_SIZE_Y*y1);
                int   y2_ = DIAGRAM_Y2 - (int)(DIAGRAM_CELL_SIZE_Y*y2);

                ThickAntiAliasedLine(x1, y1_, x2, y2_, 1.5f, 1.0f, 0xFFFF0000);
            }

            for(x=0; x<=xMax; x++)
            {
                //markers, the last one is white
                float y1 = diagram.m_data[x];
                int   x1 = DIAGRAM_X1 + (int)(DIAGRAM_CELL_SIZE_X*x*xscale);
                int   y1_ = DIAGRAM_Y2 - (int)(DIAGRAM_CELL_SIZE_Y*y1);

                if(x == xMax)
                    m_diagramBuffer.BufferDrawAlphaImageRect(m_diagramMarker, x1-4, y1_-4, 0, 0, 9, 9, 0);
                else
                    m_diagramBuffer.BufferDrawAlphaImageRect(m_diagramMarker2, x1-4, y1_-4, 0, 0, 9, 9, 0);

            }
        }

    }
    
    int m_color = 0;
    int m_bufferWidth,m_bufferHeight;
    
    int m_clipY;
    int m_clipX;
    int m_clipW;
    int m_clipH;
    
    boolean Clip(int x, int y)
    {
	if(x >= m_clipX && y >= m_clipY && x < m_clipX+m_clipW && y < m_clipY+m_clipH)
		return true;
	
	return false;
    }
    
    void SetPixel(int x, int y, int color)
    {
	    m_buffer[x+y*m_bufferWidth] = color;
    }
    
    float coverage(float thickness, float distance, float fade, float invFade)
    {
	float absDist = Math.abs(distance);
	if( absDist>thickness ) return 0;							// Not in the line
	if( absDist<thickness-fade ) return 1;						// In the line
	return 1 - (absDist-thickness+fade)*invFade;				// Partially in the line
    }
    
    boolean				m_bSwitchXY 			= false;
    boolean				m_bInvertY 				= false;
    int					m_yStart;
    
    boolean IntensifyPixel(int x, int y, float thickness, float distance, float fade, float invFade)
    {
        if(m_bInvertY == true)
            y = m_yStart - (y - m_yStart);

        if(m_bSwitchXY == true)
        {
            int t = x;
            x = y; y = t;	
        }

        if(Clip(x, y) == true) 
        {
            float cov;
	
            if((cov=coverage(thickness, distance, fade, invFade))>0)
            {
                int val = Math.abs((int)(cov*255));
		
		
                if(val >= 0xFE)
                {
                    SetPixel(x, y, m_color | 0xFF000000);
                    
                    return cov > 0; 
                }
		
		int offset = x+y*m_bufferWidth;
		int col = m_buffer[offset];
		
		int invval = 0xFF-val;	
			
		int r = (((col & 0x00FF0000)*invval)>>8)+m_colors[val];   
		int g = (((col & 0x0000FF00)*invval)>>8)+m_colors[val];   
        	int b = (((col & 0x000000FF)*invval)>>8)+m_colors[val];   
        	    
            	int a =  Math.max(((col & 0xff000000) >> 24) &0xFF, val) << 24;
            	SetPixel(x, y, a + (r&0x00FF0000) + (g&0x0000FF00) + (b&0x000000FF));
		
            }
            return cov > 0; 
        }
        return false; 
    }
  
    void PrepareAntiAliasLines(int color)
    {
	m_color = color & 0x00FFFFFF;
	
	int q;

	for(q=0; q<256; q++)
	{
		int r = (((color & 0x00FF0000)*q)>>8) & 0x00FF0000;   
        	int g = (((color & 0x0000FF00)*q)>>8) & 0x0000FF00;   
        	int b = (((color & 0x000000FF)*q)>>8) & 0x000000FF;   
        	    
        	m_colors[q] = (r + g + b);
	}
    }
    
    void ThickAntiAliasedLine(int x1, int y1, int x2, int y2, float thickness, float fade, int color)
    {
        float invFade = 1.0f/fade;
        
        if(fade > thickness)
            fade = thickness;
            
        if(m_color != color)
        {
        	PrepareAntiAliasLines(color);
        }
            
        if(Math.abs(x2-x1) < Math.abs(y2-y1))
        {
            m_bSwitchXY 			= true;
            int t = x1; 	x1 = y1; 	y1 = t;
            t = x2; 	x2 = y2; 	y2 = t;
        }
        else
            m_bSwitchXY 			= false;

        // Sort line endpoints left-to-right
        if(x2 < x1) 
        { 
            int t = x2; 	x2 = x1; 	x1 = t;
            t = y2; 		y2 = y1; 	y1 = t;
        }
        
        
        if( y2<y1 ) 
        {
            m_bInvertY		= true;
            m_yStart 		= y1;
        }
        else 
            m_bInvertY 		= false;
            
        if( y1<=y2 )              // 0 <= DyIncr <= 1; lower octant
        {
        	int dx = x2-x1;
		int dy = y2-y1;
		int incrE = 2*dy;						// Increment used for move to E
		int incrNE = 2*(dy-dx);				// Increment used for move to NE
		int d = 2*dy-dx;						// Cumulative error
		
		int two_v_dx = 0;     // two*Lv*dx
		float invDenom = 1/(2*(float)Math.sqrt(dx*dx+dy*dy));
		float two_dx_invDenom = 2*dx*invDenom;

		
		int			i;
		int			x = x1;
		int			y = y1;
		
		
		IntensifyPixel(x, y, thickness, 0.0f, fade, invFade);  // Start pixel
		
		for(i=1; IntensifyPixel(x, y+i, thickness, i*two_dx_invDenom, fade, invFade); i++) {} // Up pixels
		
		for(i=1; IntensifyPixel(x, y-i, thickness, i*two_dx_invDenom, fade, invFade); i++) {} // Down pixels
		
		while(x != x2)
		{
			if(d<0)							// Choose E
			{
				two_v_dx = d + dx;
				d += incrE;
				x++;
			}
			else								// Choose NE
			{
				two_v_dx = d - dx;
				d += incrNE;
				x++;
				y++;
			} 
			
			IntensifyPixel(x, y, thickness, two_v_dx*invDenom, fade, invFade);
			for(i=1; IntensifyPixel(x, y+i, thickness, i*two_dx_invDenom-two_v_dx*invDenom, fade, invFade); i++) {} // Up pixels
			for(i=1; IntensifyPixel(x, y-i, thickness, i*two_dx_invDenom+two_v_dx*invDenom, fade, invFade); i++) {} // Down pixels
		}
        }
        
        else                                    // descending line, drawn mirrored in y
        {
            	int dx = x2-x1;
		int dy = y1-y2;
		int incrE = 2*dy;						// Increment used for move to E
		int incrNE = 2*(dy-dx);				// Increment used for move to NE
		int d = 2*dy-dx;						// Cumulative error
		
		int two_v_dx = 0;     // two*Lv*dx
		
		float invDenom = 1/(2*(float)Math.sqrt(dx*dx+dy*dy));
		float two_dx_invDenom = 2*dx*invDenom;

		
		int			i;
		int			x = x1;
		int			y = y1;
		
		IntensifyPixel(x, y, thickness, 0.0f, fade, invFade);  // Start pixel
		
		for(i=1; IntensifyPixel(x, y+i, thickness, i*two_dx_invDenom, fade, invFade); i++) {} // Up pixels
		for(i=1; IntensifyPixel(x, y-i, thickness, i*two_dx_invDenom, fade, invFade); i++) {} // Down pixels
	
		while(x != x2)
		{
			if(d<0)							// Choose E
			{
				two_v_dx = d + dx;
				d += incrE;
				x++;
			}
			else								// Choose NE
			{
				two_v_dx = d - dx;
				d += incrNE;
				x++;
				y++;
			} 
			
			IntensifyPixel(x, y, thickness, two_v_dx*invDenom, fade, invFade);
			for(i=1; IntensifyPixel(x, y+i, thickness, i*two_dx_invDenom-two_v_dx*invDenom, fade, invFade); i++) {} // Up pixels
			for(i=1; IntensifyPixel(x, y-i, thickness, i*two_dx_invDenom+two_v_dx*invDenom, fade, invFade); i++) {} // Down pixels
		}
        }
    }

    public void RenderBackground(Graphics graphics, PImage background)
    {
    super.RenderBackground(graphics, background);
	
	int vis			= (int)(21*m_currentShowFactor);
	int color 		= 0x00FFFFFF + (vis<<24);
	
        //draw grid
        for(int y=0; y<DIAGRAM_CELLS_HEIGHT + 1; y++)
	    {
		    background.BufferDrawAlphaRect(DIAGRAM_X1, DIAGRAM_Y1 + DIAGRAM_CELL_SIZE_Y*y, DIAGRAM_WIDTH + 1, 1, color, 1);
        }


        for(int x=0; x<DIAGRAM_CELLS_WIDTH + 1; x++)
	    {
	    	background.BufferDrawAlphaRect(DIAGRAM_X1+ DIAGRAM_CELL_SIZE_X*x, DIAGRAM_Y1, 1, DIAGRAM_HEIGHT + 1, color, 1);
        }

    }
    
	public void Render(Graphics g)
	{
	    super.Render(g);
	    
	    g.drawImage(m_diagramAxis[0].GetImage(), DIAGRAM_X1- 1, 157, 0);
	    g.drawImage(m_diagramAxis[1].GetImage(), DIAGRAM_X1- 13, DIAGRAM_Y1- 12, 0);
	    
	    if(m_bDiagramIsDirty)
	    	RedrawDiagram();
	    
 	    int sizeW		= (int)(m_currentShowFactor*(DIAGRAM_WIDTH + 8));
	    g.drawRGB(m_diagramBuffer.GetBuffer(), DIAGRAM_X1-4+(DIAGRAM_Y1-4)*m_diagramBuffer.GetWidth(), m_diagramBuffer.GetWidth(), DIAGRAM_X1-4, DIAGRAM_Y1-4, sizeW, DIAGRAM_HEIGHT + 8, true);
	    
	    int x;
	    int strx;
	    int strwidth;
	    
	    if(m_bAnalyze == false)	//draw diagram Y field names
	    {
	    	m_smallFont.DrawString(g, "\f " + YFuncNames[m_currentYFunc], DIAGRAM_X1+14, DIAGRAM_Y1-29, 20);
	    	m_smallFont.DrawString(g, "\r " + YFuncIntervalString[m_currentYFunc], DIAGRAM_X1+14, DIAGRAM_Y1-17, 20);

	    	//draw diagram X field names
	    	m_smallFont.DrawString(g, "\u000e " + XFuncNames[m_currentXFunc] + " " +'\u000f', DIAGRAM_X1 + 66, 165, 17);
	    	m_smallFont.DrawString(g, XFuncIntervalString[m_currentXFunc], DIAGRAM_X1 + 66, 177, 17);

	    }
	    else		//draw diagram Y field names
	    {
	    	m_smallFont.DrawString(g, YFuncNames[m_currentYFunc], 9, DIAGRAM_Y1-26, 20);

	    	//draw diagram X field names
	    	if(m_selectedXValue >= m_diagram.GetXCount() / 2)
	    	{
	    		m_smallFont.DrawString(g, XFuncNames[m_currentXFunc], DIAGRAM_X1-1, 165, 20);
	    	}
	    	else
	    	{
	    		m_smallFont.DrawString(g, XFuncNames[m_currentXFunc],  DIAGRAM_X1 - 1 + m_diagramAxis[0].GetWidth()-12, 165, 24);
	    	}
	    }
	    
	    if(m_bAnalyze)	//analyze mode: mark the selected value
	    {
	    	x 			= m_selectedXValue;
	    	
	        float y1 	= m_diagram.m_data[x];
	        float xscale 	= (float)(DIAGRAM_CELLS_WIDTH)/(float)(m_diagram.m_data.length-1);

	        int   x1 	= DIAGRAM_X1 + (int)(DIAGRAM_CELL_SIZE_X*x*xscale);
	        int   y1_ 	= DIAGRAM_Y2 - (int)(DIAGRAM_CELL_SIZE_Y*y1);

	        g.drawRegion(m_analyzeYMarker.GetImage(), 0, 0, Math.min(148, 9+(int)(DIAGRAM_CELL_SIZE_X*x*xscale)), 7, 0, DIAGRAM_X1-9, y1_-3, 20);

	        strwidth = m_smallFont.StringWidth(m_diagram.m_yStrings[x]);
	        strx = x1 - (strwidth>>1);
	        
	        if(strx < DIAGRAM_X1-4)
	        	strx = DIAGRAM_X1-4;

	        if(strx + strwidth > DIAGRAM_X2+15)
	        	strx = DIAGRAM_X2+15 - strwidth;
	
	        m_smallFont.DrawString(g, m_diagram.m_yStrings[x], strx, y1_-5, 36);
	        
	        strwidth = m_smallFont.StringWidth(m_diagram.m_xStrings[x]);
	        strx = x1 - (strwidth>>1);
	        
	        if(strx < DIAGRAM_X1-4)
	        	strx = DIAGRAM_X1-4;

	        if(strx + strwidth > DIAGRAM_X2+15)
	        	strx = DIAGRAM_X2+15 - strwidth;
	        
	        m_smallFont.DrawString(g, m_diagram.m_xStrings[x], strx, 165, 20);

	        strwidth = m_smallFont.StringWidth(m_diagram.m_x2Strings[x]);
	        strx = x1 - (strwidth>>1);
	        
	        if(strx < DIAGRAM_X1-4)
	        	strx = DIAGRAM_X1-4;

	        if(strx + strwidth > DIAGRAM_X2+15)
	        	strx = DIAGRAM_X2+15 - strwidth;

	        m_smallFont.DrawString(g, m_diagram.m_x2Strings[x], strx, 177, 20);
	        
	        if(y1_ - DIAGRAM_Y1 < 99)		//draw vertical marker down from the value
	        	g.drawRegion(m_analyzeXMarker.GetImage(), 0,  Math.max(y1_ - DIAGRAM_Y1, 0), 7, 99 - Math.max(y1_ - DIAGRAM_Y1, 0) , 0, DIAGRAM_X1-3 + (int)(DIAGRAM_CELL_SIZE_X*x*xscale), y1_, 20);
	        
	        //draw at this position (x, y)
	        g.drawRegion(m_analyzeMarker.GetImage(), 0, 0, 13, 13, 0, x1-6, y1_-6, 20);
	    }
	}

	public void OnSystemKeyPressed(int key)
	{
	    if(key == KEY_BACK ||
   	       key == KEY_CLEAR)
	    {
	    	if(m_bAnalyze == true)
			{
				m_bAnalyze = !m_bAnalyze;
				m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.DIAG_analyze));
			}
	    	else{
	        	m_topBar.SetShowFactor(0.0f, true);
	    		m_commandBar.SetShowFactor(0.0f, true);
	    		m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
	    	}
	    }
	  
	    if(key == KEY_SOFT_LEFT ||
   	    key == KEY_ACTIVATE)
   	    {
	    		m_bAnalyze = !m_bAnalyze;
		  		if(m_bAnalyze == true)
				{
					m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.STND_back));
				}
		    		else
				{
					m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.DIAG_analyze));
				}
				return;
   	    }
	    
	    if(m_bAnalyze)
	    {
		    if(key == KEY_LEFT)
		    {
		    	if(m_selectedXValue == 0)
					m_selectedXValue = m_diagram.GetXCount()-1;
		    	else
		    		m_selectedXValue--;
		    }
		    if(key == KEY_RIGHT)
		    {
		    	if(m_selectedXValue == m_diagram.GetXCount()-1)
		    		m_selectedXValue = 0;
		    	else
		    	    m_selectedXValue++;
		    }
	    }
	    else
	    {
	        if(key == KEY_UP)
	        {
	            if(m_currentYFunc == DIAGRAM_YFUNC_TrainingTime)
	                m_currentYFunc = DIAGRAM_YFUNC_COUNT - 1;
	            else
	                m_currentYFunc--;

	            if(IsDiagramValid() == false)
	            	OnSystemKeyPressed(KEY_RIGHT);

	            m_bDiagramIsDirty = true;
	        }
	        else if(key == KEY_DOWN)
	        {
	            if(m_currentYFunc == DIAGRAM_YFUNC_COUNT - 1)
	                m_currentYFunc = 0;
	            else
	                m_currentYFunc++;

	            if(IsDiagramValid() == false)
	            	OnSystemKeyPressed(KEY_RIGHT);

            	m_bDiagramIsDirty = true;
	        }

	        if(key == KEY_LEFT)
	        {
	            do
	            {
	            	if(m_currentXFunc == 0)
	            		m_currentXFunc = DIAGRAM_XFUNC_COUNT - 1;
	            	else
	            		m_currentXFunc--;
             } while(IsDiagramValid() == false);

	            m_bDiagramIsDirty = true;
	        }
	        else if(key == KEY_RIGHT)
	        {
	            do
	            {
	                if(m_currentXFunc == DIAGRAM_XFUNC_COUNT - 1)
	                	m_currentXFunc = 0;
	                else
                   m_currentXFunc++;
	            } while(IsDiagramValid() == false);

	            m_bDiagramIsDirty = true;
	        }
	    }
	}
}
