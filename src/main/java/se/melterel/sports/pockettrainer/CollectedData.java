/*
 * Holds training totals for one period (session, day, week, month or year, per the TYPE_
 * constants) along with the timestamp where it starts. Save and Load write and read the same
 * fields in the same order through data streams, so a new field must go into both at the same
 * position. Set copies every field from another record, and Clear zeroes the totals, the ID and
 * the valid flag.
 */
package se.melterel.sports.pockettrainer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CollectedData {

	static final int TYPE_Session = 0;
	static final int TYPE_Day = 1;
	static final int TYPE_Week = 2;
	static final int TYPE_Month = 3;
	static final int TYPE_Year = 4;

	public CollectedData(int type) {
		m_type = type;
	}

	/**
	 * Created with the record; Load and Set work on this object through its own methods instead of
	 * replacing it.
	 */
	public TimeStamp m_startTS = new TimeStamp();
	public int m_uniqueID = 0;
	public int m_type = TYPE_Session;
	public boolean m_bIsValid = false;

	public int m_nTrainingSessions = 0;
	public float m_fTotalTrainingDistance = 0.0f;
	public float m_fTotalTrainingTime = 0.0f;
	public float m_fTotalTrainingEnergy = 0.0f;

	public int m_nTotalStepCount = 0;
	public float m_fTotalDistance = 0.0f;
	public float m_fTotalEnergy = 0.0f;
	public float m_fTotalAverageSpeed = 0.0f;

	public int m_nDaysRegistered = 0;
	public int m_nTrainingDaysRegistered = 0;

	public void Save(DataOutputStream os) throws IOException {
		// The timestamp comes first, ahead of the ID, matching the read order in Load.
		m_startTS.Save(os);

		os.writeInt(m_uniqueID);
		os.writeInt(m_type);
		os.writeBoolean(m_bIsValid);
		os.writeInt(m_nTrainingSessions);
		os.writeFloat(m_fTotalTrainingDistance);
		os.writeFloat(m_fTotalTrainingTime);
		os.writeFloat(m_fTotalTrainingEnergy);
		os.writeInt(m_nTotalStepCount);
		os.writeFloat(m_fTotalDistance);
		os.writeFloat(m_fTotalEnergy);
		os.writeFloat(m_fTotalAverageSpeed);
		os.writeInt(m_nDaysRegistered);
		os.writeInt(m_nTrainingDaysRegistered);
	}

	public void Load(DataInputStream is) throws IOException {
		m_startTS.Load(is);

		m_uniqueID = is.readInt();
		m_type = is.readInt();
		m_bIsValid = is.readBoolean();
		m_nTrainingSessions = is.readInt();
		m_fTotalTrainingDistance = is.readFloat();
		m_fTotalTrainingTime = is.readFloat();
		m_fTotalTrainingEnergy = is.readFloat();
		m_nTotalStepCount = is.readInt();
		m_fTotalDistance = is.readFloat();
		m_fTotalEnergy = is.readFloat();
		m_fTotalAverageSpeed = is.readFloat();
		m_nDaysRegistered = is.readInt();
		m_nTrainingDaysRegistered = is.readInt();
	}

	/**
	 * Leaves m_type and the start timestamp unchanged, so a cleared record keeps its period.
	 */
	public void Clear() {
		m_bIsValid = false;

		m_uniqueID = 0;

		m_nTrainingSessions = 0;
		m_fTotalTrainingDistance = 0.0f;
		m_fTotalTrainingTime = 0.0f;
		m_fTotalTrainingEnergy = 0.0f;

		m_nTotalStepCount = 0;
		m_fTotalDistance = 0.0f;
		m_fTotalEnergy = 0.0f;
		m_fTotalAverageSpeed = 0.0f;

		m_nDaysRegistered = 0;
		m_nTrainingDaysRegistered = 0;
	}

	public void Set(CollectedData cd) {
		m_bIsValid = cd.m_bIsValid;

		m_uniqueID = cd.m_uniqueID;

		m_nTrainingSessions = cd.m_nTrainingSessions;
		m_fTotalTrainingDistance = cd.m_fTotalTrainingDistance;
		m_fTotalTrainingTime = cd.m_fTotalTrainingTime;
		m_fTotalTrainingEnergy = cd.m_fTotalTrainingEnergy;

		m_nTotalStepCount = cd.m_nTotalStepCount;
		m_fTotalDistance = cd.m_fTotalDistance;
		m_fTotalEnergy = cd.m_fTotalEnergy;
		m_fTotalAverageSpeed = cd.m_fTotalAverageSpeed;

		m_nDaysRegistered = cd.m_nDaysRegistered;
		m_nTrainingDaysRegistered = cd.m_nTrainingDaysRegistered;

		m_type = cd.m_type;
		m_startTS.Set(cd.m_startTS);
	}
}
