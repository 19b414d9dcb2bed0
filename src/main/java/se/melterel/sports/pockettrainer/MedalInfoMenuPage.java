package se.melterel.sports.pockettrainer;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;
import com.aldabex.libpbx.PCameraMascot;
import com.aldabex.libpbx.PImage;
import com.aldabex.libpbx.PNode;
import com.aldabex.libpbx.PObject;
import com.aldabex.libpbx.PSystem;

import javax.microedition.lcdui.Graphics;

public class MedalInfoMenuPage extends MenuPage {	
	Texture m_texture[]=new Texture[2];
	PNode m_medals[] = new PNode[48]; //12 medals x 4
	boolean m_bNextMedal;
	boolean m_bPrevMedal;
	boolean m_bShowInternal;
	
	static final String l_nodeFilenameList[] = {
	"/medal_fitness_1_bronze.mbac",
	"/medal_fitness_1_silver.mbac",
	"/medal_fitness_1_gold.mbac",
	"/medal_fitness_1_center.mbac",                           
	"/medal_fitness_2_bronze.mbac",
	"/medal_fitness_2_silver.mbac",
	"/medal_fitness_2_gold.mbac",
	"/medal_fitness_2_center.mbac",                           
	"/medal_weightwatcher_1_bronze.mbac",
	"/medal_weightwatcher_1_silver.mbac",
	"/medal_weightwatcher_1_gold.mbac",
	"/medal_weightwatcher_1_center.mbac",                    
	"/medal_weightwatcher_2_bronze.mbac",
	"/medal_weightwatcher_2_silver.mbac",
	"/medal_weightwatcher_2_gold.mbac",
	"/medal_weightwatcher_2_center.mbac",                    
	"/medal_wanderer_1_bronze.mbac",
	"/medal_wanderer_1_silver.mbac",
	"/medal_wanderer_1_gold.mbac",
	"/medal_wanderer_1_center.mbac",                         
	"/medal_wanderer_2_bronze.mbac",
	"/medal_wanderer_2_silver.mbac",
	"/medal_wanderer_2_gold.mbac",
	"/medal_wanderer_2_center.mbac",                         
	"/medal_jogger_1_bronze.mbac",
	"/medal_jogger_1_silver.mbac",
	"/medal_jogger_1_gold.mbac",
	"/medal_jogger_1_center.mbac",                           
	"/medal_jogger_2_bronze.mbac",
	"/medal_jogger_2_silver.mbac",
	"/medal_jogger_2_gold.mbac",
	"/medal_jogger_2_center.mbac",                           
	"/medal_runner_1_bronze.mbac",
	"/medal_runner_1_silver.mbac",
	"/medal_runner_1_gold.mbac",
	"/medal_runner_1_center.mbac",                           
	"/medal_sprinter_1_bronze.mbac",
	"/medal_sprinter_1_silver.mbac",
	"/medal_sprinter_1_gold.mbac",
	"/medal_sprinter_1_center.mbac",                         
	"/medal_aroundtheworld_1_bronze.mbac",
	"/medal_aroundtheworld_1_silver.mbac",
	"/medal_aroundtheworld_1_gold.mbac",
	"/medal_aroundtheworld_1_center.mbac",                   
	"/medal_quizmaster_1_bronze.mbac",
	"/medal_quizmaster_1_silver.mbac",
	"/medal_quizmaster_1_gold.mbac",
	"/medal_quizmaster_1_center.mbac"};
	
	public MedalInfoMenuPage(PTEngine engine) 
	{
		super(engine);
		m_bShowCommandBar = true;
		m_bShowTopBar = true;
		m_pageName = Translator.GetTranslatedString(Translator.MEDA_Medals);
		m_dwColor = PTEngine.MEDALS_COLOR;
        m_bAllowKeyPressedInTransition = true;
	}
	
	public boolean LoadResources()	
	{		
		try
		{
			m_texture[0]=new Texture("/medals-001.bmp",true);
			m_texture[1]=new Texture("/medals-002.bmp",true);
			
			for (int q=0; q<48; q++)
			{
				m_medals[q] = PSystem.thisPDB.LoadObject(l_nodeFilenameList[q]);
			}
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			return false;
		}
	}

	public void DataUpdated() {
	}

    public void OnShow()
    {
        super.OnShow();
        m_commandBar.SetLeftCommand(Translator.GetTranslatedString(Translator.MEDA_details));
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

        MedalsMenuPage mmp = (MedalsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
        mmp.m_currentMedal = mmp.m_desiredMedal;
    }

    public void OnSystemKeyPressed(int key)
    {
        if (key == KEY_BACK || key==KEY_CLEAR)
        {
            m_topBar.SetShowFactor(0, true);
            m_commandBar.SetShowFactor(0, true);
            m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MainMenu));
            m_bShowInternal = false;
        }

