// Stand-in for the phone's 3D renderer (JSR-184 M3G), which cannot be had here. It renders nothing.

package javax.microedition.m3g;

public class Appearance extends Object3D {
	public void setFog(Fog fog) {}
	public void setMaterial(Material material) {}
}
