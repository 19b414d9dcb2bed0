/*
 * MIDlet entry point that builds the engine by reflection, makes it the current display,
 * initializes the shared PSystem and then the engine, and starts the engine only if its init
 * succeeds; destroyApp terminates the engine before the system.
 */
package com.aldabex.libpbx;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PApplication extends MIDlet {
	private PEngine							m_engine;
	private Display							m_display = Display.getDisplay(this);

	public PApplication() {
		// instanciate engine
		this(PEngine.class);
	}

	/**
	 * EngineClass needs a public no-argument constructor and must be a PEngine; a failed
	 * construction, cast or PreInit is passed to PSystem.Error.
	 */
	public PApplication(Class EngineClass)
	{
		// instanciate engine
		try {
			m_engine = (PEngine)EngineClass.newInstance();			
			if(!m_engine.PreInit(this))
				throw new Exception("PreInit failed");
		}
		catch(Exception e) {
			PSystem.Error("Failed to instanciate engine! (" + e.getMessage() + ")");
		}
	}
	public void startApp() {

		m_display.setCurrent(m_engine);
		
		// init system
		PSystem	theSystem = PSystem.GetInstance();
		// A failed system init only prints a message; engine init still runs.
		if(!theSystem.Init())
			System.out.println("ERROR - Failed to initialize PSystem!");

		// init engine
		if(!m_engine.Init())
			PSystem.Error("Failed to initialize PEngine!");
		else
			m_engine.Start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional)
	{
		PSystem	theSystem = PSystem.GetInstance();

		// terminate engine
		if(!m_engine.Term())
			PSystem.Error("Failed to terminate PEngine!");
		
		// terminate system
		if(!theSystem.Term())
			System.out.println("ERROR - Failed to terminate PSystem!");
	}
	public Display GetDisplay() { return m_display; }
}
