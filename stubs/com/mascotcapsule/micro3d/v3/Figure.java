// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

// Reads no file.
public class Figure {
	public Figure(String name) throws java.io.IOException {}
	public void setTexture(Texture texture) {}
	public void setPosture(ActionTable actionTable, int action, int frame) {}
}
