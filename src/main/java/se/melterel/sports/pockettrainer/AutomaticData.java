package se.melterel.sports.pockettrainer;

class AutomaticData extends StandardData {
	public AutomaticData() {
		// Marks instances as automatic in the m_type field inherited from StandardData.
		m_type = DATA_AUTOMATIC;
	}
}
