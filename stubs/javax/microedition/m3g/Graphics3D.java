// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class Graphics3D {
	private static Graphics3D instance;

	private Graphics3D() {}
	public static Graphics3D getInstance() {
		if (instance == null) instance = new Graphics3D();
		return instance;
	}
}
