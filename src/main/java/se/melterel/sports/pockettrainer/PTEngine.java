/*
 * Runs a small game canvas in three states: a first splash that shows a translated loading
 * message, a second splash that waits for the fire key, and a menu state that drives a set of menu
 * pages. MainLoop runs every frame. During the first splash it waits until about 1000 units of
 * frame time have built up, then calls PostInit to load the background, create every menu page and
 * build the effect paths. In the menu state, ChangePage and MainMenuLoop swap pages in two steps,
 * and key events go only to the current page. Render then blends the background toward the page's
 * colour, draws two blob trails moving along random paths, and draws the page on top.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PApplication;
import com.aldabex.libpbx.PEngine;
import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;
import com.aldabex.libpbx.PMath;
import com.aldabex.libpbx.PSystem;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Engine for this application. It holds the game state, the menu page table, the fonts and the
 * animated background that PostInit, MainLoop and Render share.
 */
public class PTEngine extends PEngine
{	
	//Gamestate identifiers
	public static final int GS_MelterelSplash		= 0;
	/**
	 * GS_Splash is left only through the fire key in CheckKeys, and its MainLoop branch keeps
	 * resetting the splash timer.
	 */
	public static final int GS_Splash 			= GS_MelterelSplash+1;
	public static final int GS_Menu 			= GS_Splash+1;
	
	/**
	 * Render clips all drawing to this 176x220 area. The effect paths are laid out in the same
	 * coordinates.
	 */
	public static final int SCREEN_WIDTH = 176;
	public static final int SCREEN_HEIGHT = 220;
	
	/**
	 * Packed ARGB colour values that pages can return from GetColor. The background fades toward
	 * them. RESULTS_COLOR is also the first target set in the constructor.
	 */
	public static final int RESULTS_COLOR = 0xFF0060FF;
	public static final int DIAGRAMS_COLOR = 0xFF90FF00;
	public static final int MEDALS_COLOR = 0xFFFF2000;
	public static final int TRIVIA_COLOR = 0xFFFFFF00;
	public static final int OPTIONS_COLOR = 0xFFFFFFFF;
	public static final int QUIT_COLOR = 0xFFFFFFFF;
	
	//Menu pages
	public static final int MENUPAGE_Update               	= 0;
	/**
	 * Page ids are consecutive from 0, so each id is also its slot in m_menuPages. MENUPAGE_COUNT
	 * comes out at 16 and sizes that array.
	 */
	public static final int MENUPAGE_MainMenu             	= MENUPAGE_Update+1;
	public static final int MENUPAGE_Results              	= MENUPAGE_MainMenu+1;
	public static final int MENUPAGE_Diagrams             	= MENUPAGE_Results+1;
	public static final int MENUPAGE_Medals               	= MENUPAGE_Diagrams+1;
	public static final int MENUPAGE_Trivia               	= MENUPAGE_Medals+1;
	public static final int MENUPAGE_DetailedResults      	= MENUPAGE_Trivia+1;
	public static final int MENUPAGE_Quiz                 	= MENUPAGE_DetailedResults+1;
	public static final int MENUPAGE_Options              	= MENUPAGE_Quiz+1;
	public static final int MENUPAGE_Reset               	= MENUPAGE_Options+1;
	public static final int MENUPAGE_MedalInfo             	= MENUPAGE_Reset+1;	
	public static final int MENUPAGE_MedalDetails		  	= MENUPAGE_MedalInfo+1;
	public static final int MENUPAGE_Award		  			= MENUPAGE_MedalDetails+1;
	public static final int MENUPAGE_QuizQuestions        	= MENUPAGE_Award+1;
	public static final int MENUPAGE_QuizResults			= MENUPAGE_QuizQuestions+1;
	public static final int MENUPAGE_Error					= MENUPAGE_QuizResults+1;

	public static final int MENUPAGE_COUNT 					= MENUPAGE_Error+1;

	/**
	 * Resumes the game whenever the canvas becomes visible again.
	 */
	protected void showNotify(){
		super.showNotify();
		PauseGame(false);
	}
	/**
	 * Pauses the game while the canvas is hidden, for example behind a system screen.
	 */
	protected void hideNotify(){
		super.hideNotify();
		PauseGame(true);		
	}
	
	protected TopBar m_topBar;
	
	protected int m_gameState;
	/**
	 * RenderBackgroundEffect returns at once while this is false. It starts false, so no blobs are
	 * drawn until some caller sets it.
	 */
	public 	boolean m_bRenderBackgroundEffect = false;
		
	protected CommandBar m_commandBar;

