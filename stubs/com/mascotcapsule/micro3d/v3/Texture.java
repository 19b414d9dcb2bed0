// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

// Reads no file.
public class Texture {
	public Texture(String name, boolean isForModel) throws java.io.IOException {}
}
