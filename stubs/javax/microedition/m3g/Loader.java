// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class Loader {
	// Reads no file: every load finds no objects.
	public static Object3D[] load(String name) throws java.io.IOException { return new Object3D[0]; }
}