	protected PFont m_smallGreenFont;
	protected PFont m_smallFont;
	protected PFont m_mediumFont;
	protected PFont m_bigFont;

	protected PImage	m_background;			//The background image (with generated gradient)
	protected PImage	m_melterelSplash;			//Splash logo

	
	/**
	 * Paints the whole screen black and flushes it right away, so nothing stale shows before the
	 * first Render. The current colour starts at 0, so the first menu frames fade from 0 toward
	 * RESULTS_COLOR.
	 */
	public PTEngine()
	{
		setFullScreenMode(true);

		//Clear screen
		Graphics g = getGraphics();
		g.setColor(0);
		g.fillRect(0,0, getWidth(), getHeight());
		flushGraphics();
		
		//Default to the first splash
		m_gameState = GS_MelterelSplash;
		
		m_desiredColor = RESULTS_COLOR;
		m_currentColor = 0;
		m_deltaY = 0;
		
		m_commandBar = new CommandBar();
		m_topBar = new TopBar();
	}

	/**
	 * Remembers whether the C key was down on the previous frame. MainMenuLoop uses it to toggle
	 * the debug flag once per press, not on every frame the key is held.
	 */
	private boolean m_debugKeyPressedLastFrame = false;

	/**
	 * Returns null for ids outside 0..MENUPAGE_COUNT-1. Slots are also null until PostInit has
	 * filled them.
	 */
	public MenuPage GetMenuPage(int menuPageId)
	{
		if (menuPageId < 0 || menuPageId >= MENUPAGE_COUNT)
			return null;
		
		return m_menuPages[menuPageId];
	}

	protected boolean m_toggleDebugText = false;
	/**
	 * Adds up the frame time during the first splash. MainLoop compares it against 1000.
	 */
	protected long m_screenFlipTimer = 0;
	
	/**
	 * Alpha used when blending the background colour. It rises by 0x20 per fading frame and is
	 * capped at 255. Page content and the blob effect are drawn only when it is exactly 255.
	 */
	protected int m_alphaVal = 255;
	
	protected int 		m_desiredColor;
	protected int 		m_currentColor;

	/**
	 * Vertical offset at which Render draws the background buffer. The constructor sets it to 0.
	 */
	protected int m_deltaY;

	protected MenuPage[] m_menuPages = new MenuPage[MENUPAGE_COUNT];
	protected MenuPage m_currentMenuPage;
	/**
	 * A non-null value means a page change is pending. The swap happens in MainMenuLoop once the
	 * current page reports it is fully hidden.
	 */
	protected MenuPage m_desiredMenuPage;
	
	/**
	 * Does nothing when asked to enter the state the engine is already in.
	 */
	public void GotoGameState(int newState)
	{
		if (m_gameState == newState)
			return;
		
		m_gameState = newState;
	}

	/**
	 * Shared instance taken from DataHandler.GetStaticInstance in Init. It is initialised before
	 * the base engine's Init runs.
	 */
	public DataHandler theDataHandler;
	
	public boolean PreInit(PApplication app)
	{
		PSystem.Info("PTEngine - PreInit()");

		if (!super.PreInit(app))
			return false;

		return true;
	}
	
