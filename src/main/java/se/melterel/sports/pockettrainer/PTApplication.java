/*
 * Application entry class that passes the PTEngine class to the PApplication constructor.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PApplication;

public class PTApplication extends PApplication {

	public PTApplication() {
		super(PTEngine.class);
	}
}
