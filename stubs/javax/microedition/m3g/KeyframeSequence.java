// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class KeyframeSequence extends Object3D {
	public static final int LOOP = 193;

	public void setRepeatMode(int mode) {}
}
