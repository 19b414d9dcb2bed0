/*
 * Holds one piece of 3D geometry, either an M3G Group or a MascotCapsule Figure, set through the
 * matching Create overload, which returns true.
 */
package com.aldabex.libpbx;

import com.mascotcapsule.micro3d.v3.Figure;

import javax.microedition.m3g.Group;

public class PGeometryChunk
{
    public Group m_group;
    public Figure m_fig;

    PGeometryChunk()
    {
    }

    boolean Create( Group group )
    {
        m_group = group;
        return true;
    }

    boolean Create( Figure fig )
    {
        m_fig = fig;
        return true;
    }
}