	/**
	 * If loading a font throws, the exception is only printed and Init still returns true. The
	 * fonts can then stay null, which is why the first-splash branch of Render checks them before
	 * drawing.
	 */
	public boolean Init()
	{
		theDataHandler = DataHandler.GetStaticInstance();
		theDataHandler.Init();

		PSystem.Info("PTEngine - Init()");
		
		if (!super.Init())
			return false;

		//Setting full screen mode		
		setFullScreenMode(true);
		
		try 
		{
			m_melterelSplash 	= null;
			
			m_mediumFont	= PFont.GetFont("/gamefont15x16.png", (byte)15, (byte)16, false, 32);
			// The medium font gets a negative spacing and one character-specific spacing. The
			// small fonts keep spacing 0.
			m_mediumFont.SetSpacing(-2);
			m_mediumFont.SetUniqueSpacing('v', 1);
			m_smallFont		= PFont.GetFont("/gamefont11x13.png", (byte)11, (byte)13, false, 12);
			m_smallFont.SetSpacing(0);
			m_smallGreenFont= PFont.GetFont("/gamefontgreen11x13.png", (byte)11, (byte)13, false, 12);
			m_smallGreenFont.SetSpacing(0);
			// The big font is the same object as the medium font, so a spacing change on one
			// affects both.
			m_bigFont	= m_mediumFont;	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	

		return true;
	}
	
	/**
	 * Left empty; all drawing happens in Render, which MainLoop's caller drives.
	 */
	public void paint()
	{
	
	}

	//Load the resources used in the GS_Menu game state while the splash is shown
	public void PostInit()
	{

		// The loaded image is copied to a secondary buffer and the image is then released. Render
		// restores the working buffer from that copy every frame before blending a colour over it.
		try 
		{
			m_background 	= PImage.LoadImage("/background.png", true);
			m_background.CreateSecondaryBuffer();
			m_background.ReleaseImage();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		// If the load above failed, m_background is null and this line throws. MainLoop catches
		// that, keeps the first-splash state and calls PostInit again on the next frame.
		m_background.BlendColorSetAlpha(m_currentColor, 0);
		m_background.CreateBufferedImage();
		
		// Each slot gets the page class that matches its id. Every page receives this engine so it
		// can call ChangePage, GetMenuPage and the shared fonts.
		m_menuPages[MENUPAGE_Update] = new UpdateMenuPage(this);
		m_menuPages[MENUPAGE_MainMenu] = new MainMenuPage(this);
		m_menuPages[MENUPAGE_Results] = new ResultsMenuPage(this);
		m_menuPages[MENUPAGE_Diagrams] = new DiagramsMenuPage(this);
		m_menuPages[MENUPAGE_Medals] = new MedalsMenuPage(this);
		m_menuPages[MENUPAGE_Trivia] = new TriviaMenuPage(this);
		m_menuPages[MENUPAGE_DetailedResults] = new DetailedResultsMenuPage(this);
		m_menuPages[MENUPAGE_Quiz] = new QuizMenuPage(this);
		m_menuPages[MENUPAGE_Options] = new OptionsMenuPage(this);
		m_menuPages[MENUPAGE_Reset] = new ResetMenuPage(this);
		m_menuPages[MENUPAGE_MedalInfo] = new MedalInfoMenuPage(this);
		m_menuPages[MENUPAGE_MedalDetails] = new MedalDetailsMenuPage(this);
		m_menuPages[MENUPAGE_Award] = new AwardMenuPage(this);
		m_menuPages[MENUPAGE_QuizQuestions] = new QuizQuestionsMenuPage(this);
		m_menuPages[MENUPAGE_QuizResults] = new QuizResultsMenuPage(this);
		m_menuPages[MENUPAGE_Error] = new ErrorMenuPage(this);

		
		// A page whose Init fails is only reported through PSystem.Error. The loop carries on and
		// the page stays in the table.
		for (int q = 0; q < MENUPAGE_COUNT; q++)
		{
			if (!m_menuPages[q].Init())
				PSystem.Error("Failed to initialize menupages!");
		}
		
		// MENUPAGE_Update is shown first.
		m_currentMenuPage = m_menuPages[MENUPAGE_Update];
		// The update page is made current directly, without ChangePage, because there is no
		// previous page to hide yet.
		m_currentMenuPage.OnShow();
		
		// The return value of LoadResources is not checked here.
		LoadResources();
	}

	public void keyReleased(int keyCode){

		// Keys go to the current page, once PostInit has made it, only when no transition is
		// pending, or when the target page allows input during the transition.
		if (m_currentMenuPage != null && (m_desiredMenuPage == null || m_desiredMenuPage.m_bAllowKeyPressedInTransition))
			m_currentMenuPage.OnSystemKeyReleased(keyCode);
	}
	public void keyPressed(int keyCode){
		// Uses the same gating as keyReleased, so presses during a transition reach the old page
		// only if the target page allows it.
		if (m_currentMenuPage != null && (m_desiredMenuPage == null || m_desiredMenuPage.m_bAllowKeyPressedInTransition))
			m_currentMenuPage.OnSystemKeyPressed(keyCode);
	}
	public void keyRepeated(int keyCode){
		// Repeated keys are gated the same way as presses and releases.
		if (m_currentMenuPage != null && (m_desiredMenuPage == null || m_desiredMenuPage.m_bAllowKeyPressedInTransition))
			m_currentMenuPage.OnSystemKeyRepeated(keyCode);
	}

	/**
	 * Only the second splash reacts here. Fire moves to the menu state and drops the splash image
	 * reference before asking for a garbage collection.
	 */
	public void CheckKeys(int keyStates)
	{
		switch (m_gameState)
		{
			case GS_Splash:
				if (PSystem.GetGameKeyState(PSystem.GC_FIRE))
				{
					GotoGameState(GS_Menu);
					m_melterelSplash = null;
					System.gc();
				}	
				
				break;
			default:
				break;
		}	
	}

	public PApplication GetApplication()
	{
		return m_app;
	}

	//Hide the current page; the new page is shown once the current one is fully hidden
	void ChangePage(MenuPage newPage)
	{
		// OnHide starts hiding the current page. A second call before the swap replaces the
		// pending target and calls OnHide on the same current page again.
		m_currentMenuPage.OnHide();
		m_desiredMenuPage = newPage;
	}
				
	/**
	 * The path and blob set-up runs only while m_paths[0] is still null, so later calls just
	 * request garbage collection and return true.
	 */
	public boolean LoadResources()
	{
		PSystem.Info("Loading Engine Resources...");
		System.gc();

		if (m_paths[0] == null)//load the first time
		{
			//Choose some random paths!
			m_currentPathIndex[0] = (int)PMath.pbrand() & 0x0F;
			while (m_currentPathIndex[0] >= 6)
				m_currentPathIndex[0] -= 6;		
			// Starting the second index equal to the first forces at least one re-roll, so the two
			// blobs always begin on different paths.
			m_currentPathIndex[1] = m_currentPathIndex[0];
			while (m_currentPathIndex[0] == m_currentPathIndex[1])
			{
				m_currentPathIndex[1] = (int)PMath.pbrand() & 0x0F;
				while (m_currentPathIndex[1] >= 6)
					m_currentPathIndex[1] -= 6;		
			}
			
			// All six paths are filled below. Each one starts above the top edge (negative y) and
			// ends beyond the right or bottom edge of the 176x220 area.
			m_paths[0] = new Path2D();
			m_paths[1] = new Path2D();
			m_paths[2] = new Path2D();
			m_paths[3] = new Path2D();
			m_paths[4] = new Path2D();
			m_paths[5] = new Path2D();
			
			// The runs of repeated points sit outside the visible area, including the stretch at
			// (-7,10) in the middle of this path. Whatever share of the path they take is spent
			// out of view.
			int pathIndex = 0;
			m_paths[pathIndex].AddPoint(new PVector2(29, -6));
			m_paths[pathIndex].AddPoint(new PVector2(29, -6));
			m_paths[pathIndex].AddPoint(new PVector2(29, -6));
			m_paths[pathIndex].AddPoint(new PVector2(29, -4));
			m_paths[pathIndex].AddPoint(new PVector2(24, -2));
			m_paths[pathIndex].AddPoint(new PVector2(19, 0));
			m_paths[pathIndex].AddPoint(new PVector2(14, 2));
			m_paths[pathIndex].AddPoint(new PVector2(9, 4));
			m_paths[pathIndex].AddPoint(new PVector2(5, 6));
			m_paths[pathIndex].AddPoint(new PVector2(1, 8));
			m_paths[pathIndex].AddPoint(new PVector2(-3, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-7, 10));
			m_paths[pathIndex].AddPoint(new PVector2(-8, 147));
			m_paths[pathIndex].AddPoint(new PVector2(0, 161));
			m_paths[pathIndex].AddPoint(new PVector2(8, 175));
			m_paths[pathIndex].AddPoint(new PVector2(16, 188));
			m_paths[pathIndex].AddPoint(new PVector2(25, 202));
			m_paths[pathIndex].AddPoint(new PVector2(34, 215));
			m_paths[pathIndex].AddPoint(new PVector2(43, 228));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			m_paths[pathIndex].AddPoint(new PVector2(52, 241));
			
			pathIndex++;
			m_paths[pathIndex].AddPoint(new PVector2(53, -7));
			m_paths[pathIndex].AddPoint(new PVector2(53, -7));
			m_paths[pathIndex].AddPoint(new PVector2(53, -7));
			m_paths[pathIndex].AddPoint(new PVector2(53, -7));
			m_paths[pathIndex].AddPoint(new PVector2(53, -7));
			m_paths[pathIndex].AddPoint(new PVector2(46, 0));
			m_paths[pathIndex].AddPoint(new PVector2(40, 3));
			m_paths[pathIndex].AddPoint(new PVector2(34, 6));
			m_paths[pathIndex].AddPoint(new PVector2(29, 10));
			m_paths[pathIndex].AddPoint(new PVector2(25, 14));
			m_paths[pathIndex].AddPoint(new PVector2(22, 18));
			m_paths[pathIndex].AddPoint(new PVector2(20, 22));
			m_paths[pathIndex].AddPoint(new PVector2(19, 26));
			m_paths[pathIndex].AddPoint(new PVector2(18.5f, 31));
			m_paths[pathIndex].AddPoint(new PVector2(19, 35));
			m_paths[pathIndex].AddPoint(new PVector2(21, 42));
			m_paths[pathIndex].AddPoint(new PVector2(24, 49));
			m_paths[pathIndex].AddPoint(new PVector2(29, 57));
			m_paths[pathIndex].AddPoint(new PVector2(35, 65));
			m_paths[pathIndex].AddPoint(new PVector2(41, 73));
			m_paths[pathIndex].AddPoint(new PVector2(49, 81));
			m_paths[pathIndex].AddPoint(new PVector2(57, 89));
			m_paths[pathIndex].AddPoint(new PVector2(66, 97.5f));
			m_paths[pathIndex].AddPoint(new PVector2(74, 105));		
			m_paths[pathIndex].AddPoint(new PVector2(84, 113));
			m_paths[pathIndex].AddPoint(new PVector2(93, 121));
			m_paths[pathIndex].AddPoint(new PVector2(103, 129));
			m_paths[pathIndex].AddPoint(new PVector2(113, 137));
			m_paths[pathIndex].AddPoint(new PVector2(124, 145));
			m_paths[pathIndex].AddPoint(new PVector2(136, 154));
			m_paths[pathIndex].AddPoint(new PVector2(148, 163));
			m_paths[pathIndex].AddPoint(new PVector2(162, 173));
			m_paths[pathIndex].AddPoint(new PVector2(175, 182));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));
			m_paths[pathIndex].AddPoint(new PVector2(187, 191));	

			pathIndex++;
			m_paths[pathIndex].AddPoint(new PVector2(84, -8));
			m_paths[pathIndex].AddPoint(new PVector2(84, -8));
			m_paths[pathIndex].AddPoint(new PVector2(84, -8));
			m_paths[pathIndex].AddPoint(new PVector2(84, -8));
			m_paths[pathIndex].AddPoint(new PVector2(84, -8));
			m_paths[pathIndex].AddPoint(new PVector2(84, -8));
			m_paths[pathIndex].AddPoint(new PVector2(78, -4));
			m_paths[pathIndex].AddPoint(new PVector2(72, 0));
			m_paths[pathIndex].AddPoint(new PVector2(66, 4));
			m_paths[pathIndex].AddPoint(new PVector2(62, 9));
			m_paths[pathIndex].AddPoint(new PVector2(60, 13));
			m_paths[pathIndex].AddPoint(new PVector2(59.5f, 16));
			m_paths[pathIndex].AddPoint(new PVector2(60, 19));
			m_paths[pathIndex].AddPoint(new PVector2(61, 23));
			m_paths[pathIndex].AddPoint(new PVector2(63, 28));
			m_paths[pathIndex].AddPoint(new PVector2(67, 33));
			m_paths[pathIndex].AddPoint(new PVector2(72, 39));
			m_paths[pathIndex].AddPoint(new PVector2(78, 44));
			m_paths[pathIndex].AddPoint(new PVector2(85, 50));
			m_paths[pathIndex].AddPoint(new PVector2(93, 56));
			m_paths[pathIndex].AddPoint(new PVector2(103, 63));
			m_paths[pathIndex].AddPoint(new PVector2(114, 70));
			m_paths[pathIndex].AddPoint(new PVector2(126, 78));
			m_paths[pathIndex].AddPoint(new PVector2(140, 86));
			m_paths[pathIndex].AddPoint(new PVector2(152, 93));
			m_paths[pathIndex].AddPoint(new PVector2(163, 99));
			m_paths[pathIndex].AddPoint(new PVector2(175, 106));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));
			m_paths[pathIndex].AddPoint(new PVector2(187, 113));	

			
			pathIndex++;
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));
			m_paths[pathIndex].AddPoint(new PVector2(107, -8));	
			m_paths[pathIndex].AddPoint(new PVector2(103, -4));
			m_paths[pathIndex].AddPoint(new PVector2(99, 0));
			m_paths[pathIndex].AddPoint(new PVector2(95, 4));
			m_paths[pathIndex].AddPoint(new PVector2(94, 8));
			m_paths[pathIndex].AddPoint(new PVector2(94, 11));
			m_paths[pathIndex].AddPoint(new PVector2(95, 15));
			m_paths[pathIndex].AddPoint(new PVector2(98, 19));
			m_paths[pathIndex].AddPoint(new PVector2(102, 23));
			m_paths[pathIndex].AddPoint(new PVector2(108, 28));
			m_paths[pathIndex].AddPoint(new PVector2(114, 32));
			m_paths[pathIndex].AddPoint(new PVector2(120, 36));
			m_paths[pathIndex].AddPoint(new PVector2(128, 41));
			m_paths[pathIndex].AddPoint(new PVector2(137, 46));
			m_paths[pathIndex].AddPoint(new PVector2(147, 51));
			m_paths[pathIndex].AddPoint(new PVector2(157, 56));
			m_paths[pathIndex].AddPoint(new PVector2(167, 61));
			m_paths[pathIndex].AddPoint(new PVector2(175, 65));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));	
			m_paths[pathIndex].AddPoint(new PVector2(183, 69));	

			pathIndex++;
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));	
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(127, -6));
			m_paths[pathIndex].AddPoint(new PVector2(126, -3));
			m_paths[pathIndex].AddPoint(new PVector2(125, 0));
			m_paths[pathIndex].AddPoint(new PVector2(124, 3));
			m_paths[pathIndex].AddPoint(new PVector2(124, 6));
			m_paths[pathIndex].AddPoint(new PVector2(126, 10));
			m_paths[pathIndex].AddPoint(new PVector2(129, 13));
			m_paths[pathIndex].AddPoint(new PVector2(134, 17));
			m_paths[pathIndex].AddPoint(new PVector2(140, 21));
			m_paths[pathIndex].AddPoint(new PVector2(147, 25));
			m_paths[pathIndex].AddPoint(new PVector2(154, 29));
			m_paths[pathIndex].AddPoint(new PVector2(162, 33));
			m_paths[pathIndex].AddPoint(new PVector2(169, 36));
			m_paths[pathIndex].AddPoint(new PVector2(175, 38));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));	
			m_paths[pathIndex].AddPoint(new PVector2(181, 40));

			pathIndex++;
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -10));	
			m_paths[pathIndex].AddPoint(new PVector2(151, -6));
			m_paths[pathIndex].AddPoint(new PVector2(151, -2));
			m_paths[pathIndex].AddPoint(new PVector2(151, 0));
			m_paths[pathIndex].AddPoint(new PVector2(151, 2));
			m_paths[pathIndex].AddPoint(new PVector2(152, 4));
			m_paths[pathIndex].AddPoint(new PVector2(154, 7));
			m_paths[pathIndex].AddPoint(new PVector2(158, 10));
			m_paths[pathIndex].AddPoint(new PVector2(164, 14));
			m_paths[pathIndex].AddPoint(new PVector2(170, 17));
			m_paths[pathIndex].AddPoint(new PVector2(175, 19));
			m_paths[pathIndex].AddPoint(new PVector2(180, 21));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));	
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
			m_paths[pathIndex].AddPoint(new PVector2(185, 23));
		
		
			// Each of the two blobs starts with a negative random timer, so they enter at
			// different moments. The image load inside happens only on the first pass, because the
			// slots are non-null afterwards.
			for (int n = 0; n < 2; n++)
			{		
				m_timers[n] = -PMath.pbfrand();
				
				for (int q = 0; q < EFFECTBLOB_COUNT; q++)
				{
					if (m_effectImage[q] == null)
					{
						// Every trail slot gets its own copy of the blob image, so each can be
						// tinted separately. A failed load makes LoadResources return false.
						m_effectImage[q] = PImage.LoadImage("/effectblob.png", true);

						if (m_effectImage[q] == null)
							return false;

						m_effectImage[q].SetBufferFromImage();
		
						//Each following blob is fainter
						int color = (EFFECTBLOB_COUNT-q)*24/(EFFECTBLOB_COUNT);
						m_effectImage[q].BlendColor(color + (color<<8) + (color<<16) + (color<<24));
						
					}//if	
				}//for EFFECTBLOB_COUNT
			}//for n
		}//if m_paths NULL	
		
		System.gc();
		
		return true;
	}//LoadResources()

	/**
	 * Tells every page that the data changed. It needs PostInit to have filled all 16 slots,
	 * because GetMenuPage returns null otherwise.
	 */
	public void RefreshData()
	{
		for(int q=0;q<MENUPAGE_COUNT;q++)
		{
			GetMenuPage(q).DataUpdated();	
		}//for all menu pages
	}
	
	//Main looper for Menu state
	public void MainMenuLoop()
	{
		// C toggles the debug flag on the frame it goes down. Holding it does nothing more until
		// it is released.
		if (PSystem.GetGameKeyState(PSystem.GC_C))
		{
			if (!m_debugKeyPressedLastFrame)
			{
				m_toggleDebugText = !m_toggleDebugText;
				m_debugKeyPressedLastFrame = true;
			}
		}
		else
			m_debugKeyPressedLastFrame = false;
		
		if (m_desiredMenuPage != null)
		{
			// The pending page becomes current and is shown only after the old page reports fully
			// hidden. Until then, both stay set.
			if (m_currentMenuPage.IsFullyHidden())
			{
				m_currentMenuPage = m_desiredMenuPage;
				m_desiredMenuPage.OnShow();
				m_desiredMenuPage = null;
			}	
		}//if
		
		// The page is updated only when no change is pending. On the swap frame, the new page is
		// therefore updated right after OnShow.
		if (m_desiredMenuPage == null)
			m_currentMenuPage.Update();
		
	}
			
	public void MainLoop()
	{
		// The system state is updated first, and keys are refreshed right after, so all later key
		// queries in this frame see the current state.
		PSystem.GetInstance().Update();
		
		//Update keys, call before anyone else is calling PSystem.GetKeyState()
		UpdateKeys();
		
		if (m_gameState == GS_Menu)
			MainMenuLoop();
		
		else if (m_gameState == GS_MelterelSplash)
		{
			m_screenFlipTimer += GetLastFrameTime();
			
			// PostInit runs once the accumulated frame time passes 1000. The state switches to
			// GS_Menu only after it has returned normally.
			if (m_screenFlipTimer > 1000)
			{
				// If PostInit throws, the state stays GS_MelterelSplash and the timer is not reset,
				// so PostInit is tried again on the next frame.
				try {
					//Screen wait time is gone
					PostInit();		
					
					m_gameState = GS_Menu;	
					m_screenFlipTimer = 0;
				} 
				catch (Exception e) {
					e.printStackTrace();
				}//catch 
			}		
		}//else if GS_MelterelSplash
		else if (m_gameState == GS_Splash)
		{
			m_screenFlipTimer += GetLastFrameTime();
			// Adding and then zeroing leaves the timer at 0 on every frame of the second splash.
			m_screenFlipTimer = 0;
		}//else if GS_Splash
		
		// Keys are checked after the state handling, so a state entered this frame already reacts
		// to the fire key.
		CheckKeys(getKeyStates());
	}
		
	/**
	 * Each blob is drawn as a trail of 32 images. Both blobs share the same 32 tinted images.
	 */
	final static int EFFECTBLOB_COUNT = 32;
	PImage[] m_effectImage = new PImage[EFFECTBLOB_COUNT];
	
	Path2D[] m_paths = new Path2D[6];
	
	/**
	 * One timer and one current path per blob. The two path indices are kept different from each
	 * other.
	 */
	float[] m_timers = new float[2];
	int[] m_currentPathIndex = new int[2];

	/**
	 * Scratch vector that GetPosition fills for every trail image, so the loop does not allocate.
	 */
	PVector2 tempVec = new PVector2();
	
	public void RenderBackgroundEffect(PImage image)
	{
		if (!m_bRenderBackgroundEffect)
			return;
		
		
		//Update PathEffectImages (should be placed in some update step..)
		for (int n = 0; n < 2; n++)
		{		
			//Update path blobs
			// The timers advance by the frame delta.
			m_timers[n] += PSystem.l_tDeltaFrameTime;
			// The path parameter is timer/3, so it runs from below 0 up to 1 as the timer goes
			// from its negative start to 3. Trail image q lags by 0.004*q. For example, at timer
			// 1.5 the head is at 0.5 and image 31 is at 0.376.
			float divConst = 3;	
			float dist = 0.004f;
			
			if (m_timers[n] > divConst)
			{
				m_timers[n] = -PMath.pbfrand();
				
				//Choose a new random path!
				int oldIndex = m_currentPathIndex[n];
				// Re-rolls until the new path differs both from the one just finished and from the
				// other blob's current path.
				while ((oldIndex == m_currentPathIndex[n]) || 
						(m_currentPathIndex[n] == m_currentPathIndex[1-n]))
				{
					m_currentPathIndex[n] = (int)PMath.pbrand() & 0x0F;
					while (m_currentPathIndex[n] >= 6)
						m_currentPathIndex[n] -= 6;	
				}			
			}//if
			
			
			//Render
			for (int q = 0; q < EFFECTBLOB_COUNT; q++)
			{			
				m_paths[m_currentPathIndex[n]].GetPosition( m_timers[n]/ divConst - dist*q, tempVec);
				
				// Draws each trail image with its top-left corner 4 pixels up and left of the path
				// point, into the background buffer rather than onto the screen.
				image.BufferDrawAlphaImageRect(m_effectImage[q], (int)tempVec.x - 4, (int)tempVec.y - 4, 0, 0, m_effectImage[q].GetWidth(), m_effectImage[q].GetHeight(), 2);										
			}//for		

		}//for n
	}//RenderBackgroundEffect

	protected int	m_nIsFullscreen = 0;
	/**
	 * On the very first Render the whole screen is cleared to black once, before any
	 * state-specific drawing.
	 */
	protected boolean m_bFirstRender = true;

	public void Render(Graphics g)
	{
		if (m_bFirstRender)
		{
			// Drawing happens between bind(g) on the object returned by GetMascot3D and release(g)
			// on m_g3DMascot. Every branch below keeps that pairing.
			GetMascot3D().bind(g);
			g.setColor(0);
			g.fillRect(0,0, getWidth(), getHeight());
			m_bFirstRender = false;
			m_g3DMascot.release(g);
		}

		//Set clip (needed when getting disturbed by whatever external thing)
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		switch (m_gameState)
		{
			case GS_MelterelSplash:
			{
				//Clear screen
				GetMascot3D().bind(g);
				g.setColor(0);
				g.fillRect(0,0, getWidth(), getHeight());
			
				if((m_mediumFont != null) && (m_smallFont != null))
				{
					// Strings longer than 20 characters use the small font so they fit. Otherwise
					// the medium font is used. The x value 88 is half of the 176-pixel width.
					String strFrag = Translator.GetTranslatedString(Translator.INIT_Entering1);
					if(strFrag.length() > 20)//too big!!!
					{
						m_smallFont.DrawString(g, strFrag, 88, 100, 3);
					}
					else//write with big font!
					{
						m_mediumFont.DrawString(g, strFrag, 88, 100, 3);
					}
				}
				
				m_g3DMascot.release(g);
				
				flushGraphics();
	
				break;				
			}
			case GS_Splash:
			{
				try 
				{
					m_g3DMascot.bind(g);
					m_g3DMascot.flush();
							
					if (m_toggleDebugText) {}
		
					m_g3DMascot.release(g);
					flushGraphics();				
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}				

				break;				
			}
			case GS_Menu:
			{
				try 
				{					
					//Blend in the new gradient
					if ((m_currentColor == m_desiredColor) && (m_alphaVal >= 255))
					{
						m_background.CopySecondaryBufferToPrimaryBuffer();
						m_background.BlendColorSetAlpha(m_currentColor, m_alphaVal);
					}	
					else
					{
						m_background.CopySecondaryBufferToPrimaryBuffer();
						// Starting from 0, the alpha would need 8 steps of 0x20 to reach the 255
						// cap, since 8*32 = 256.
						m_alphaVal += 0x20;
						
						if (m_alphaVal > 255)
							m_alphaVal = 255;
						
						//Find intermediate color in between
						int previousColor = m_currentColor;
						m_currentColor = PMath.InterpolateColor(m_currentColor, m_desiredColor, 50);

						//If we can't find an intermediate set it to desired so we are not stuck at all
						if (m_currentColor == previousColor)
							m_currentColor = m_desiredColor;

						m_background.BlendColorSetAlpha(m_currentColor, m_alphaVal);
					}
					
					// During a transition the target colour already follows the incoming page, so
					// the fade runs while the old page hides.
					if (m_desiredMenuPage == null)
						m_desiredColor = m_currentMenuPage.GetColor();
					else
						m_desiredColor = m_desiredMenuPage.GetColor();
						
					// The effect and the page's own background drawing go into the buffer before
					// it is copied to the screen, and only once the alpha has reached 255.
					if (m_alphaVal == 255)
					{
						RenderBackgroundEffect(m_background);
						m_currentMenuPage.RenderBackground(g, m_background);
					}

					GetMascot3D().bind(g);
					
					// The whole buffer is copied as RGB data with scan length equal to its width,
					// drawn at (0, m_deltaY), with per-pixel alpha applied.
					g.drawRGB(m_background.GetBuffer(), 0, m_background.GetWidth(), 0, m_deltaY, m_background.GetWidth(), m_background.GetHeight(), true);
					
					if (m_alphaVal == 255)
						m_currentMenuPage.Render(g);
		
					m_g3DMascot.release(g);
					
					flushGraphics();								
				} 
				catch (Throwable e) 
				{
					e.printStackTrace();
				}
	
				break;				
			}			
			default:
				break;
		}
		
		// Sleeps for 1 unit at the end of every frame, whatever the state.
		PSystem.Sleep(1);
	}//Render


}//class PTEngine
