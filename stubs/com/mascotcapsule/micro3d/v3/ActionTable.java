// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

// Reads no file, so it holds no frames.
public class ActionTable {
	public ActionTable(String name) throws java.io.IOException {}
	public int getNumFrames(int action) { return 0; }
}
