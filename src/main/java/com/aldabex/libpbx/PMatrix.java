package com.aldabex.libpbx;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Vector3D;

//=============================================================================
//
// Wrapper for micro3D matrix
//
//=============================================================================
public class PMatrix {
	/**
	 * Public so that callers can pass the micro3D transform straight to the library.
	 */
	public AffineTrans m_affineTrans;

	//=========================================================================
	public PMatrix() {
		m_affineTrans = new AffineTrans();
	}

	//=========================================================================
	public void SetIdentity() {
		m_affineTrans.setIdentity(); // wrapper!
	}

	/**
	 * Extract translation from the transform matrix
	 * 
	 * @param result Vector3D result set to the translation component
	 */
	public void GetTranslation(Vector3D result) {
		// Translation is held in the fourth column (m03, m13, m23).
		result.x = m_affineTrans.m03;
		result.y = m_affineTrans.m13;
		result.z = m_affineTrans.m23;
	}

	/**
	 * Extract the local X axis (row X) from the transform matrix
	 * 
	 * @param result Vector3D result set to the local X axis
	 */
	public void GetBaseX(Vector3D result) {
		// The GetBase methods read rows, and the GetDir methods below read columns. For a pure
		// rotation one set is the transpose of the other.
		result.set(m_affineTrans.m00,m_affineTrans.m01,m_affineTrans.m02);
	}

	/**
	 * Extract the local Y axis (row Y) from the transform matrix
	 * 
	 * @param result Vector3D result set to the local Y axis
	 */
	public void GetBaseY(Vector3D result) {
		result.set(m_affineTrans.m10,m_affineTrans.m11,m_affineTrans.m12);
	}

	/**
	 * Extract the local Z axis (row Z) from the transform matrix
	 * 
	 * @param result Vector3D result set to the local Z axis
	 */
	public void GetBaseZ(Vector3D result) {
		result.set(m_affineTrans.m20,m_affineTrans.m21,m_affineTrans.m22);
	}

	/**
	 * extract the local X axis (column X) from the transform matrix
	 * 
	 * @param result Vector3D result set to the local X axis
	 */
	public void GetDirX(Vector3D result) {
		// Column counterpart of GetBaseX; it matches it only when the 3x3 part is symmetric.
		result.set(m_affineTrans.m00,m_affineTrans.m10,m_affineTrans.m20);
	}

	/**
	 * extract the local Y axis (column Y) from the transform matrix
	 * 
	 * @param result Vector3D result set to the local Y axis
	 */
	public void GetDirY(Vector3D result) {
		result.set(m_affineTrans.m01,m_affineTrans.m11,m_affineTrans.m21);
	}

	/**
	 * extract the local Z axis (column Z) from the transform matrix
	 * 
	 * @param result Vector3D result set to the local Z axis
	 */
	public void GetDirZ(Vector3D result) {
		result.set(m_affineTrans.m02,m_affineTrans.m12,m_affineTrans.m22);
	}

	/**
	 * Get the X-component of the translation term from the matrix
	 * 
	 * @return Next int that is the X value of the matrix transform term
	 */
	public int GetTranslationX() {
		return m_affineTrans.m03;
	}

	/**
	 * Get the Y-component of the translation term from the matrix
	 * 
	 * @return int Next int that is the Y value of the matrix transform term
	 */
	public int GetTranslationY() {
		return m_affineTrans.m13;
	}

	/**
	 * Get the Z-component of the translation term from the matrix
	 * 
	 * @return Next int that is the Z value of the matrix transform term
	 */
	public int GetTranslationZ() {
		return m_affineTrans.m23;
	}

	/**
	 * Set the translation component of the transform matrix
	 * 
	 * @param v 3D Vector that is the new translation position
	 */
	public void SetTranslation(Vector3D v) {
		m_affineTrans.m03 = v.x;
		m_affineTrans.m13 = v.y;
		m_affineTrans.m23 = v.z;
	}

	/**
	 * Set the translation component of the transform matrix
	 * 
	 * @param x Next int that is the new matrix transform x-translation
	 * @param y Next int that is the new matrix transform y-translation
	 * @param z Next int that is the new matrix transform z-translation
	 */
	public void SetTranslation(int x, int y, int z) {
		m_affineTrans.m03 = x;
		m_affineTrans.m13 = y;
		m_affineTrans.m23 = z;
	}

	/**
	 * Use the transform matrix to make a transformation on a vector
	 * 
	 * @param v Source 3D Vector
	 * @return Vector3D result of the transformation
	 */
	public Vector3D Transform(Vector3D v) {
		// Returns the vector produced by the library call; v is passed through as given.
		return m_affineTrans.transform(v);
	}

	/**
	 * Make a translation matrix
	 * 
	 * @param result Result transform matrix
	 * @param x X-component of translation
	 * @param y Y-component of translation
	 * @param z Z-component of translation
	 * @return result Result transform matrix
	 */
	public static PMatrix Translate(PMatrix result, int x, int y, int z) {
		// Any rotation already in result is discarded, because result is reset to identity first.
		result.m_affineTrans.setIdentity();
		result.m_affineTrans.m03 = x;
		result.m_affineTrans.m13 = y;
		result.m_affineTrans.m23 = z;

		return result;
	}

