/*
 * Wraps one media player for a single sound: Load builds it from a URL or a bundled resource and
 * readies it, and Play starts it. Play returns false until a Load has succeeded, and while the
 * engine's debugging flag is set both calls return true without touching the player.
 */
package com.aldabex.libpbx;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class PSound {
	private Player wavPlayer = null;

	private static String guessContentType(String url) throws Exception {
		if (url.endsWith("wav"))
			return "audio/x-wav";
		if (url.endsWith("jts"))
			return "audio/x-tone-seq";
		if (url.endsWith("mid"))
			return "audio/midi";
		throw new Exception("Cannot guess content type from URL: " + url);
	}

	/**
	 * Only the first successful call creates the player; later calls just realize and prefetch it
	 * again. Any failure closes and clears the player, so the next Load starts over.
	 */
	public boolean Load(String wavURL) {
		if (PSystem.GetEngine().m_bDebugging)
			return true;
		try {
			if (wavPlayer == null) {
				if (wavURL.startsWith("resource")) {
					// The resource path follows the first ':'
					int idx = wavURL.indexOf(':');
					String loc = wavURL.substring(idx + 1);

					String ctype = guessContentType(wavURL);
					InputStream is = getClass().getResourceAsStream(loc);
					wavPlayer = Manager.createPlayer(is, ctype);
				} else {
					wavPlayer = Manager.createPlayer(wavURL);
				}
				wavPlayer.setLoopCount(1);
			}
			wavPlayer.realize();
			wavPlayer.prefetch();
			return true;
		} catch (Exception ex) {
			if (wavPlayer != null) {
				wavPlayer.close();
				wavPlayer = null;
			}
			return false;
		}
	}

	public boolean Play() {
		if (PSystem.GetEngine().m_bDebugging)
			return true;
		if (wavPlayer == null)
			return false;
		try {
			wavPlayer.start();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
