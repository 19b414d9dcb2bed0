// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

// A 3x4 matrix in 12-bit fixed point (4096 = 1.0). It only feeds renderFigure, which draws nothing,
// so the rotations, products and lookAt leave it as it is.
public class AffineTrans {
	public int m00, m01, m02, m03;
	public int m10, m11, m12, m13;
	public int m20, m21, m22, m23;

	public AffineTrans() {}
	public void setIdentity() {
		m00 = m11 = m22 = 4096;
		m01 = m02 = m03 = m10 = m12 = m13 = m20 = m21 = m23 = 0;
	}
	public void rotationX(int angle) {}
	public void rotationY(int angle) {}
	public void rotationZ(int angle) {}
	public void set(AffineTrans a) {
		m00 = a.m00; m01 = a.m01; m02 = a.m02; m03 = a.m03;
		m10 = a.m10; m11 = a.m11; m12 = a.m12; m13 = a.m13;
		m20 = a.m20; m21 = a.m21; m22 = a.m22; m23 = a.m23;
	}
	public void mul(AffineTrans a) {}
	public void lookAt(Vector3D position, Vector3D look, Vector3D up) {}
	public Vector3D transform(Vector3D v) { return new Vector3D(v.x, v.y, v.z); }
}
