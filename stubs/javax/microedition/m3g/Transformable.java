// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private Transform transform = new Transform();

	public void getTransform(Transform t) { System.arraycopy(transform.m, 0, t.m, 0, 16); }
	public void setTransform(Transform t) {
		if (t == null) transform.setIdentity();
		else System.arraycopy(t.m, 0, transform.m, 0, 16);
	}
}
