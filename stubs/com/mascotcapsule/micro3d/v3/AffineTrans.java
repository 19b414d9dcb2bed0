// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

// 3x4 matrix in 12-bit fixed point (4096 = 1.0); angles are 4096 per turn.
public class AffineTrans {
	public int m00, m01, m02, m03;
	public int m10, m11, m12, m13;
	public int m20, m21, m22, m23;

	public AffineTrans() {}
	public void setIdentity() {
		m00 = m11 = m22 = 4096;
		m01 = m02 = m03 = m10 = m12 = m13 = m20 = m21 = m23 = 0;
	}
	// The rotations set the 3x3 part and keep the translation.
	public void rotationX(int angle) {
		int c = (int)Math.floor(Math.cos(angle * Math.PI / 2048) * 4096 + 0.5);
		int s = (int)Math.floor(Math.sin(angle * Math.PI / 2048) * 4096 + 0.5);
		m00 = 4096; m01 = 0; m02 = 0;
		m10 = 0; m11 = c; m12 = -s;
		m20 = 0; m21 = s; m22 = c;
	}
	public void rotationY(int angle) {
		int c = (int)Math.floor(Math.cos(angle * Math.PI / 2048) * 4096 + 0.5);
		int s = (int)Math.floor(Math.sin(angle * Math.PI / 2048) * 4096 + 0.5);
		m00 = c; m01 = 0; m02 = s;
		m10 = 0; m11 = 4096; m12 = 0;
		m20 = -s; m21 = 0; m22 = c;
	}
	public void rotationZ(int angle) {
		int c = (int)Math.floor(Math.cos(angle * Math.PI / 2048) * 4096 + 0.5);
		int s = (int)Math.floor(Math.sin(angle * Math.PI / 2048) * 4096 + 0.5);
		m00 = c; m01 = -s; m02 = 0;
		m10 = s; m11 = c; m12 = 0;
		m20 = 0; m21 = 0; m22 = 4096;
	}
	public void set(AffineTrans a) {
		m00 = a.m00; m01 = a.m01; m02 = a.m02; m03 = a.m03;
		m10 = a.m10; m11 = a.m11; m12 = a.m12; m13 = a.m13;
		m20 = a.m20; m21 = a.m21; m22 = a.m22; m23 = a.m23;
	}
	// this = this * a
	public void mul(AffineTrans a) {
		int r00 = (int)(((long)m00 * a.m00 + (long)m01 * a.m10 + (long)m02 * a.m20) >> 12);
		int r01 = (int)(((long)m00 * a.m01 + (long)m01 * a.m11 + (long)m02 * a.m21) >> 12);
		int r02 = (int)(((long)m00 * a.m02 + (long)m01 * a.m12 + (long)m02 * a.m22) >> 12);
		int r03 = (int)(((long)m00 * a.m03 + (long)m01 * a.m13 + (long)m02 * a.m23) >> 12) + m03;
		int r10 = (int)(((long)m10 * a.m00 + (long)m11 * a.m10 + (long)m12 * a.m20) >> 12);
		int r11 = (int)(((long)m10 * a.m01 + (long)m11 * a.m11 + (long)m12 * a.m21) >> 12);
		int r12 = (int)(((long)m10 * a.m02 + (long)m11 * a.m12 + (long)m12 * a.m22) >> 12);
		int r13 = (int)(((long)m10 * a.m03 + (long)m11 * a.m13 + (long)m12 * a.m23) >> 12) + m13;
		int r20 = (int)(((long)m20 * a.m00 + (long)m21 * a.m10 + (long)m22 * a.m20) >> 12);
		int r21 = (int)(((long)m20 * a.m01 + (long)m21 * a.m11 + (long)m22 * a.m21) >> 12);
		int r22 = (int)(((long)m20 * a.m02 + (long)m21 * a.m12 + (long)m22 * a.m22) >> 12);
		int r23 = (int)(((long)m20 * a.m03 + (long)m21 * a.m13 + (long)m22 * a.m23) >> 12) + m23;
		m00 = r00; m01 = r01; m02 = r02; m03 = r03;
		m10 = r10; m11 = r11; m12 = r12; m13 = r13;
		m20 = r20; m21 = r21; m22 = r22; m23 = r23;
	}
	// Computes no view matrix (nothing is rendered): it only resets to identity.
	public void lookAt(Vector3D position, Vector3D look, Vector3D up) { setIdentity(); }
	public Vector3D transform(Vector3D v) {
		return new Vector3D(
			(int)(((long)m00 * v.x + (long)m01 * v.y + (long)m02 * v.z) >> 12) + m03,
			(int)(((long)m10 * v.x + (long)m11 * v.y + (long)m12 * v.z) >> 12) + m13,
			(int)(((long)m20 * v.x + (long)m21 * v.y + (long)m22 * v.z) >> 12) + m23);
	}
}
