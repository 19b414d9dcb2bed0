/*
 * Holds engine-wide state: a bitmask of pressed game keys, a frame counter, the viewport size,
 * console logging, and one looping music player kept in static fields. The single instance comes
 * from GetInstance, and its constructor creates the shared database object that Init and Term pass
 * through to. The music calls read the debugging flag of the engine from GetEngine, so l_pEngine
 * must be set before any of them run, and pause, unpause and stop return false until PlayMusic has
 * built a player.
 */
package com.aldabex.libpbx;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class PSystem {
	// GAME KEYS
	public static final int GC_UP = 0;
	public static final int GC_DOWN = 1;
	public static final int GC_LEFT = 2;
	public static final int GC_RIGHT = 3;
	public static final int GC_FIRE = 4;
	public static final int GC_A = 5;
	public static final int GC_B = 6;
	public static final int GC_C = 7;
	public static final int GC_D = 8;
	public static final int GC_COUNT = 9;

	// KEYS
	public static final int KC_UP = 0;
	public static final int KC_DOWN = 1;
	public static final int KC_LEFT = 2;
	public static final int KC_RIGHT = 3;
	public static final int KC_FIRE = 4;
	public static final int KC_A = 5;
	public static final int KC_B = 6;
	public static final int KC_C = 7;
	public static final int KC_D = 8;
	public static final int KC_NUM0 = 9;
	public static final int KC_NUM1 = 10;
	public static final int KC_NUM2 = 11;
	public static final int KC_NUM3 = 12;
	public static final int KC_NUM4 = 13;
	public static final int KC_NUM5 = 14;
	public static final int KC_NUM6 = 15;
	public static final int KC_NUM7 = 16;
	public static final int KC_NUM8 = 17;
	public static final int KC_NUM9 = 18;
	public static final int KC_POUND = 19;
	public static final int KC_STAR = 20;
	public static final int KC_COUNT = 21;
	public static final int evKeyUp = 1, evKeyDown = 2;

	public static final boolean l_bLandscape = false;
	private static PSystem l_system = null;
	// GLOBALS: database and engine
	public static PPDB thisPDB = null;
	public static PEngine l_pEngine = null;

	public static float l_tDeltaFrameTime;
	public static float l_tDeltaGameTime;
	// SCREEN RESOLUTION
	private int m_screenWidth = 0, m_screenHeight = 0;
	// SYSTEM STATUS
	public static long l_nGameKeys = 0;
	public long l_CURRENTFRAMECOUNT = 0;

	/**
	 * Sets one bit per key, indexed by a GC_ constant; for example GC_FIRE (4) sets the bit worth
	 * 16. Bits stay set until ResetGameKeys, so several keys can be held at once.
	 */
	public static void SetGameKeyState(int nKey) {
		if (nKey < 0 || nKey >= GC_COUNT)
			Warning("Invalid keycode in SetGameKey()!");
		else
			l_nGameKeys |= 1 << nKey;
	}
	public static void ResetGameKeys() {
		l_nGameKeys = 0;
	}
	public void Update() {
		l_CURRENTFRAMECOUNT++;
	}
	/**
	 * Unlike SetGameKeyState this does no range check, so callers pass a GC_ constant.
	 */
	public static boolean GetGameKeyState(int nKey) {
		return (l_nGameKeys & (1 << nKey)) != 0;
	}
	public PSystem() {
		thisPDB = new PPDB();
	}

	public boolean Init() {
		Info("Initializing PSystem...");
		thisPDB.Init();
		return true;
	}

	public boolean Term() {
		Info("Terminating PSystem...");
		thisPDB.Term();
		return true;
	}

	public static PEngine GetEngine() {
		return l_pEngine;
	}

	public void SetViewport(int nWidth, int nHeight) {
		m_screenWidth = nWidth;
		m_screenHeight = nHeight;
	}

	public int GetScreenWidth() {
		return m_screenWidth;
	}

	public int GetScreenHeight() {
		return m_screenHeight;
	}

	public static void Warning(String szError) {
		System.out.println("WARNING - " + szError);
	}

	public static void Error(String szError) {
		System.out.println("ERROR - " + szError);
	}

	/**
	 * Prints nothing, so informational messages such as those from Init and Term are dropped.
	 */
	public static void Info(String szError) {
	}

	/**
	 * An interrupted or failed sleep is ignored and the method just returns.
	 */
	public static void Sleep(long nMilliSeconds) {
		try {
			Thread.sleep(nMilliSeconds);
		} catch (Exception e) {
		}
	}
    /**
     * Creates the instance lazily on the first call, which also creates the shared database
     * through the constructor.
     */
    public static PSystem GetInstance(){
    	if(l_system==null)
    		l_system = new PSystem();
    	return l_system;
    }
	static Player musicPlayer = null;
	static Player tonePlayer = null;

	private static String guessContentType(String url) throws Exception {
		if (url.endsWith("wav"))
			return "audio/x-wav";
		if (url.endsWith("jts"))
			return "audio/x-tone-seq";
		if (url.endsWith("mid"))
			return "audio/midi";
		throw new Exception("Cannot guess content type from URL: " + url);
	}

	public void SetTempo(float fTempoDelta) {

	}

	/**
	 * A player is built only when none exists, so a later call restarts the same track rather than
	 * loading the new URL. A resource URL is read from the class path at the text after its first
	 * ':', with the content type chosen by file suffix, and a loop count of -1 repeats the track
	 * without end.
	 */
	public boolean PlayMusic(String musicURL) {
		if (GetEngine().m_bDebugging)
			return true;
		try {
			if (musicPlayer == null) {
				if (musicURL.startsWith("resource")) {
					// The resource path follows the first ':'
					int idx = musicURL.indexOf(':');
					String loc = musicURL.substring(idx + 1);

					String ctype = guessContentType(musicURL);
					InputStream is = getClass().getResourceAsStream(loc);
					musicPlayer = Manager.createPlayer(is, ctype);
				} else {
					musicPlayer = Manager.createPlayer(musicURL);
				}
				musicPlayer.setLoopCount(-1);
			}
			musicPlayer.start();
			return true;
		} catch (Exception ex) {
			if (musicPlayer != null) {
				musicPlayer.close();
				musicPlayer = null;
			}
			return false;
		}
	}

	/**
	 * Stopping keeps the player, so UnpauseMusic can start it again; errors from stop are ignored
	 * and true is still returned.
	 */
	public boolean PauseMusic() {
		if (GetEngine().m_bDebugging)
			return true;
		if (musicPlayer == null)
			return false;
		try {
			musicPlayer.stop();
		} catch (Exception ex) {
		}
		return true;
	}

	public boolean UnpauseMusic() {
		if (GetEngine().m_bDebugging)
			return true;
		if (musicPlayer == null)
			return false;
		try {
			musicPlayer.start();
		} catch (Exception ex) {
		}
		return true;
	}

	/**
	 * Closes and drops the player so the next PlayMusic builds a new one; the player is dropped
	 * even when stop or close throws.
	 */
	public boolean StopMusic() {
		if (GetEngine().m_bDebugging)
			return true;
		if (musicPlayer == null)
			return false;
		try {
			musicPlayer.stop();
			musicPlayer.close();
			musicPlayer = null;
			return true;
		} catch (Exception e) {
			musicPlayer = null;
			return false;
		}
	}
}
