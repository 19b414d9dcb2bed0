/*
 * A scene node that owns one geometry chunk and works through it. UpdateTransform copies the
 * inherited m3g Transform onto the chunk's group, and SetAnimation poses the chunk's micro3D
 * figure from an animation's action table.
 */
package com.aldabex.libpbx;

//=============================================================================
//
// This class represents a generic moving renderable node within the scene graph
//
//=============================================================================
public class PObject extends PNode {
	//=========================================================================
	public PObject() { }

	//=========================================================================
	public void UpdateTransform() {
		m_geometryChunk.m_group.setTransform(m_transform);
	}

	//=========================================================================
	public void SetAnimation(PAnimation anim, float frame) {
		// The frame is truncated toward zero to an int, and action index 0 is always passed.
		m_geometryChunk.m_fig.setPosture(anim.m_actionTable, 0, (int)frame);
	}

	//=========================================================================
	public PGeometryChunk GetGeometryChunk() {
		// Returns the chunk itself, so LoadObject can fill it through Create after the object is
		// constructed.
		return m_geometryChunk;
	}

	//=========================================================================
	///////////////////////////////////////////////////////////////////////////
	// Vars
	///////////////////////////////////////////////////////////////////////////
	private PGeometryChunk m_geometryChunk = new PGeometryChunk();
}
