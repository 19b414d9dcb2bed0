/*
 * MascotCapsule camera that keeps a position and a look direction and rebuilds worldTrans from
 * them in Update.
 */
package com.aldabex.libpbx;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Vector3D;

public class PCameraMascot extends PNode
{
	Vector3D m_lookAtPos = new Vector3D(0,0,0);
	
	public Vector3D position = new Vector3D();
	public AffineTrans worldTrans;
	public Vector3D m_lookat;
	
	public PCameraMascot() {
		
		position.set(0,0,0);
		worldTrans = new AffineTrans();
		worldTrans.setIdentity();
		m_lookat = new Vector3D();
	}
	
	/**
	 * Integer distance: the squared sum is taken in int before the root, e.g. (0,0,0) to (3,4,0)
	 * gives 25, then 5.
	 */
	public int Distance(Vector3D v1, Vector3D v2)
	{
		int d = (v1.x - v2.x)*(v1.x - v2.x) + (v1.y - v2.y)*(v1.y - v2.y) + (v1.z - v2.z)*(v1.z - v2.z);
		d = (int)Math.sqrt(d);
		return d;
	}
	 
	public void SetPosition(Vector3D pos)
	{
		position = pos;
	}

	public void Update()
	{
		worldTrans.lookAt(position, m_lookat, new Vector3D(0,1,0)); 
	}
	
	/**
	 * The direction is taken from the current position, so set the position first; moving the
	 * camera later does not refresh m_lookat.
	 */
	public void LookAt(Vector3D lookAtPos) {
		m_lookAtPos = lookAtPos;
		m_lookat.x = lookAtPos.x - position.x;
		m_lookat.y = lookAtPos.y - position.y;
		m_lookat.z = lookAtPos.z - position.z;		
	}
}
