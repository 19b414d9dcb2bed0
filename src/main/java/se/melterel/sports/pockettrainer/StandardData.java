package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PSorter;

/**
 * Ordered by start timestamp for PSorter.
 */
class StandardData
	implements PSorter
{
	/**
	 * m_type holds one of these. Any other value makes both IsAutomatic and IsTraining false.
	 */
	public final static int DATA_AUTOMATIC = 0;
	public final static int DATA_TRAINING = 1;

	public int m_type;
	public int m_uniqueID;
	public TimeStamp m_startTS = new TimeStamp();
	public int m_nStepsTaken;
	public float m_fDistance;
	public float m_fEnergy;

	public StandardData()
	{
	}

	// Orders by start time; returns the difference between the two start times in seconds.
	public int Compare(Object obj1, Object obj2)
	{
		StandardData sd1 = (StandardData) obj1;
		StandardData sd2 = (StandardData) obj2;
		
		long ts1 = sd1.m_startTS.GetAsLong();
		long ts2 = sd2.m_startTS.GetAsLong();

		// The division treats GetAsLong as milliseconds. The int cast assumes differences fit in
		// an int after dividing.
		return (int) ((ts1 - ts2) / 1000);	// return the number of seconds difference. If less than +-1 seconds it is seen as equal.
	}

	public boolean IsAutomatic()
	{
		return m_type == DATA_AUTOMATIC;
	}
	
	public boolean IsTraining()
	{
		return m_type == DATA_TRAINING;
	}
}