	// scratch matrices used in the function below
	static AffineTrans l_t1 = new AffineTrans();
	/**
	 * Shared static scratch matrices. Every RotateXYZ call overwrites them, so two calls must not
	 * run at the same time.
	 */
	static AffineTrans l_t2 = new AffineTrans();
	static AffineTrans l_t3 = new AffineTrans();

	/**
	 * Make a rotation matrix
	 * 
	 * @param result Result transform matrix
	 * @param rx X-component of rotation
	 * @param ry Y-component of rotation
	 * @param rz Z-component of rotation
	 * @return result Result transform matrix
	 */
	public static PMatrix RotateXYZ(PMatrix result, int rx, int ry, int rz) {
		// Angles are passed straight to rotationX/Y/Z, in the units those calls take.
		result.m_affineTrans.setIdentity();

		l_t1.setIdentity();
		l_t2.setIdentity();
		l_t3.setIdentity();

		l_t1.rotationX(rx);
		l_t2.rotationY(ry);
		l_t3.rotationZ(rz);

		// The product is I*Rx*Ry*Rz. Changing the order of these mul calls changes the final
		// orientation.
		result.m_affineTrans.mul(l_t1);
		result.m_affineTrans.mul(l_t2);
		result.m_affineTrans.mul(l_t3);
		
		return result;
	}

	/**
	 * multiply matrices together
	 * 
	 * @param result Result transform matrix
	 * @param m1 Left source transform matrix
	 * @param m2 Right source transform matrix
	 * @return result Result transform matrix
	 */
	public static PMatrix Multiply(PMatrix result, PMatrix m1, PMatrix m2) {
		// result must not be the same object as m2, because set() overwrites it before mul reads
		// it. result may be m1.
		result.m_affineTrans.set(m1.m_affineTrans);
		result.m_affineTrans.mul(m2.m_affineTrans);

		return result;
	}

	/**
	 * invert a matrix
	 * 
	 * @param result Result transform matrix
	 * @param tm Source transform matrix
	 */
	public static PMatrix OrthoInverse(PMatrix result, PMatrix tm) {
		// Valid only when the 3x3 part is a pure rotation, since its transpose is used as its
		// inverse. result and tm must be different objects, because entries are overwritten before
		// later lines read them.
		result.m_affineTrans.m00 = tm.m_affineTrans.m00;
		result.m_affineTrans.m11 = tm.m_affineTrans.m11;
		result.m_affineTrans.m22 = tm.m_affineTrans.m22;

		result.m_affineTrans.m01 = tm.m_affineTrans.m10;
		result.m_affineTrans.m02 = tm.m_affineTrans.m20;
		result.m_affineTrans.m10 = tm.m_affineTrans.m01;
		result.m_affineTrans.m20 = tm.m_affineTrans.m02;
		result.m_affineTrans.m21 = tm.m_affineTrans.m12;
		result.m_affineTrans.m12 = tm.m_affineTrans.m21;

		// New translation is -(R^T * t). Matrix entries are fixed point with 4096 as 1.0, so >>12
		// rescales. With identity rotation and t.x = 100, m03 becomes -100. Each product must fit
		// in an int, which limits translations to roughly 170000.
		result.m_affineTrans.m03 = (-tm.m_affineTrans.m03 * tm.m_affineTrans.m00 - tm.m_affineTrans.m13 * tm.m_affineTrans.m10 - tm.m_affineTrans.m23 * tm.m_affineTrans.m20) >> 12;
		result.m_affineTrans.m13 = (-tm.m_affineTrans.m03 * tm.m_affineTrans.m01 - tm.m_affineTrans.m13 * tm.m_affineTrans.m11 - tm.m_affineTrans.m23 * tm.m_affineTrans.m21) >> 12;
		result.m_affineTrans.m23 = (-tm.m_affineTrans.m03 * tm.m_affineTrans.m02 - tm.m_affineTrans.m13 * tm.m_affineTrans.m12 - tm.m_affineTrans.m23 * tm.m_affineTrans.m22) >> 12;

		return result;
	}


	/**
	 * Transpose a matrix
	 * 
	 * @param result Result transform matrix
	 * @param tm Source matrix
	 * @return result Result transform matrix
	 */
	public static PMatrix Transpose(PMatrix result, PMatrix tm) {
		// Only the 3x3 part is swapped, and the translation is copied unchanged. As with
		// OrthoInverse, result must not be tm.
		result.m_affineTrans.m00 = tm.m_affineTrans.m00;
		result.m_affineTrans.m11 = tm.m_affineTrans.m11;
		result.m_affineTrans.m22 = tm.m_affineTrans.m22;

		result.m_affineTrans.m01 = tm.m_affineTrans.m10;
		result.m_affineTrans.m02 = tm.m_affineTrans.m20;
		result.m_affineTrans.m10 = tm.m_affineTrans.m01;
		result.m_affineTrans.m20 = tm.m_affineTrans.m02;
		result.m_affineTrans.m21 = tm.m_affineTrans.m12;
		result.m_affineTrans.m12 = tm.m_affineTrans.m21;

		result.m_affineTrans.m03 = tm.m_affineTrans.m03;
		result.m_affineTrans.m13 = tm.m_affineTrans.m13;
		result.m_affineTrans.m23 = tm.m_affineTrans.m23;

		return result;
	}
}
