/*
 * Holds one diagram's data as four parallel arrays of equal length: one value plus an x, a second
 * x and a y label string per position. Create allocates them zeroed and blank, and GetXCount
 * reports 0 until then.
 */
package se.melterel.sports.pockettrainer;

class Diagram {
	public float m_data[] = null;
	public String m_xStrings[] = null;
	public String m_x2Strings[] = null;
	public String m_yStrings[] = null;
	
	void Create(int nXCount) {
		m_data = new float[nXCount];
		m_xStrings = new String[nXCount];
		m_yStrings = new String[nXCount];
		m_x2Strings = new String[nXCount]; // used sometimes
		
		for (int q=0; q<nXCount; q++) {
			m_data[q] = 0;
			m_xStrings[q] = "";
			m_yStrings[q] = "";			
			m_x2Strings[q] = "";
		}
	}
	
	int GetXCount() {
		if (m_data == null) return 0;
		
		return m_data.length;
	}
	
}
