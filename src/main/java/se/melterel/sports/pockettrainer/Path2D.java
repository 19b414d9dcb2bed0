package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;

class Path2D {

	public PDL list = new PDL();
	
	public Path2D() {}
	
	public void AddPoint(PVector2 pt) {
		list.AddLast(pt);
	}
	
	/**
	 * Writes the path position at normalizedTime, clamped to [0, 1]. A single-point path always
	 * yields that point.
	 */
	public void GetPosition(float normalizedTime, PVector2 pos) {
		
		// Nothing is written for a missing result or an empty path
		if (pos == null) return;
		
		if (list.IsEmpty()) {
			return;
		}
		
		int len = list.GetLength();
		
		if (len == 1) {
			pos.Set((PVector2) list.GetFirst());
			return;
		}
		if (normalizedTime < 0) normalizedTime = 0;
		if (normalizedTime > 1) normalizedTime = 1;
		
		// Otherwise define segment index, and segment normalized time value
		
		float tval = normalizedTime * (len - 1);
		int segment = (int) tval;
		float segmentTime = tval - segment;
		
		// Only t=1 gives the last point.
		if (segment >= len - 1) {
			pos.Set((PVector2) list.GetLast());
			return;
		}
		
		PVector2 val1 = (PVector2) list.GetByIndex(segment);
		PVector2 val2 = (PVector2) list.GetByIndex(segment + 1);
		
		pos.x = val1.x * (1 - segmentTime) + val2.x * segmentTime;
		pos.y = val1.y * (1 - segmentTime) + val2.y * segmentTime;
	}
}
