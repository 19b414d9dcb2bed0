// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class Mesh extends Node {
	public int getSubmeshCount() { return 0; }
	public Appearance getAppearance(int index) { return null; }
}
