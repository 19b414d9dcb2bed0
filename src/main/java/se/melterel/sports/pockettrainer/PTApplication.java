package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PApplication;

public class PTApplication extends PApplication {

	static Class<?> ptEngineClass;
	
	public PTApplication() {
		// Caches the engine class in a static field, so the name lookup runs once. A missing class
		// surfaces as NoClassDefFoundError.
		super(ptEngineClass == null ? (ptEngineClass = loadClass("se.melterel.sports.pockettrainer.PTEngine")) : ptEngineClass);
	}
	
	static Class<?> loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
