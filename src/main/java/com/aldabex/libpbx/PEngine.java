/*
 * Game canvas that drives the frame loop on its own thread: after PreInit and Init, Start launches
 * run, which times each frame, publishes the delta in seconds to PSystem and calls the empty
 * MainLoop and Render hooks. UpdateKeys is not called by the loop; it copies the canvas key state
 * into PSystem game key slots. While paused the loop skips whole frames, and it ends only when
 * m_bQuit becomes true.
 */
package com.aldabex.libpbx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;

public class PEngine extends GameCanvas implements Runnable   
{
	protected PApplication m_app;						// the parent MIDLet			
	protected Graphics3D m_g3d;
	public com.mascotcapsule.micro3d.v3.Graphics3D m_g3DMascot;

	protected int m_screenWidth = 0;
	protected int m_screenHeight = 0;

	public boolean m_bDebugging = false;
	

	
	public com.mascotcapsule.micro3d.v3.Graphics3D GetMascot3D() { return m_g3DMascot; }

	public PEngine() {
		super(false);
		// Registers this instance in PSystem's static field at construction, before PreInit or
		// Init run.
		PSystem.l_pEngine = this;
	}

	protected boolean m_bQuit = false;

	public void UpdateKeys()
	{
		int keys = getKeyStates();
		// Cleared first so each slot reflects only this call's getKeyStates result.
		PSystem.ResetGameKeys();
		// map pressed game keys to PSystem key slots 0..8
		if((keys & GameCanvas.UP_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_UP);
		}

		if((keys & GameCanvas.DOWN_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_DOWN);
		}

		if((keys & GameCanvas.LEFT_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_LEFT);
		}

		if((keys & GameCanvas.RIGHT_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_RIGHT);
		}

		if((keys & GameCanvas.FIRE_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_FIRE);
		}

		if((keys & GameCanvas.GAME_A_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_A);
		}

		if((keys & GameCanvas.GAME_B_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_B);
		}

		if((keys & GameCanvas.GAME_C_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_C);
		}

		if((keys & GameCanvas.GAME_D_PRESSED) != 0) {
			PSystem.SetGameKeyState(PSystem.GC_D);
		}
		
	}	

	public boolean PreInit(PApplication app) {

		m_app = app;

		// clear screen
		Graphics graphics = getGraphics();
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, getWidth(), getHeight());

		// flush screen
		flushGraphics();

		return true;
	}

	public boolean Init()
	{
		// Full-screen mode is set before reading the size, so the viewport gets the full-screen
		// dimensions.
		setFullScreenMode(true);
		m_screenWidth = getWidth();
		m_screenHeight = getHeight();

		PSystem theSystem = PSystem.GetInstance();
		theSystem.SetViewport(m_screenWidth, m_screenHeight);

		PSystem.Info("Screen: " + m_screenWidth + "x" + m_screenHeight);

		// grab graphics3d
		m_g3d = Graphics3D.getInstance();
		m_g3DMascot = new com.mascotcapsule.micro3d.v3.Graphics3D();

		// Seeds both timestamps so the first frame's delta starts near zero.
		m_oldTime = m_currTime = System.currentTimeMillis();

		return true;
	}

	public void Start()
	{		
		Thread t = new Thread(this);
		t.start();
	}

	public boolean Term()
	{		 
		return true;
	}

	public void MainLoop()
	{
	}

	public void Render(Graphics canvasGraphics)
	{
	}

	public long GetLastFrameTime()
	{
		// A gap over one second is clamped to 100 ms, e.g. 1500 ms becomes 100; this also rewrites
		// m_oldTime.
		if(m_currTime - m_oldTime > 1000) {
			// set a slowdown
			m_oldTime = m_currTime - 100;
		}

		return m_currTime - m_oldTime;
	}

	boolean m_pauseGame = false;

	protected void PauseGame(boolean bPause) {
		m_pauseGame = bPause;
	}

	public long m_oldTime;
	public long m_currTime;
	public void run()
	{
		Graphics graphics = getGraphics();

		while(m_bQuit == false) {

			if(m_pauseGame == false) {
				m_oldTime = m_currTime;
				m_currTime = System.currentTimeMillis();
				// A stall over 500 ms counts as 100 ms, so the delta never exceeds 0.5 s; e.g. an
				// 800 ms gap gives 0.1.
				if(m_currTime - m_oldTime > 500) {
					// set a slowdown
					m_oldTime = m_currTime - 100;
				}

				PSystem.l_tDeltaFrameTime = (m_currTime - m_oldTime) * 0.001f;
				PSystem.l_tDeltaGameTime = PSystem.l_tDeltaFrameTime;

				MainLoop();
				Render(graphics);
			}
		}
	}

	protected PApplication GetApplication() { return m_app; }
}
