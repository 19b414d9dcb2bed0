/*
 * Wraps an ActionTable and caches the frame count of its first action as the length; Create fails
 * on a null table or non-positive length.
 */
package com.aldabex.libpbx;

import com.mascotcapsule.micro3d.v3.ActionTable;

public class PAnimation {

	public float m_animationLength; 
	public ActionTable m_actionTable;

	public float GetLength() { return m_animationLength; }
	
	public boolean Create(ActionTable at)
	{
		m_actionTable = at;
		if(at == null) return false;
		else {
			// check length
			m_animationLength = at.getNumFrames(0);
			if(m_animationLength <= 0.0f)
				return false;
			else return true;
		}		
	}
}
