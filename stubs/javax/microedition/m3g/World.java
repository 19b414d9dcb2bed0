// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class World extends Group {
	public World() {}
	public void setActiveCamera(Camera camera) {}
}
