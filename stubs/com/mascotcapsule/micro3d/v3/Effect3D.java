// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

public class Effect3D {
	public Effect3D() {}
	public void setShadingType(int shading) {}
	public void setLight(Light light) {}
}
