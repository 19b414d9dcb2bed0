// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class AnimationTrack extends Object3D {
	public KeyframeSequence getKeyframeSequence() { return null; }
}
