package se.melterel.sports.pockettrainer;

class AutomaticData extends StandardData {
	public AutomaticData() {
		// Marks instances with type code 0 in the m_type field inherited from StandardData.
		m_type = 0;
	}
}
