/*
 * Mutable 2D float point; Set copies another point's coordinates in place.
 */
package se.melterel.sports.pockettrainer;

class PVector2 {
	public PVector2() {}
	public PVector2(float _x, float _y) {
		x = _x;
		y = _y;
	}
	
	public float x, y;
	
	public void Set(PVector2 pt) {
		x = pt.x;
		y = pt.y;
	}
}