        if (key == KEY_SOFT_LEFT || (key==KEY_ACTIVATE))
        {
            m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MedalDetails));
            m_bShowInternal = false;
        }

        MedalsMenuPage mmp = (MedalsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
        if (key == KEY_RIGHT && mmp.m_desiredMedal < 11)
        {
            m_bShowInternal = true;
            m_bNextMedal = true;
            m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MedalInfo));
        }

        if (key == KEY_LEFT && mmp.m_desiredMedal > 0)
        {
            m_bShowInternal = true;
            m_bPrevMedal = true;
            m_engine.ChangePage(m_engine.GetMenuPage(PTEngine.MENUPAGE_MedalInfo));
        }
    }

    AffineTrans m_tempTrans1 = new AffineTrans();
    AffineTrans m_tempTrans2 = new AffineTrans();
    AffineTrans m_scaleTrans = new AffineTrans();
    static FigureLayout     m_layout = new FigureLayout();
    
    private Vector3D    lightDirVec = new Vector3D(-3000, 6000,  8000);
    private Vector3D    noLightDirVec = new Vector3D(0, 0,  0);
    private int         lightDirIntensity    = 3730;
    private int         lightAmbiIntensity   = 1626;

    Effect3D			m_effect = new Effect3D();
    
    Light   m_backgroundLight = new Light (lightDirVec, lightDirIntensity, lightAmbiIntensity);
    Light   m_blackLight = new Light (noLightDirVec, 0, 0);
    AffineTrans camTrans = new AffineTrans();
    
    Vector3D                m_camPos = new Vector3D();
    
    static PCameraMascot    m_camera = new PCameraMascot();
    
	int	m_rot = 0;
    private void RenderMedal(Graphics graphics)
	{
    	MedalsMenuPage mmp = (MedalsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
    	
		m_rot+=10;
		if (m_rot>360)
			m_rot-=360;
		
		m_effect.setShadingType(0);
		
		if (DataHandler.GetStaticInstance().m_medalAchieved[mmp.m_currentMedal] > 0)
		{
			m_effect.setLight (m_backgroundLight);
		}
		else
		{
			m_effect.setLight (m_blackLight);
		}

		camTrans.setIdentity();
		m_camPos.x=0;
		m_camPos.y=-150;
		m_camPos.z=100000;
		m_camera.SetPosition(m_camPos);
		Vector3D lookat = new Vector3D(0, -150, 0);
		m_camera.LookAt(lookat);
		m_camera.Update();
		
		// Render medal
		PObject p;
		if (DataHandler.GetStaticInstance().m_medalAchieved[mmp.m_currentMedal]<=0)
			p=(PObject)m_medals[mmp.m_currentMedal*4];
		else
			p=(PObject)m_medals[mmp.m_currentMedal*4+DataHandler.GetStaticInstance().m_medalAchieved[mmp.m_currentMedal]-1];
		Figure fig = p.GetGeometryChunk().m_fig;
		fig.setTexture(m_texture[0]);
		
		m_tempTrans1.rotationY(4096*m_rot/360);		
		
		m_tempTrans1.m03=1050-(int)(2000.f*(1 - m_currentShowFactor));
		m_tempTrans1.m13=200;
		m_tempTrans1.m23=0;

		m_scaleTrans.setIdentity();
		m_scaleTrans.m00=2730;
		m_scaleTrans.m11=m_scaleTrans.m00;
		m_scaleTrans.m22=m_scaleTrans.m00;
		m_tempTrans2.set(m_camera.worldTrans);
		m_tempTrans2.mul(m_scaleTrans); 
		m_tempTrans2.mul(m_tempTrans1);
		
		m_layout.setAffineTrans(m_tempTrans2);

		try
		{
			m_engine.GetMascot3D().renderFigure(
					fig,	// Figure to render
					0,						// X
					120,					// Y 
					m_layout,				// Layout
					m_effect);						// Effect

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		// Render the medal center with the same layout
		p=(PObject)m_medals[mmp.m_currentMedal*4+3];
		fig = p.GetGeometryChunk().m_fig;
		fig.setTexture(m_texture[1]);
		
		try
		{
			m_engine.GetMascot3D().renderFigure(
					fig,	// Figure to render
					0,						// X
					120,					// Y 
					m_layout,				// Layout
					m_effect);						// Effect

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		m_engine.m_g3DMascot.flush();
	}
    
    public int m_listOffset = 0;
    
    public void RenderList(Graphics graphics)
    {
        int offsetX = (int)((1.f - m_currentShowFactor)*176.f);

        if (m_bShowInternal)
        	offsetX=0;
    	
		MedalsMenuPage mmp = (MedalsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);

		if (mmp.m_desiredMedal!=0)
		{
			DrawAlphaRect(graphics,13+offsetX,160-4,17,36,0x80000000);
			m_smallFont.DrawString(graphics, "\u000E", 21+offsetX, 174, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		if (mmp.m_desiredMedal!=11)
		{
			DrawAlphaRect(graphics,146+offsetX,160-4,17,36,0x80000000);
			m_smallFont.DrawString(graphics, "\u000F", 154+offsetX, 174, Graphics.HCENTER | Graphics.VCENTER);
		}
	
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
    	int clipW = graphics.getClipWidth();
    	int clipH = graphics.getClipHeight();
    	
    	graphics.setClip(32, 154, 144, 40);
    			
		int xi=32+offsetX-38;
		int yd=156;
		{
			// Previous, current and next medal
			for (int medal=mmp.m_desiredMedal-1;medal<=mmp.m_desiredMedal+1;medal++)
			{
				xi+=38;
				
				if (medal>=0 && medal<12)
				{
					if (medal!=mmp.m_desiredMedal)
						DrawAlphaRect(graphics,xi,yd,36,36,0x80000000);
					int medalStatus = DataHandler.GetStaticInstance().m_medalAchieved[medal];
				
					if (medalStatus == 0)
		            {
		                if (mmp.m_medal != null)
		                {
		                    if (mmp.m_medal.IsAlphaImage())
		                        graphics.drawRGB(mmp.m_medal.GetBuffer(), 0, mmp.m_medal.GetWidth(), xi+3, yd+3, mmp.m_medal.GetWidth(), mmp.m_medal.GetHeight(), true);
		                    else
		                        graphics.drawImage(mmp.m_medal.GetImage(), xi+3, yd+3, Graphics.TOP | Graphics.LEFT);
		                }
		            }
		            else
		            {
		                if (mmp.m_medalBacks[medalStatus-1] != null)
		                {
		                    if (mmp.m_medalBacks[medalStatus-1].IsAlphaImage())
		                        graphics.drawRGB(mmp.m_medalBacks[medalStatus-1].GetBuffer(), 0, mmp.m_medalBacks[medalStatus-1].GetWidth(), 2+xi, 2+yd, mmp.m_medalBacks[medalStatus-1].GetWidth(), mmp.m_medalBacks[medalStatus-1].GetHeight(), true);
		                    else
		                        graphics.drawImage(mmp.m_medalBacks[medalStatus-1].GetImage(), 2+xi, 2+yd, Graphics.TOP | Graphics.LEFT);
		                }
		
		                
		                if (mmp.m_medals != null)
		                    graphics.drawRegion(mmp.m_medals.GetImage(), 0, 26*medal, 26, 26, 0, 5+xi, 5+yd, Graphics.TOP | Graphics.LEFT);
		            }
		            
		            if (medal==mmp.m_desiredMedal)
		            	graphics.drawImage(mmp.m_selectionImage.GetImage(), -1+xi, -1+yd, Graphics.TOP | Graphics.LEFT);
		        }
			}
		}
		graphics.setClip(clipX, clipY, clipW, clipH);	
    }
    
    @Override
	public void RenderBackground(Graphics graphics, PImage background) {
    	
    	if (m_bShowInternal)
            m_currentShowFactor += (m_desiredShowFactor - m_currentShowFactor)*0.5f;
    	
		super.RenderBackground(graphics, background);
		
	}
    
    public void Render(Graphics graphics)
    {    	
    	super.Render(graphics);

		MedalsMenuPage mmp = (MedalsMenuPage)m_engine.GetMenuPage(PTEngine.MENUPAGE_Medals);
		
		if (m_bNextMedal)
		{
			m_bNextMedal = false;
			if (mmp.m_desiredMedal<11)
				mmp.m_desiredMedal++;
		}
		else if (m_bPrevMedal)
		{
			m_bPrevMedal = false;
			if (mmp.m_desiredMedal>0)
				mmp.m_desiredMedal--;
		}
		if (m_engine.m_desiredMenuPage == null && mmp.m_desiredMedal != mmp.m_currentMedal)
		{
			m_bShowInternal = true;
			m_engine.ChangePage(this);
		}		
		
		int offsetX = (int)((1.f-m_currentShowFactor)*176.f);
		
		RenderMedal(graphics);
		
		{
			if (m_bShowInternal)
				offsetX=0;
			RenderList(graphics);
			
    		m_smallFont.DrawString(graphics, mmp.m_medalNames[mmp.m_desiredMedal], 88+offsetX, 144, Graphics.HCENTER | Graphics.VCENTER);
		    
		    m_bigFont.DrawString(
		    		graphics,
		    		(mmp.m_desiredMedal+1) + "/12",
		    		172+offsetX-3, 
		    		30-3,
		    		Graphics.RIGHT | Graphics.TOP);
		}
    }     
}
