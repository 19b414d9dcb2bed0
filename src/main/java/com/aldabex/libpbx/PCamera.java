/*
 * Scene node wrapping an M3G Camera whose perspective is fixed at construction; UpdateTransform
 * copies the inherited node transform onto that camera.
 */
package com.aldabex.libpbx;

import javax.microedition.m3g.Camera;

public class PCamera extends PNode
{
	public Camera m_camera;
	public float m_fov;
	public float m_nearZ, m_farZ;

	public PCamera() {
		m_fov = 45;
		m_nearZ = 0.1f;
		m_farZ = 1000.0f;
		PSystem	theSystem	= PSystem.GetInstance();
		m_camera = new Camera(); 
		m_camera.setPerspective(
			m_fov, 
			(float)theSystem.GetScreenWidth() / (float)theSystem.GetScreenHeight(), 
			m_nearZ, 
			m_farZ
		);		
	}

	public void UpdateTransform() {
		m_camera.setTransform(m_transform);
	}
}
