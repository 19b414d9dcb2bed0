// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public abstract class Object3D {
	public int getAnimationTrackCount() { return 0; }
	public AnimationTrack getAnimationTrack(int index) { return null; }
}
