// Stand-in for the phone's 3D renderer (MascotCapsule Micro3D v3), which cannot be had here. It renders nothing.

package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
	public Graphics3D() {}
	public void bind(Graphics g) {}
	public void release(Graphics g) {}
	public void flush() {}
	public void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {}
}
