// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class Transform {
	final float[] m = new float[16]; // 4x4, row-major

	public Transform() { setIdentity(); }
	public void setIdentity() {
		for (int i = 0; i < 16; i++) m[i] = (i % 5 == 0) ? 1 : 0;
	}
	public void postTranslate(float tx, float ty, float tz) {
		for (int r = 0; r < 16; r += 4) m[r + 3] += m[r] * tx + m[r + 1] * ty + m[r + 2] * tz;
	}
}
