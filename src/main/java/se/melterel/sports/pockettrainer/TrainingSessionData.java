/*
 * One lap of a training session. The laps that follow it form a singly linked chain through
 * m_nextLap. Every total walks that chain recursively and adds this lap's value to the sum for the
 * laps after it, so the recursion depth equals the number of laps.
 */
package se.melterel.sports.pockettrainer;

class TrainingSessionData extends StandardData
{
	public int	m_uniqueID;
	public float m_fDuration;
	public int m_nLapNumber;
	public float m_fMinSpeed;
	public float m_fMaxSpeed;
	public float m_fAvgSpeed;
	/**
	 * The next lap, or null if this is the last lap. It ends every recursive walk.
	 */
	public TrainingSessionData	m_nextLap;

	public TrainingSessionData()
	{
		m_type = DATA_TRAINING;
	}
	
	float GetTotalDuration()
	{
		if (m_nextLap != null)
		{
			return (m_nextLap.GetTotalDuration() + m_fDuration);
		}
		return m_fDuration;
	}

	float GetTotalDistance()
	{
		if (m_nextLap != null)
		{
			return (m_nextLap.GetTotalDistance() + m_fDistance);
		}
		return m_fDistance;
	}
	
	float GetTotalEnergy()
	{
		if (m_nextLap != null)
		{
			return (m_nextLap.GetTotalEnergy() + m_fEnergy);
		}
		return m_fEnergy;
	}

	
	// Sum of the average speeds of this lap and all following laps
	float RecursiveGetAverageSpeed()
	{
		if (m_nextLap != null)
		{
			return (m_nextLap.RecursiveGetAverageSpeed() + m_fAvgSpeed);
		}
		return m_fAvgSpeed;
	}
	
	
	/**
	 * The unweighted mean of the per-lap averages. For example, laps averaging 10 and 14 give 12,
	 * whatever their durations. GetLaps is at least 1, so the division is never by zero.
	 */
	float GetTotalAverageSpeed()
	{
		return RecursiveGetAverageSpeed() / GetLaps();
	}
	
	
	int GetLaps()
	{
		if (m_nextLap != null)
		{
			return (m_nextLap.GetLaps() + 1);
		}
		return 1;
	}

	int GetTotalSteps()
	{
		if (m_nextLap != null)
		{
			return (m_nextLap.GetTotalSteps() + m_nStepsTaken);
		}
		return m_nStepsTaken;
	}
}
