/*
 * Abstract base for menu pages, holding the slide-in animation, the shared command bar, top bar
 * and fonts, and empty key hooks that subclasses override. The constructor copies the bars and
 * fonts from the engine, so every page draws into the same two bar objects. OnShow and OnHide only
 * set a target show factor. Each RenderBackground call moves the current factor halfway toward
 * that target, animates both bars and draws their backgrounds. Render then draws the bars'
 * contents, and Update adds the frame time to the time since shown.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PFont;
import com.aldabex.libpbx.PImage;
import com.aldabex.libpbx.PSound;
import com.aldabex.libpbx.PSystem;

import javax.microedition.lcdui.Graphics;

public abstract class MenuPage {
	
	/**
	 * Navigation and soft keys use negative codes, which keeps them apart from the digit keys
	 * below; the digit keys use their character codes, so KEY_0 is 48.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_ACTIVATE = -5;
	public static final int KEY_SOFT_LEFT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_CLEAR = -8;
	public static final int KEY_BACK = -11;

	public static final int KEY_0 = '0';
	public static final int KEY_1 = '1';
	public static final int KEY_2 = '2';
	public static final int KEY_3 = '3';
	public static final int KEY_4 = '4';
	public static final int KEY_5 = '5';
	public static final int KEY_6 = '6';
	public static final int KEY_7 = '7';
	public static final int KEY_8 = '8';
	public static final int KEY_9 = '9';
	
	public String GetPageName() { return m_pageName; }
	public int GetColor() { return m_dwColor; }
	
	public boolean IsCommandBarVisible() { return m_bShowCommandBar; } 
	public boolean IsTopBarVisible() { return m_bShowTopBar; }
	
	/**
	 * Opaque white by default; subclasses such as OptionsMenuPage overwrite it in their
	 * constructor.
	 */
	protected int m_dwColor = 0xFFFFFFFF;
	protected String m_pageName = "Default";
	protected boolean m_bShowTopBar, m_bShowCommandBar;
	
	protected PTEngine m_engine;
	protected CommandBar m_commandBar;
	protected TopBar m_topBar;
	protected PFont m_smallFont, m_mediumFont, m_bigFont, m_smallGreenFont;
	
	public boolean m_bAllowKeyPressedInTransition = false;
	
	public abstract void DataUpdated();
	public abstract boolean LoadResources();
	public boolean Init() { return true; }

	
	public MenuPage(PTEngine engine) {
		m_engine = engine;
		m_commandBar = m_engine.m_commandBar;
		m_topBar = m_engine.m_topBar;
		m_bigFont = m_engine.m_bigFont;
		m_smallFont = m_engine.m_smallFont;
		m_mediumFont = m_engine.m_mediumFont;
		m_smallGreenFont = m_engine.m_smallGreenFont;
	}
	
	public boolean IsFullyHidden() {
		return (m_currentShowFactor == 0.0f);
	}
	public boolean IsFullyShown() {
		return (m_currentShowFactor == 1.0f);
	}
	protected float m_timeSinceShown;
	
	/**
	 * The current factor eases toward the desired one in RenderBackground, where 0 means hidden
	 * and 1 fully shown; a new page starts hidden with a target of shown.
	 */
	protected float m_currentShowFactor = 0.0f, m_desiredShowFactor = 1.0f;
	
	static int tempRGB[] = new int[32*32];
	/**
	 * Fills the top-left block of a shared 32 by 32 buffer with the color, then draws it with
	 * alpha as whole 32-pixel tiles, a right strip, a bottom strip and a corner piece; the buffer
	 * is refilled on every call.
	 */
	static void DrawAlphaRect(Graphics g, int x, int y, int width, int height, int color32ARGB) {
		
		int w = Math.min(width, 32);
		int h = Math.min(height, 32);
		
		int i=0;
		for (int ty=0; ty<h; ty++) {
			for (int tx=0; tx<w; tx++) {
				tempRGB[i++] = color32ARGB;
			}
			// Skips to the next 32-wide row of the buffer, so only a w by h block is filled; every
			// draw below stays within that block.
			i += 32 - w;
		}
		
		// Counts whole 32-pixel tiles per axis, so a width of 70 gives 2 tiles plus a 6-pixel
		// strip.
		int xLoops = width >> 5;
		int yLoops = height >> 5;
		
		// Required copies for whole including alpha
		for (int ty=0; ty<yLoops; ty++) {
			for (int tx=0; tx<xLoops; tx++) {
				g.drawRGB(tempRGB, 0, 32, x + (tx << 5), y + (ty << 5), 32, 32, true);
			}
		}
		
		// Remaining vertical strip of the rectangle
		if ((xLoops << 5) < width) {
			int reqWidth = width - (xLoops << 5);
			for (int ty=0; ty<yLoops; ty++) {
				g.drawRGB(tempRGB, 0, 32, x + (xLoops << 5), y + (ty << 5), reqWidth, 32, true);
			}
		}
		
		// Remaining horizontal strip of the rectangle
		if ((yLoops << 5) < height) {
			int reqHeight = height - (yLoops << 5);
			for (int tx=0; tx<xLoops; tx++) {
				g.drawRGB(tempRGB, 0, 32, x + (tx << 5), y + (yLoops << 5), 32, reqHeight, true);
			}
		}
		
		// Bottom right corner
		if (((xLoops << 5) < width) && ((yLoops << 5) < height)) {
			int reqWidth = width - (xLoops << 5);
			int reqHeight = height - (yLoops << 5);
			g.drawRGB(tempRGB, 0, 32, x + (xLoops << 5), y + (yLoops << 5), reqWidth, reqHeight, true);
		}
	}
	public void RenderBackground(Graphics g, PImage backgroundImage) {
		// Halves the gap each call: from 0 toward 1 it goes 0.5, 0.75, 0.875, and after the
		// seventh call the gap of about 0.008 snaps it to 1.
		m_currentShowFactor += (m_desiredShowFactor - m_currentShowFactor) * 0.5f;
		// The snap makes the factor land exactly on 0 or 1, which IsFullyHidden and IsFullyShown
		// test with equality.
		if (Math.abs(m_currentShowFactor - m_desiredShowFactor) < 0.01f) {
			m_currentShowFactor = m_desiredShowFactor;
		}
		
		m_commandBar.Animate();
		m_topBar.Animate();
		
		m_commandBar.RenderBackground(backgroundImage);
		m_topBar.RenderBackground(backgroundImage);
	}
	public void Render(Graphics g) {
		m_commandBar.Render(g, m_mediumFont);
		m_topBar.Render(g, m_bigFont);
	}
	
	public void OnShow() {
		m_desiredShowFactor = 1.0f;
	}
	public void OnHide() {
		m_desiredShowFactor = 0.0f;
	}
	/**
	 * Keeps adding the frame time and is not reset anywhere in this class.
	 */
	public void Update() {
		m_timeSinceShown += PSystem.l_tDeltaFrameTime;
	}
	
	public void OnSystemKeyPressed(int keyCode) {}
	public void OnSystemKeyReleased(int keyCode) {}
	public void OnSystemKeyRepeated(int keyCode) {}
	
	protected static PSound l_menuMoveSound;
}
