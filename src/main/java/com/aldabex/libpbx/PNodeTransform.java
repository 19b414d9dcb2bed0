/*
 * Wraps one PMatrix as a node's transform; the package-private constructor allocates it and resets
 * it to identity, so a new node starts untransformed.
 */
package com.aldabex.libpbx;

//=============================================================================
//
// Holds the transform matrix of a node
//
//=============================================================================
public class PNodeTransform {
	public PMatrix m_transform;

	//=========================================================================
	PNodeTransform() {

		m_transform = new PMatrix();
		m_transform.SetIdentity();
	}

};
