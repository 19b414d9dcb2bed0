/*
 * Running totals for training sessions and daily activity, together with three stamps: the last
 * day recorded, the last session recorded and the last reset. Save and Load use one fixed field
 * order, so changing either one means changing the other to match. The stream layout is three
 * 9-byte stamps followed by four ints and six floats, 67 bytes in all. Clear zeroes only the
 * counters and sums, leaving the three stamps as they were.
 */
package se.melterel.sports.pockettrainer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TotalData
{
	public TimeStamp m_lastDayRegisteredTS = new TimeStamp();		// When data where last colelcted stamp (daily)
	public TimeStamp m_lastSessionRegisteredTS = new TimeStamp();	// Timestamp
	public TimeStamp m_resetTS = new TimeStamp();								// When total data was reset
	public int		 m_nTrainingSessions = 0;			// Number of registered training sessions
	public float	 m_fTotalTrainingDistance = 0.0f;
	public float	 m_fTotalTrainingTime = 0.0f;
	public float	 m_fTotalTrainingEnergy = 0.0f;
	public int		 m_nTotalStepCount = 0;
	public float	 m_fTotalDistance = 0.0f;
	public float	 m_fTotalEnergy = 0.0f;
	public int		 m_nDaysRegistered = 0;				// Number of days data has been collected
	public int		 m_nTrainingDaysRegistered = 0;				// Number of days
	public float	 m_fTotalJoggingDistance = 0.0f;
	
	
	/**
	 * The three TimeStamp fields are not touched here. The caller must update m_resetTS itself if
	 * it should record the reset.
	 */
	public void Clear()
	{
		m_nTrainingSessions = 0;
		m_fTotalTrainingDistance = 0.0f;
		m_fTotalTrainingTime = 0.0f;
		m_fTotalTrainingEnergy = 0.0f;
		m_nTotalStepCount = 0;
		m_fTotalDistance = 0.0f;
		m_fTotalEnergy = 0.0f;
		m_nDaysRegistered = 0;
		m_nTrainingDaysRegistered = 0;
		m_fTotalJoggingDistance = 0.0f;
	}
	
	
	public void Save(DataOutputStream os) throws IOException
	{
	m_lastDayRegisteredTS.Save(os);
	m_lastSessionRegisteredTS.Save(os);
	m_resetTS.Save(os);
	os.writeInt(m_nTrainingSessions);
	os.writeFloat(m_fTotalTrainingDistance);
	os.writeFloat(m_fTotalTrainingTime);
	os.writeFloat(m_fTotalTrainingEnergy);
	os.writeInt(m_nTotalStepCount);
	os.writeFloat(m_fTotalDistance);
	os.writeFloat(m_fTotalEnergy);
	os.writeInt(m_nDaysRegistered);
	os.writeInt(m_nTrainingDaysRegistered);
	os.writeFloat(m_fTotalJoggingDistance);
	}


	/**
	 * Reads the fields in exactly the order Save writes them. A short or truncated stream throws
	 * IOException partway through, and any fields already read keep their new values.
	 */
	public void Load(DataInputStream is) throws IOException
	{
		m_lastDayRegisteredTS.Load(is);
		m_lastSessionRegisteredTS.Load(is);
		m_resetTS.Load(is);
		m_nTrainingSessions = is.readInt();
		m_fTotalTrainingDistance = is.readFloat();
		m_fTotalTrainingTime = is.readFloat();
		m_fTotalTrainingEnergy = is.readFloat();
		m_nTotalStepCount = is.readInt();
		m_fTotalDistance = is.readFloat();
		m_fTotalEnergy = is.readFloat();
		m_nDaysRegistered = is.readInt();
		m_nTrainingDaysRegistered = is.readInt();
		m_fTotalJoggingDistance = is.readFloat();
	}	
}
