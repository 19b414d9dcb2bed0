/*
 * Keeps the app's activity statistics: a ring of recent sessions, day, week, month and year
 * buckets, running totals, medal levels, the quiz best score and the display units, all written as
 * one record in a MIDP record store. Init opens that store and must run before any load, save or
 * clear. Update drives the main path: it reloads the saved record, finds a CSV export on a mounted
 * file system root, checks its header lines, parses each row into training or automatic entries,
 * adds daily automatic entries for days that only have sessions, moves the buckets up to today
 * with PushSavedDataToCurrentDate and passes newer items to AddData. Stored values are kilometres,
 * metres per second and kilojoules; the static Get...Converted helpers turn them into the user's
 * display units. The medal methods rate the buckets and totals against the REQ_ limits.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PDL;
import com.aldabex.libpbx.PMath;
import com.aldabex.libpbx.PSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * This object handles the loading and saving of data in the record store and the
 * reading of the CSV export file. This object also handles compiling of cumulative data.
 *
 */
public class DataHandler
{

    /**
     * Codes for the time column layout named in the CSV header. ParseTimestamp only parses the
     * TIMEFORMAT_HHmmss layout (two digits per field, colon separated); for any other code it
     * returns null.
     */
    public static final int TIMEFORMAT_HHmmss                      =0;
    public static final int TIMEFORMAT_hmmss                       =1;

    /**
     * Distance codes are shared by the CSV-side m_distFormat and the display-side m_distanceUnit.
     * Update copies one into the other when units are not yet set, so both must use these same
     * values.
     */
    public static final int DISTFORMAT_mi                          =0;
    public static final int DISTFORMAT_km                          =1;

    /**
     * ENERGYFORMAT_Cal is shown as kcal and converted with a factor of 4.1868, so stored energy is
     * in kilojoules.
     */
    public static final int ENERGYFORMAT_Cal                       =0;
    public static final int ENERGYFORMAT_J                         =1;

    /**
     * SPEEDFORMAT_mpm and SPEEDFORMAT_mpk are paces, in minutes per mile and minutes per
     * kilometre. The conversions divide a distance in metres by the pace in seconds, so larger
     * values mean slower speeds.
     */
    public static final int SPEEDFORMAT_mph                        =0;
    public static final int SPEEDFORMAT_kph                        =1;
    public static final int SPEEDFORMAT_mps                        =2;
    public static final int SPEEDFORMAT_mpm                        =3;
    public static final int SPEEDFORMAT_mpk                        =4;

    /**
     * Each code matches one date text in the CSV format line, mapped in Update. ParseTimestamp
     * expects a four-digit year in every layout. The YYMMDD layout has no separators; the other
     * layouts use '/', '.' or '-'.
     */
    public static final int DATEFORMAT_MMDDYY                      =0;
    public static final int DATEFORMAT_YYMMDD                      =1;
    public static final int DATEFORMAT_DDMMYY                      =2;
    public static final int DATEFORMAT_DDMMYY2                     =3;
    public static final int DATEFORMAT_YYMMDD2                     =4;

    /**
     * Medal codes 0 to 11 index m_medalAchieved and m_medalAwarded. CheckAwards walks every index
     * from 0 to 11 through GetRelativeAwardValue, so a new medal needs a case there, a wider loop
     * and larger arrays.
     */
    public static final int MEDAL_Fitness                          =0;
    public static final int MEDAL_TotalFitness                     =1;
    public static final int MEDAL_EnergyBoost                      =2;
    public static final int MEDAL_WeightWatcher                    =3;
    public static final int MEDAL_Vagabond                         =4;
    public static final int MEDAL_Wanderer                         =5;
    public static final int MEDAL_Jogger                           =6;
    public static final int MEDAL_Endurance                        =7;
    public static final int MEDAL_Runner                           =8;
    public static final int MEDAL_Sprinter                         =9;
    public static final int MEDAL_AroundTheWorld                   =10;
    public static final int MEDAL_QuizMaster                       =11;

    /**
     * Award levels equal the integer part of GetRelativeAwardValue, which RelativeTestFloat keeps
     * between 0 and 3.
     */
    public static final int AWARD_None                             =0;
    public static final int AWARD_Bronze                           =1;
    public static final int AWARD_Silver                           =2;
    public static final int AWARD_Gold                             =3;

	// The formats read from the CSV file
	protected int m_timeFormat=TIMEFORMAT_HHmmss;
	/**
	 * CSV-side units, set from the header's format line in Update and used only to convert parsed
	 * row values into stored units. The defaults apply until a header has been read.
	 */
	protected int m_distFormat=DISTFORMAT_km;
	protected int m_energyFormat=ENERGYFORMAT_Cal;
	protected int m_speedFormat=SPEEDFORMAT_kph;
	protected int m_dateFormat=DATEFORMAT_YYMMDD2;

	/**
	 * The field separator, taken from the CSV format header in Update; only ',' or ';' is
	 * accepted. With ';' ParseFloat reads ',' as the decimal point.
	 */
	protected char m_cTokenSeparator=',';

	/**
	 * Opened by Init and shared by every instance. LoadCollectedData, ClearRecordedData and
	 * SaveCollectedData use it directly, so none of them may run before Init.
	 */
	private static RecordStore l_recordStore=null;

    /**
     * These counts set the array lengths and also the saved record layout. SaveCollectedData
     * writes exactly this many buckets of each kind, and LoadCollectedData reads the same counts
     * back in the same order. Changing one makes existing records misread, or reach EOF and be
     * reset.
     */
    static final int MAX_SESSIONS_SAVED=20;
    static final int MAX_DAYS_SAVED=30;
    static final int MAX_MONTHS_SAVED=12;
    static final int MAX_WEEKS_SAVED=10;
    static final int MAX_YEARS_SAVED=5;

	// The collected data lists (from start and up)
	public CollectedData m_sessionData[]=new CollectedData[MAX_SESSIONS_SAVED];
	/**
	 * Slot 0 is the period that contains the anchor date, and higher slots are older. After
	 * ClearSavedDataToCurrentDate, day slot q starts q days back and week slot q starts q weeks
	 * back. Month and year slots step back one calendar month or year each.
	 */
	public CollectedData m_daysData[]=new CollectedData[MAX_DAYS_SAVED];
	public CollectedData m_weeksData[]=new CollectedData[MAX_WEEKS_SAVED];
	public CollectedData m_monthsData[]=new CollectedData[MAX_MONTHS_SAVED];
	public CollectedData m_yearsData[]=new CollectedData[MAX_YEARS_SAVED];


	// Originally read data items (at start)
	protected PDL m_automaticDataList=new PDL();
	/**
	 * Filled only by Update from the CSV file and never written to the record store. Automatic
	 * entries hold one item per date. A training session is stored once, as its first lap, with
	 * its later laps chained through m_nextLap. The medal methods that look at single sessions
	 * iterate this list.
	 */
	protected PDL m_trainingSessionDataList=new PDL();

	// the medals (12) of the user
	public int                    m_medalAchieved[]=new int[12]; // medal levels as last saved
	/**
	 * IsAwarded reports a new medal when some entry here is above the saved m_medalAchieved level.
	 * Only m_medalAchieved is written to the record, and LoadCollectedData copies it back into
	 * this array.
	 */
	public int                    m_medalAwarded[]=new int[12];  // medal levels from the latest CheckAwards()

	// running totals of all registered data
	protected TotalData			  m_totalData=new TotalData();

	// the quiz data
	public int					  m_nQuizCorrect=0;
	/**
	 * The quiz time is kept in hours. GetRelativeAwardValue compares it with the minute limits
	 * divided by 60, and it is shown with HoursToTimeString.
	 */
	public float				  m_fQuizTime=0.0f;			

	// The global unit-setup
	public static int               m_speedUnit=SPEEDFORMAT_kph;
	public static int               m_energyUnit=ENERGYFORMAT_Cal;
	public static int               m_distanceUnit=DISTFORMAT_km;
	public static boolean           m_bUnitsNotSet=false;  // set true when records where empty at start. tells others we should load default values

	/**
	 * The single instance returned by GetStaticInstance.
	 */
	protected static DataHandler    theDataHandler=null;

	private static Calendar l_calender=Calendar.getInstance();
	private static TimeZone l_timeZone=TimeZone.getDefault();

	// Medal requirements
	public static final float REQ_Fitness_Bronze=3.0f;
	public static final float REQ_Fitness_Silver=6.0f;
	public static final float REQ_Fitness_Gold=15.0f;
	public static final float REQ_TotalFitness_Bronze=10.0f;
	public static final float REQ_TotalFitness_Silver=100.0f;
	public static final float REQ_TotalFitness_Gold=1000.0f;
	public static final float REQ_EnergyBoost_Bronze=2000.0f;
	public static final float REQ_EnergyBoost_Silver=3500.0f;
	public static final float REQ_EnergyBoost_Gold=5000.0f;
	public static final float REQ_WeightWatcher_Bronze=10000.0f;
	public static final float REQ_WeightWatcher_Silver=20000.0f;
	public static final float REQ_WeightWatcher_Gold=100000.0f;
	public static final int REQ_Vagabond_Bronze=2000;
	public static final int REQ_Vagabond_Silver=3500;
	public static final int REQ_Vagabond_Gold=5000;
	public static final int REQ_Wanderer_Bronze=25000;
	public static final int REQ_Wanderer_Silver=100000;
	public static final int REQ_Wanderer_Gold=250000;
	public static final float REQ_Jogger_Bronze=10.0f;
	public static final float REQ_Jogger_Silver=100.0f;
	public static final float REQ_Jogger_Gold=1000.0f;
	public static final float REQ_Endurance_Bronze=3.0f;
	public static final float REQ_Endurance_Silver=6.0f;
	public static final float REQ_Endurance_Gold=10.0f;
	public static final float REQ_Runner_Bronze=3.0f;
	public static final float REQ_Runner_Silver=4.0f;
	public static final float REQ_Runner_Gold=5.0f;
	public static final float REQ_Sprinter_Bronze=4.0f;
	public static final float REQ_Sprinter_Silver=6.0f;
	public static final float REQ_Sprinter_Gold=7.0f;
	public static final float REQ_AroundTheWorld_Bronze=100.0f;
	public static final float REQ_AroundTheWorld_Silver=500.0f;
	public static final float REQ_AroundTheWorld_Gold=2500.0f;
	/**
	 * Silver and gold both need 10 correct answers, so gold differs from silver only by the time
	 * limit (1 minute against 2).
	 */
	public static final int REQ_QuizMaster1_Bronze=8;   // correct answers
	public static final int REQ_QuizMaster1_Silver=10;
	public static final int REQ_QuizMaster1_Gold=10;
	public static final int REQ_QuizMaster2_Bronze=2;   // time in minutes
	public static final int REQ_QuizMaster2_Silver=2;
	public static final int REQ_QuizMaster2_Gold=1;

	// initializes the internal book-keeping
	/**
	 * Creates a new DataHandler.
	 *
	 */
	protected DataHandler() {
		// setup default values
		int q;
		// Each period array gets its own CollectedData objects, created with the type code of its
		// period. Later code copies into them with Set rather than replacing them. The session ring
		// is the exception: it rotates its same objects.
		for (q=0;q<MAX_SESSIONS_SAVED;q++)
			m_sessionData[q]=new CollectedData(CollectedData.TYPE_Session);
		for (q=0;q<MAX_DAYS_SAVED;q++)
			m_daysData[q]=new CollectedData(CollectedData.TYPE_Day);
		for (q=0;q<MAX_WEEKS_SAVED;q++)
			m_weeksData[q]=new CollectedData(CollectedData.TYPE_Week);
		for (q=0;q<MAX_MONTHS_SAVED;q++)
			m_monthsData[q]=new CollectedData(CollectedData.TYPE_Month);
		for (q=0;q<MAX_YEARS_SAVED;q++)
			m_yearsData[q]=new CollectedData(CollectedData.TYPE_Year);
	}

	/**
	 * This method returns the static instance of the handler
	 *
	 * @return the static instance of the handler. Creates a new one if none alread exists.
	 */
	public static DataHandler GetStaticInstance() {
		// Created on first call with empty buckets only; Init must still open the record store
		// before any data is loaded or saved.
		if (theDataHandler == null) {
			theDataHandler = new DataHandler();
		}
		return theDataHandler;
	}

	/**
	 * This method converts a double into a readable string.
	 *
	 * @param dVal
	 *            The value which we want to convert.
	 * @param minDecimals
	 *            The minimum number of decimals which should be in string.
	 * @param maxDecimals
	 *            The maximum number of decimals which should be in string.
	 * @return The double as a string.
	 */
	public static String DoubleToString(double dVal, int minDecimals,int maxDecimals) {
		// A minimum above the maximum raises the maximum, so the minimum always wins. For example
		// (2, 1) becomes (2, 2).
		if (maxDecimals<minDecimals)
			maxDecimals=minDecimals;

		if (Double.isInfinite(dVal))
			return "INF";
		if (Double.isNaN(dVal))
			return "NaN";

		// The value is scaled by dSizer (10 to the power maxDecimals), passed through
		// PMath.pbrounddouble, cut to a long and scaled back. For example 3.14159 with a maximum
		// of 2 gives 314.159, then 314, then 3.14.
		double dSizer=1.0;
		int q;
		for (q=0;q<maxDecimals;q++)
			dSizer*=10.0;
		// Magnitudes of 1e7 and above skip the decimal handling and return the plain
		// Double.toString text, which uses exponent notation there.
		if (dVal>-1e7 && dVal<1e7) {
			String temp = Double.toString(((long)PMath.pbrounddouble(dVal*dSizer))/dSizer);
			int eIndex = temp.indexOf('E');
			int dotIndex = temp.indexOf('.');
			// Double.toString uses exponent notation for magnitudes below 1e-3. Such text is
			// returned as is, without padding or cutting; with 4 decimals, 0.0005 stays "5.0E-4".
			if (eIndex!=-1)
				return temp;
			if (dotIndex==-1) {
				if (minDecimals==0)
					return temp;
				temp+=".";
				for (q=0;q<minDecimals;q++)
					temp+="0";
				return temp;
			}
			// else:
			int decimalsShown=temp.length()-dotIndex-1;
			// Only the single ".0" of a whole number is dropped, and only when no decimals are
			// required: "3.0" with a minimum of 0 becomes "3", but with a minimum of 1 it stays
			// "3.0".
			if (decimalsShown==1 && temp.charAt(dotIndex+1)=='0' && minDecimals==0) {
				temp=temp.substring(0,dotIndex);
				return temp;
			}
			// Pads with zeros up to the minimum: "2.5" with a minimum of 2 becomes "2.50".
			if (decimalsShown<minDecimals) {
				for (q=decimalsShown;q<minDecimals;q++)
					temp+="0";
			}
			// Cuts off (does not round) any digits past the maximum that the division by dSizer
			// can still leave in the binary-to-text result. A maximum of 0 also removes the dot.
			if (decimalsShown>maxDecimals) {
				if (maxDecimals==0) {
					temp=temp.substring(0,dotIndex);
				} else {
					temp=temp.substring(0,(dotIndex+1+maxDecimals));
				}
			}
			return temp;
		}
		return Double.toString(dVal);
	}

	/**
	 * This method returns the current distance unit as a String.
	 *
	 * @return the current distance unit.
	 */
	public static String GetDistanceUnitString() {

		// Reads the static display unit. An unknown code returns a diagnostic text with the code
		// instead of throwing, so a bad saved unit shows on screen instead of crashing.
		switch(m_distanceUnit)
		{
			case DISTFORMAT_km:
				return Translator.GetTranslatedString(Translator.UNIT_km);
			case DISTFORMAT_mi:
				return Translator.GetTranslatedString(Translator.UNIT_mi);
			default:
				return "INVALID UNIT: "+ m_distanceUnit;
		}
	}

	/**
	 * This method returns the current speed unit as a String.
	 *
	 * @return the current speed unit.
	 */
	public static String GetSpeedUnitString() {
		// Same pattern as the distance unit: one translated label per speed code, and diagnostic
		// text for an unknown code.
		switch(m_speedUnit)
		{
			case SPEEDFORMAT_mph:
				return Translator.GetTranslatedString(Translator.UNIT_mph);
			case SPEEDFORMAT_kph:
				return Translator.GetTranslatedString(Translator.UNIT_kph);
			case SPEEDFORMAT_mps:
				return Translator.GetTranslatedString(Translator.UNIT_mps);
			case SPEEDFORMAT_mpm:
				return Translator.GetTranslatedString(Translator.UNIT_mpm);
			case SPEEDFORMAT_mpk:
				return Translator.GetTranslatedString(Translator.UNIT_mpk);
			default:
				return "INVALID UNIT: "+ m_speedUnit;
		}
	}

	/**
	 * This method returns the current energy unit as a String.
	 *
	 * @return the current energy unit.
	 */
	public static String GetEnergyUnitString() {
		// ENERGYFORMAT_J is labelled as kJ, which matches the kilojoule storage used throughout.
		switch(m_energyUnit)
		{
			case ENERGYFORMAT_Cal:
				return Translator.GetTranslatedString(Translator.UNIT_kcal);
			case ENERGYFORMAT_J:
				return Translator.GetTranslatedString(Translator.UNIT_kj);
			default:
				return "INVALID UNIT: "+ m_energyUnit;
		}
	}

	/**
	 * This method converts a float value from an unit to another.
	 *
	 * @param nFormat 
	 *            The current format of the value.
	 * @param fVal
	 *            The value itself.
	 * @return the value in metric units
	 */
	public static float ConvertDistanceToSI(int nFormat,float fVal) {
		// Stored distances are kilometres, so km passes through and miles are scaled: 5 mi becomes
		// 8.04672 km. Unknown codes are returned unchanged.
		switch(nFormat)
		{
		case DISTFORMAT_km:
			return fVal;
		case DISTFORMAT_mi:
			return fVal*1.609344f;
		default :
			return fVal;
		}
	}

	/**
	 * Converts to metres per second: 36 kph / 3.6 = 10. Paces turn into speed as a distance in
	 * metres over the pace in seconds: 5 min/km gives 1000 / 300 = 3.33. A pace at or below 0.0001
	 * returns 0, so a zero pace never divides by zero.
	 */
	public static float ConvertSpeedToSI(int nFormat,float fVal) {
		switch(nFormat)
		{
		case SPEEDFORMAT_kph:
			return fVal/3.6f;
		case SPEEDFORMAT_mph:
			return fVal/2.2369363f;
		case SPEEDFORMAT_mps:
			return fVal;
		case SPEEDFORMAT_mpm:
			if (fVal<=0.0001f)
				return 0;
			return 1609.344f/(fVal*60.0f);
		case SPEEDFORMAT_mpk:
			if (fVal<=0.0001f)
				return 0;
			return 1000.0f/(fVal*60.0f);
		default:
			return fVal;
		}
	}

	/**
	 * Kilocalories times 4.1868 give kilojoules: 500 kcal becomes 2093.4 kJ. Joule-coded and
	 * unknown values pass through.
	 */
	public static float ConvertEnergyToSI(int nFormat,float fVal) {
		switch(nFormat)
		{
		case ENERGYFORMAT_J:
			return fVal;
		case ENERGYFORMAT_Cal:
			return fVal*4.1868f;
		default:
			return fVal;
		}
	}



	/**
	 * This method gets the speed which is currently set in user defined units.
	 *
	 * @param fSpeed
	 *            The speed which we want to convert to a user defined unit.
	 * @return the speed in user defined unit.
	 */
	public static float GetConvertedSpeed(float fSpeed) {
		// The inverse of ConvertSpeedToSI for the display unit: 10 m/s shows as 36 kph, and 3.33
		// m/s in mpk shows as 1000 / 200 = 5 min/km. Near-zero speeds return 0 instead of dividing
		// by zero.
		switch(m_speedUnit) {
			case (SPEEDFORMAT_kph):
				return fSpeed*3.6f;
			case (SPEEDFORMAT_mph):
				return fSpeed*2.2369363f;
			case (SPEEDFORMAT_mps):
				return fSpeed;
			case (SPEEDFORMAT_mpm):
				if (fSpeed<=0.00001f)
					return 0;
				return 1609.344f/(60.0f*fSpeed);
			case (SPEEDFORMAT_mpk):
				if (fSpeed<=0.00001f)
					return 0;
				return 1000.0f/(60.0f*fSpeed);
			default :
				return fSpeed;
		}
	}

	/**
	 * This method gets the distance which is currently set in user defined
	 * units.
	 *
	 * @param fDistance
	 *            The distance which we want to convert to a user defined unit.
	 * @return the distance in user defined unit.
	 */
	public static float GetConvertedDistance(float fDistance) {
		// Kilometres divided by 1.609344 give miles for display; any other code shows kilometres.
		switch(DataHandler.m_distanceUnit) {
			case (DISTFORMAT_km):
				return fDistance;
			case (DISTFORMAT_mi):
				return  fDistance/1.609344f;
			default :
				return fDistance;
		}
	}

	/**
	 * This method gets the energy which is currently set in user defined units.
	 *
	 * @param fEnergy
	 *            The energy which we want to convert to a user defined unit.
	 * @return the energy in user defined unit.
	 */
	public static float GetConvertedEnergy(float fEnergy) {
		// Kilojoules divided by 4.1868 give kcal: 2093.4 becomes 500.
		switch(DataHandler.m_energyUnit) {
			case (ENERGYFORMAT_Cal):
				return fEnergy/4.1868f;
			case (ENERGYFORMAT_J):
				return fEnergy;
			default :
				return fEnergy;
		}
	}

	/**
	 * This method converts speed from the default value (from the static
	 * DataHandler) to a string.
	 *
	 * @param fSpeed
	 *            The speed which we want to convert to a string.
	 * @param bWithUnit
	 *            If set the string will contain the unit.
	 * @return The speed in the default unit (user defined) as a string.
	 */
	public static String GetConvertedSpeedString(float fSpeed,boolean bWithUnit) {
		// At most one decimal, and trailing ".0" dropped: 10 m/s in kph gives "36" and then "36
		// km/h"-style text from the translated unit label.
		String ret=DoubleToString(GetConvertedSpeed(fSpeed),0,1);
			if (bWithUnit) {
				ret+=" "+DataHandler.GetSpeedUnitString();
			}
		return ret;
	}

	/**
	 * This method converts distance from the default value (from the static
	 * DataHandler) to a string.
	 *
	 * @param fDistance
	 *            The distance which we want to convert to a string.
	 * @param bWithUnit
	 *            If set the string will contain the unit.
	 * @return The distance in the default unit (user defined) as a string.
	 */
	public static String GetConvertedDistanceString(float fDistance, boolean bWithUnit) {
		// Distances keep up to two decimals, so 8.04672 km shows as "8.04" (cut, not rounded, if a
		// longer tail remains after DoubleToString's scaling).
		String ret=DoubleToString(GetConvertedDistance(fDistance),0,2);

		if (bWithUnit) {
			ret+=" "+DataHandler.GetDistanceUnitString();
		}
		return ret;
	}

	/**
	 * This method converts energy from the default value (from the static
	 * DataHandler) to a string.
	 *
	 * @param fEnergy
	 *            The energy which we want to convert to a string.
	 * @param bWithUnit
	 *            If set the string will contain the unit.
	 * @return The energy in the default unit (user defined) as a string.
	 */
	public static String GetConvertedEnergyString(float fEnergy,boolean bWithUnit) {
		String ret=DoubleToString(GetConvertedEnergy(fEnergy),0,1);

		if (bWithUnit) {
			ret+=" "+DataHandler.GetEnergyUnitString();
		}
		return ret;
	}

	/**
	 * This method converts a float value in hours to a string in the format: H:MM:SS
	 *
	 * @param fHours
	 *            The amount in hours which we want to convert to a string.
	 * @param bSeconds
	 *            If set the string will contain the seconds.
	 * @return The amount in time in the format H:MM:SS as a string.
	 */
	public static String HoursToTimeString(float fHours, boolean bSeconds) {
		// Rounded to whole seconds first, so float error never shows one second less. 1.5125
		// hours is 5445 seconds: "1:30:45".
		long totalSeconds=(long)(fHours*3600.0+0.5);
		// Hours are not padded and can exceed 24, since totals of many sessions are formatted this
		// way; minutes and seconds are padded to two digits.
		long hours=totalSeconds/3600;
		long minutes=(totalSeconds/60)%60;
		long seconds=totalSeconds%60;

		String ret;
		if (minutes<10)
			ret=""+hours+":0"+minutes;
		else
			ret=""+hours+":"+minutes;

		// Without seconds the seconds are dropped, not rounded into the minutes: 1.5125 hours
		// gives "1:30".
		if (bSeconds) {
			if (seconds < 10)
				ret+=(":0"+seconds);
			else
				ret+=(":"+seconds);
		}
		return ret;
	}

	public TotalData GetTotalData()
	{
		// Returns the live totals object itself, so changes made by a caller go straight into the
		// data that SaveCollectedData writes.
		return m_totalData;
	}

	public PDL GetTrainingSessionDataList() {
		return m_trainingSessionDataList;
	}

	public PDL GetAutomaticDataList() {
		return m_automaticDataList;
	}

	/**
	 * This method resets all the recorded data.
	 *
	 * In debug mode the data is reset to 300 days back and the reset time is
	 * set five years before that. Otherwise the number of correct quiz answers
	 * is reset as well.
	 */
	public void ResetData(boolean bDebug) {
		// In debug mode the anchor moves 300 days back. Every bucket and both last-registered
		// timestamps then start there, so the next Update registers up to 300 days of CSV history
		// as new data.
		TimeStamp ts = TimeStamp.GetNow();
		if (bDebug)
			ts.AddDays(-300);  // 300 days back

		int q;
		// Both medal arrays are zeroed, so IsAwarded reports nothing until CheckAwards runs again.
		for (q=0;q<12;q++) {
			m_medalAwarded[q]=0;
			m_medalAchieved[q]=0;
		}

		ClearSavedDataToCurrentDate(ts,true,true,true,true,true,true);
		// The last-registered timestamps set the watermark for Update: only CSV entries after ts
		// are added afterwards, so nothing from before the reset is counted again.
		m_totalData.m_lastDayRegisteredTS.Set(ts);  // there is nothing to register ...
		m_totalData.m_lastSessionRegisteredTS.Set(ts); // there is nothing to register ...
		m_totalData.m_resetTS.Set(ts);
                
                if(bDebug){
                    // Update keeps a new training session only if it starts after m_resetTS.
                    // Moving it back another 1825 days in debug mode lets old sessions through.
                    m_totalData.m_resetTS.AddDays(-1825); // so it starts on 5 years back
                } else {
                    m_nQuizCorrect=0;
                }
		m_fQuizTime=0.0f;
		// Saved right away, so a restart loads the reset state instead of the old record.
		SaveCollectedData();
	}

	/**
	 * Rebuilds the chosen bucket sets as empty periods anchored at ts, with slot 0 holding ts.
	 * Session slots become invalid, because they hold single sessions that no longer exist. Period
	 * slots stay valid but empty, so AddData can match dates against their start timestamps.
	 */
	public void ClearSavedDataToCurrentDate(TimeStamp ts, boolean bClearTotal,boolean bClearSessions,boolean bClearDays,boolean bClearWeeks,boolean bClearMonths,boolean bClearYears)
	{
		int q;
		if (bClearTotal)
			m_totalData.Clear();
		if (bClearSessions) {
			m_automaticDataList.Clear();
			m_trainingSessionDataList.Clear();

			for (q=0;q<MAX_SESSIONS_SAVED;q++) {
				m_sessionData[q].Clear();
				m_sessionData[q].m_startTS.Set(ts);
				m_sessionData[q].m_bIsValid=false;
			}
		}
		int w;
		// Day slot q starts at a copy of ts moved back q days, so the 30 slots cover ts and the 29
		// days before it.
		if (bClearDays) {
			for (q=0;q<MAX_DAYS_SAVED;q++) {
				m_daysData[q].Clear();
				m_daysData[q].m_startTS.Set(ts);
				if (q!=0)
					m_daysData[q].m_startTS.AddDays(-q);
				m_daysData[q].m_bIsValid=true;
			}
		}
		// Weeks are snapped to the start of ts's week and then stepped back whole weeks of 7 days
		// each.
		if (bClearWeeks) {
			for (q=0;q<MAX_WEEKS_SAVED;q++) {
				m_weeksData[q].Clear();
				m_weeksData[q].m_startTS.Set(ts);
				m_weeksData[q].m_startTS.SetToWeekStart();
				if (q!=0)
					m_weeksData[q].m_startTS.AddDays(-q*7);
				m_weeksData[q].m_bIsValid=true;
			}
		}
		// Months vary in length, so each step back goes one day before the current month start,
		// which lands in the previous month, and snaps to that month's start. For example slot 2
		// from a month start takes two such steps, reaching the start of the month two before.
		if (bClearMonths) {
			for (q=0;q<MAX_MONTHS_SAVED;q++) {
				m_monthsData[q].Clear();
				m_monthsData[q].m_startTS.Set(ts);
				m_monthsData[q].m_startTS.SetToMonthStart();
				for (w=0;w<q;w++) {
					m_monthsData[q].m_startTS.AddDays(-1);   // back one day
					m_monthsData[q].m_startTS.SetToMonthStart();
				}
				m_monthsData[q].m_bIsValid=true;
			}
		}
		// Years use the same step: one day before a year start lies in the previous year, then
		// snap to its start.
		if (bClearYears) {
			for (q=0;q<MAX_YEARS_SAVED;q++) {
				m_yearsData[q].Clear();
				m_yearsData[q].m_startTS.Set(ts);
				m_yearsData[q].m_startTS.SetToYearStart();
				for (w=0;w<q;w++) {
					m_yearsData[q].m_startTS.AddDays(-1);   // back one day
					m_yearsData[q].m_startTS.SetToYearStart();
				}
				m_yearsData[q].m_bIsValid=true;
			}
		}
	}

	/**
	 * Moves all period buckets so that slot 0 covers ts, keeping the data of periods that still
	 * fit and creating empty buckets for the new ones. There are two mirrored paths: one for ts
	 * earlier than the newest day slot, and one for ts on or after it. Every path returns true.
	 */
	public boolean PushSavedDataToCurrentDate(TimeStamp ts) {
		int q;

		// ts earlier than slot 0 happens when the clock goes back. Slots newer than ts are dropped
		// and older ones move toward the front.
		if (ts.IsDateBefore(m_daysData[0].m_startTS)) {
                    int daysBetween=ts.GetDaysApart(m_daysData[0].m_startTS);
                    if (daysBetween>=MAX_DAYS_SAVED) {
                            ClearSavedDataToCurrentDate(ts,false,false,true,false,false,false);
                    } else {
                            // Example with ts 2 days before slot 0: slot 2 moves to 0, 3 to 1 and
                            // so on up to 29 to 27. Then slots 28 and 29 are emptied with starts
                            // 28 and 29 days before ts.
                            for (q=0;q<MAX_DAYS_SAVED-daysBetween;q++) {
                                    m_daysData[q].Set(m_daysData[q+daysBetween]);
                            }
                            for (q=MAX_DAYS_SAVED-daysBetween;q<MAX_DAYS_SAVED;q++) {
                                    m_daysData[q].Clear();
                                    m_daysData[q].m_bIsValid=true;
                                    m_daysData[q].m_startTS.Set(ts);
                                    m_daysData[q].m_startTS.SetToDayStart();
                                    if (q!=0)
                                            m_daysData[q].m_startTS.AddDays(-q);
                            }
                    }
                    // Counted from the Monday of ts, so a date a few days before slot 0's week
                    // lies a whole week back.
                    TimeStamp ts2=new TimeStamp();
                    ts2.Set(ts);
                    ts2.SetToWeekStart();
                    // A gap under 7 days means ts is still in slot 0's week, so nothing moves.
                    daysBetween=ts2.GetDaysApart(m_weeksData[0].m_startTS);
                    if (daysBetween>=MAX_WEEKS_SAVED*7) {
                            ClearSavedDataToCurrentDate(ts,false,false,false,true,false,false);
                    } else if (daysBetween>=7) {
                            int weeksBetween=daysBetween/7;
                            for (q=0;q<MAX_WEEKS_SAVED-weeksBetween;q++) {
                                    m_weeksData[q].Set(m_weeksData[q+weeksBetween]);
                            }
                            for (q=MAX_WEEKS_SAVED-weeksBetween;q<MAX_WEEKS_SAVED;q++) {
                                    m_weeksData[q].Clear();
                                    m_weeksData[q].m_bIsValid=true;
                                    m_weeksData[q].m_startTS.Set(ts);
                                    m_weeksData[q].m_startTS.SetToWeekStart();
                                    if (q!=0)
                                            m_weeksData[q].m_startTS.AddDays(-q*7);
                            }
                    }

                    ts2.Set(ts);
                    ts2.SetToMonthStart();

                    // Drops the newest month until slot 0 is ts's month. Each pass appends a new
                    // oldest month one calendar month before the month now in the next-to-last
                    // slot.
                    while(m_monthsData[0].m_startTS.SameMonth(ts2)==false) {
                            for (q=0;q<MAX_MONTHS_SAVED-1;q++)
                                    m_monthsData[q].Set(m_monthsData[q+1]);
                            m_monthsData[MAX_MONTHS_SAVED-1].Clear();
                            m_monthsData[MAX_MONTHS_SAVED-1].m_bIsValid=true;
                            m_monthsData[MAX_MONTHS_SAVED-1].m_startTS.Set(m_monthsData[MAX_MONTHS_SAVED-2].m_startTS);
                            m_monthsData[MAX_MONTHS_SAVED-1].m_startTS.AddDays(-1);    // back one day, into the month before
                            m_monthsData[MAX_MONTHS_SAVED-1].m_startTS.SetToMonthStart();
                    }

                    ts2.SetToYearStart();

                    // The same for years: each pass drops slot 0 and appends the year before the
                    // current oldest.
                    while(m_yearsData[0].m_startTS.SameYear(ts2)==false) {
                            for (q=0;q<MAX_YEARS_SAVED-1;q++)
                                    m_yearsData[q].Set(m_yearsData[q+1]);
                            m_yearsData[MAX_YEARS_SAVED-1].Clear();
                            m_yearsData[MAX_YEARS_SAVED-1].m_bIsValid=true;
                            m_yearsData[MAX_YEARS_SAVED-1].m_startTS.Set(m_yearsData[MAX_YEARS_SAVED-2].m_startTS);
                            m_yearsData[MAX_YEARS_SAVED-1].m_startTS.AddDays(-1);    // back one day, into the year before
                            m_yearsData[MAX_YEARS_SAVED-1].m_startTS.SetToYearStart();
                    }
                    

                    return true;
		}
		// Forward path: daysBetween is how far ts lies after slot 0's day. Thirty days or more
		// replaces every day slot with a fresh set.
		int daysBetween=ts.GetDaysApart(m_daysData[0].m_startTS);
		if (daysBetween>=MAX_DAYS_SAVED) {
			ClearSavedDataToCurrentDate(ts,false,false,true,false,false,false);
		} else {
			// Copies from the top down so each source slot is read before it is overwritten. With
			// a gap of 3, slot 0 goes to 3 and slot 26 to 29, and the old slots 27 to 29 are
			// dropped. A gap of 0 copies each slot onto itself.
			for (q=MAX_DAYS_SAVED-1;q>=daysBetween;q--) {
				m_daysData[q].Set(m_daysData[q-daysBetween]);
			}
			// The vacated front slots become empty days starting q days before ts's day start.
			for (q=0;q<daysBetween;q++) {
				m_daysData[q].Clear();
				m_daysData[q].m_bIsValid=true;
				m_daysData[q].m_startTS.Set(ts);
				m_daysData[q].m_startTS.SetToDayStart();
				if (q!=0)
					m_daysData[q].m_startTS.AddDays(-q);
			}
		}

		// Measured from ts itself, so whole weeks are counted by integer division. For example, 16
		// days after slot 0's start shifts by 2 weeks, and 13 days shifts by 1.
		daysBetween=ts.GetDaysApart(m_weeksData[0].m_startTS);
		if (daysBetween>=MAX_WEEKS_SAVED*7) {
			ClearSavedDataToCurrentDate(ts,false,false,false,true,false,false);
		} else if (daysBetween>=7) {
			int weeksBetween=daysBetween/7;
			for (q=MAX_WEEKS_SAVED-1;q>=weeksBetween;q--) {
				m_weeksData[q].Set(m_weeksData[q-weeksBetween]);
			}
			for (q=0;q<weeksBetween;q++) {
				m_weeksData[q].Clear();
				m_weeksData[q].m_bIsValid=true;
				m_weeksData[q].m_startTS.Set(ts);
				m_weeksData[q].m_startTS.SetToWeekStart();
				if (q!=0)
					m_weeksData[q].m_startTS.AddDays(-q*7);
			}
		}

		TimeStamp ts2=new TimeStamp();
		ts2.Set(ts);
		ts2.SetToMonthStart();

		// Adds one month per pass until slot 0 matches ts's month, so a gap of several months adds
		// several buckets and drops as many old ones.
		while(m_monthsData[0].m_startTS.SameMonth(ts2)==false) {
			for (q=MAX_MONTHS_SAVED-1;q>=1;q--)
				m_monthsData[q].Set(m_monthsData[q-1]);
			m_monthsData[0].Clear();
			m_monthsData[0].m_bIsValid=true;
			m_monthsData[0].m_startTS.Set(m_monthsData[1].m_startTS);
			// A month start plus 32 days always lands in the next month, since one month has at
			// most 31 days and two months at least 59. For example the first of a 31-day month
			// plus 32 days is the 2nd of the next month, which then snaps to its start.
			m_monthsData[0].m_startTS.AddDays(32);    // forward 32 days, which puts us definatly into the next month
			m_monthsData[0].m_startTS.SetToMonthStart();
		}

		ts2.SetToYearStart();

		while(m_yearsData[0].m_startTS.SameYear(ts2)==false) {
			for (q=MAX_YEARS_SAVED-1;q>=1;q--)
				m_yearsData[q].Set(m_yearsData[q-1]);
			m_yearsData[0].Clear();
			m_yearsData[0].m_bIsValid=true;
			m_yearsData[0].m_startTS.Set(m_yearsData[1].m_startTS);
			// A year start plus 370 days is the 5th or 6th of the next January, never two years
			// ahead, and snapping gives that year's start.
			m_yearsData[0].m_startTS.AddDays(370);    // forward 370 days, which puts us definatly into the next year
			m_yearsData[0].m_startTS.SetToYearStart();
		}

		return true;
	}


	/**
	 * Folds one automatic day record or training session into the session ring, the matching day,
	 * week, month and year buckets, and the totals. It expects PushSavedDataToCurrentDate to have
	 * aligned the buckets first. A date older than every slot of a period reaches only the other
	 * buckets and the totals. Returns false only for data after slot 0's day.
	 */
	public boolean AddData(StandardData data) {
		// if the data is later than the current filter, then ignore it
		if (data.m_startTS.IsDateAfter(m_daysData[0].m_startTS)) {
			return false;
		}

		boolean bDayAdded=false;		// set to true by day system to indicate this day has not been registered
		boolean bTrainingDayAdded=false;

		// Training data is first inserted at the front of the session list

        if (data.IsTraining()) {
            TrainingSessionData td=(TrainingSessionData)data;

                // The oldest session object is reused and moved to the front while the others
                // shift back one slot, so the 20 objects rotate and the oldest session's figures
                // are overwritten.
                CollectedData cd=m_sessionData[MAX_SESSIONS_SAVED-1];

                int q;
                for (q=MAX_SESSIONS_SAVED-2;q>=0;q--)
                    m_sessionData[q+1]=m_sessionData[q];
                m_sessionData[0]=cd;
                cd.Clear(); // has been inserted in front
                cd.m_bIsValid=true;
                cd.m_startTS.Set(td.m_startTS);
                cd.m_nTrainingSessions=1;
                // A session bucket stores its distance and energy both as training figures and as
                // plain totals.
                cd.m_fTotalTrainingDistance=td.GetTotalDistance();
                cd.m_fTotalTrainingTime=td.GetTotalDuration();
                cd.m_fTotalTrainingEnergy=td.GetTotalEnergy();
                cd.m_nTotalStepCount=td.GetTotalSteps();
                cd.m_fTotalDistance=td.GetTotalDistance();
                cd.m_fTotalEnergy=td.GetTotalEnergy();
                cd.m_fTotalAverageSpeed=td.GetTotalAverageSpeed();
                // A session bucket describes one session, so its day counters stay zero.
                cd.m_nDaysRegistered=0;       // none
                cd.m_nTrainingDaysRegistered=0;
                cd.m_uniqueID=td.m_uniqueID;
        }

		// Insertion into the currently active period, Day
		int q;
		// Finds the day slot with the same date. If none matches, the item still updates weeks,
		// months, years and totals.
		for (q=0;q<MAX_DAYS_SAVED;q++) {
			if (m_daysData[q].m_startTS.SameDate(data.m_startTS)) {
				// This is the same day, so we do the math with it
				if (data.IsAutomatic()) {
					// Automatic data is a whole-day figure, so it replaces the day's values
					// instead of adding to them. Update's last-registered timestamp is what keeps
					// the additive week, month and year buckets from counting a day twice.
					m_daysData[q].m_nTotalStepCount=data.m_nStepsTaken;
					m_daysData[q].m_fTotalDistance=data.m_fDistance;
					m_daysData[q].m_fTotalEnergy=data.m_fEnergy;
					// The day counts as newly registered only when no automatic record was
					// registered for it earlier, so a day is counted once in m_nDaysRegistered.
					// Its training sessions, registered before or after, leave this alone.
					if (m_daysData[q].m_nDaysRegistered==0)
						bDayAdded=true;
					m_daysData[q].m_nDaysRegistered=1;
				} else {
					TrainingSessionData td=(TrainingSessionData)data;

					m_daysData[q].m_fTotalTrainingDistance+=td.GetTotalDistance();
					m_daysData[q].m_fTotalTrainingEnergy+=td.GetTotalEnergy();
					m_daysData[q].m_fTotalTrainingTime+=td.GetTotalDuration();
					m_daysData[q].m_fTotalAverageSpeed+=td.GetTotalAverageSpeed();
					// bTrainingDayAdded is set only for the day's first session, so the other
					// buckets count training days, not sessions. For example, three sessions on
					// one day add 1 training day and 3 sessions to its week.
					m_daysData[q].m_nTrainingDaysRegistered=1;
					if (m_daysData[q].m_nTrainingSessions==0)
						bTrainingDayAdded=true;
					m_daysData[q].m_nTrainingSessions++;
				}
				break;
			}
		}

                // Add the data to the total data as well
                if (data.IsAutomatic()) 
                {
                	AutomaticData ad=(AutomaticData)data;

			// The day and training-day counters in the totals grow only when the day bucket
			// reported a first registration, so a date outside the day slots never raises them.
			if (bDayAdded)
			{
					m_totalData.m_nDaysRegistered++;
				}
				if (bTrainingDayAdded)
				{
					m_totalData.m_nTrainingDaysRegistered++;
				}
				m_totalData.m_fTotalDistance+=ad.m_fDistance;
				m_totalData.m_nTotalStepCount+=ad.m_nStepsTaken;
				m_totalData.m_fTotalEnergy+=ad.m_fEnergy;
				}
				else
	        {
	        	TrainingSessionData td=(TrainingSessionData)data;
                if (bDayAdded) {
                    m_totalData.m_nDaysRegistered++;
                }
                if (bTrainingDayAdded) {
                    m_totalData.m_nTrainingDaysRegistered++;
                }
                m_totalData.m_nTrainingSessions++;
                m_totalData.m_fTotalTrainingDistance+=td.GetTotalDistance();
                m_totalData.m_fTotalTrainingEnergy+=td.GetTotalEnergy();
                m_totalData.m_fTotalTrainingTime+=td.GetTotalDuration();
                // Jogging distance counts only sessions whose m_fAvgSpeed is above 1.5 in stored
                // units (metres per second, which is 5.4 km/h).
                if (td.m_fAvgSpeed>1.5f)
                    m_totalData.m_fTotalJoggingDistance+=td.GetTotalDistance();
	            }
		// Weeks, months and years add the automatic figures, because they sum several days.
		// m_fTotalAverageSpeed keeps the sum of each session's average speed, not a mean.
		for (q=0;q<MAX_WEEKS_SAVED;q++) {
			if (m_weeksData[q].m_startTS.SameWeek(data.m_startTS)) {
				if (bDayAdded)
					m_weeksData[q].m_nDaysRegistered++;
				if (bTrainingDayAdded)
					m_weeksData[q].m_nTrainingDaysRegistered++;
				if (data.IsAutomatic()) {
					m_weeksData[q].m_nTotalStepCount+=data.m_nStepsTaken;
					m_weeksData[q].m_fTotalDistance+=data.m_fDistance;
					m_weeksData[q].m_fTotalEnergy+=data.m_fEnergy;
				} else {
					TrainingSessionData td=(TrainingSessionData)data;
					m_weeksData[q].m_fTotalTrainingDistance+=td.GetTotalDistance();
					m_weeksData[q].m_fTotalTrainingEnergy+=td.GetTotalEnergy();
					m_weeksData[q].m_fTotalTrainingTime+=td.GetTotalDuration();
					m_weeksData[q].m_fTotalAverageSpeed+=td.GetTotalAverageSpeed();
					m_weeksData[q].m_nTrainingSessions++;
				}
				break;
			}
		}
		for (q=0;q<MAX_MONTHS_SAVED;q++) {
			if (m_monthsData[q].m_startTS.SameMonth(data.m_startTS)) {
				if (bDayAdded)
					m_monthsData[q].m_nDaysRegistered++;
				if (bTrainingDayAdded)
					m_monthsData[q].m_nTrainingDaysRegistered++;
				if (data.IsAutomatic()) {
					m_monthsData[q].m_nTotalStepCount+=data.m_nStepsTaken;
					m_monthsData[q].m_fTotalDistance+=data.m_fDistance;
					m_monthsData[q].m_fTotalEnergy+=data.m_fEnergy;
				} else {
					TrainingSessionData td=(TrainingSessionData)data;
					m_monthsData[q].m_fTotalTrainingDistance+=td.GetTotalDistance();
					m_monthsData[q].m_fTotalTrainingEnergy+=td.GetTotalEnergy();
					m_monthsData[q].m_fTotalTrainingTime+=td.GetTotalDuration();
					m_monthsData[q].m_fTotalAverageSpeed+=td.GetTotalAverageSpeed();
					m_monthsData[q].m_nTrainingSessions++;
				}
				break;
			}
		}
		for (q=0;q<MAX_YEARS_SAVED;q++) {
			if (m_yearsData[q].m_startTS.SameYear(data.m_startTS)) {
				if (bDayAdded)
					m_yearsData[q].m_nDaysRegistered++;
				if (bTrainingDayAdded)
					m_yearsData[q].m_nTrainingDaysRegistered++;
				if (data.IsAutomatic()) {
					m_yearsData[q].m_nTotalStepCount+=data.m_nStepsTaken;
					m_yearsData[q].m_fTotalDistance+=data.m_fDistance;
					m_yearsData[q].m_fTotalEnergy+=data.m_fEnergy;
				} else {
					TrainingSessionData td=(TrainingSessionData)data;
					m_yearsData[q].m_fTotalTrainingDistance+=td.GetTotalDistance();
					m_yearsData[q].m_fTotalTrainingEnergy+=td.GetTotalEnergy();
					m_yearsData[q].m_fTotalTrainingTime+=td.GetTotalDuration();
					m_yearsData[q].m_fTotalAverageSpeed+=td.GetTotalAverageSpeed();
					m_yearsData[q].m_nTrainingSessions++;
				}
				break;
			}
		}
		return true;
	}


	// removed a StandardData item from data. The item is removed on the first time the "timestamp" and "uniqueID" is found.
	public boolean RemoveData(TimeStamp ts, int uniqueID) {
		// Finds a session by unique id and exact start timestamp, and takes its figures back out
		// of the day, week, month and year buckets that contain ts. Returns false only when ts is
		// after slot 0's day; an id that is not found still returns true.
		CollectedData cd=null;
		if (ts.IsDateAfter(m_daysData[0].m_startTS)) {
			return false;
		}

		int q;
		for (q=0;q<MAX_SESSIONS_SAVED;q++) {
            if (m_sessionData[q].m_uniqueID==uniqueID && m_sessionData[q].m_startTS.IsSame(ts)) {
				break;
			}
		}
		// The found object moves to the end of the ring with later sessions shifting forward, so
		// the valid sessions stay packed at the front.
		if (q<MAX_SESSIONS_SAVED)
		{
			cd=m_sessionData[q];
			int w;
			for (w=q+1;w<MAX_SESSIONS_SAVED;w++)
				m_sessionData[w-1]=m_sessionData[w];
			m_sessionData[MAX_SESSIONS_SAVED-1]=cd;
			cd.m_bIsValid=false;
		}
		// cd is set only when the session was found, so the buckets change only for a known
		// session.
		if (cd!=null)
		{

			// Removing from the currently active period, Day
			for (q=0;q<MAX_DAYS_SAVED;q++) {
				if (m_daysData[q].m_startTS.SameDate(ts)) {
					// This is the same day, so we undo the math with it
					if (m_daysData[q].m_nTrainingSessions > 0 )
					{

						m_daysData[q].m_fTotalTrainingDistance-=cd.m_fTotalTrainingDistance;
						m_daysData[q].m_fTotalTrainingEnergy-=cd.m_fTotalTrainingEnergy;
						m_daysData[q].m_fTotalTrainingTime-=cd.m_fTotalTrainingTime;
						m_daysData[q].m_nTrainingSessions--;
					}
					break;
				}
			}
			for (q=0;q<MAX_WEEKS_SAVED;q++) {
				if (m_weeksData[q].m_startTS.SameWeek(ts)) {
					if (m_weeksData[q].m_nTrainingSessions > 0 )
					{
						{
							m_weeksData[q].m_fTotalTrainingDistance-=cd.m_fTotalTrainingDistance;
							m_weeksData[q].m_fTotalTrainingEnergy-=cd.m_fTotalTrainingEnergy;
							m_weeksData[q].m_fTotalTrainingTime-=cd.m_fTotalTrainingTime;
							m_weeksData[q].m_nTrainingSessions--;
						}
					}
					break;
				}
			}

			for (q=0;q<MAX_MONTHS_SAVED;q++) {
				if (m_monthsData[q].m_startTS.SameMonth(ts)) {
					if (m_monthsData[q].m_nTrainingSessions > 0 )
					{
						m_monthsData[q].m_fTotalTrainingDistance-=cd.m_fTotalTrainingDistance;
						m_monthsData[q].m_fTotalTrainingEnergy-=cd.m_fTotalTrainingEnergy;
						m_monthsData[q].m_fTotalTrainingTime-=cd.m_fTotalTrainingTime;
						m_monthsData[q].m_nTrainingSessions--;
					}
					break;
				}
			}
			for (q=0;q<MAX_YEARS_SAVED;q++) {
				if (m_yearsData[q].m_startTS.SameYear(ts)) {
					if (m_yearsData[q].m_nTrainingSessions > 0 )
					{
						m_yearsData[q].m_fTotalTrainingDistance-=cd.m_fTotalTrainingDistance;
						m_yearsData[q].m_fTotalTrainingEnergy-=cd.m_fTotalTrainingEnergy;
						m_yearsData[q].m_fTotalTrainingTime-=cd.m_fTotalTrainingTime;
						m_yearsData[q].m_nTrainingSessions--;
					}
					break;
				}
			}
			// Cleared only after its figures have been subtracted from the period buckets.
			cd.Clear();
			cd.m_bIsValid=false;
			return true;
		}
		return true;
	}



	/**
	 * Reads every record in the store, each in the fixed layout SaveCollectedData writes: totals,
	 * 20 sessions, 30 days, 10 weeks, 12 months, 5 years, 12 medal ints, the quiz int and float,
	 * then the three unit ints. SaveCollectedData leaves a single record, but if more exist the
	 * last one read wins. Every path returns true.
	 */
	public boolean LoadCollectedData() {
		PSystem.Info("Loading collected data...");
		RecordEnumeration re = null;
		try {
			re = l_recordStore.enumerateRecords(null, null, false);
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
		try {
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(l_recordStore.getRecord(id));
				DataInputStream inputStream = new DataInputStream(bais);
				try {
					m_totalData.Load(inputStream);
					int q;
					for (q=0;q<MAX_SESSIONS_SAVED;q++)
						m_sessionData[q].Load(inputStream);
					for (q=0;q<MAX_DAYS_SAVED;q++)
						m_daysData[q].Load(inputStream);
					for (q=0;q<MAX_WEEKS_SAVED;q++)
						m_weeksData[q].Load(inputStream);
					for (q=0;q<MAX_MONTHS_SAVED;q++)
						m_monthsData[q].Load(inputStream);
					for (q=0;q<MAX_YEARS_SAVED;q++)
						m_yearsData[q].Load(inputStream);
					for (q=0;q<12;q++) {
						m_medalAchieved[q]=inputStream.readInt();
						// Awarded levels start equal to the saved ones, so IsAwarded is false
						// right after a load.
						m_medalAwarded[q]=m_medalAchieved[q];
					}

					m_nQuizCorrect=inputStream.readInt();
					m_fQuizTime=inputStream.readFloat();

					m_speedUnit=inputStream.readInt();
					m_energyUnit=inputStream.readInt();
					m_distanceUnit=inputStream.readInt();
				}
				catch (EOFException eofe) {
					// A record shorter than the layout runs into EOF. ResetData(true) then
					// rebuilds debug-style buckets 300 days back and saves them, replacing the
					// short record.
					re.destroy();
					ResetData(true);    // stored data is incomplete, so reset it
					return true;
				}
			}
			re.destroy();
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
			return true;
		} catch (IOException ioe) {
			System.out.println(ioe);
			ioe.printStackTrace();
			return true;
		}
		return true;
	}

	/**
	 * Deletes every record. The enumeration is created without keepUpdated, so deleting records
	 * while stepping through it does not change what it returns.
	 */
	public void ClearRecordedData()	{
		PSystem.Info("Clearing recorded data...");
		RecordEnumeration re = null;
		try {
			re = l_recordStore.enumerateRecords(null, null, false);
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
		try {
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				l_recordStore.deleteRecord(id);
			}
			re.destroy();
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
	}

	/**
	 * Writes the whole state into memory first, in the same order LoadCollectedData reads it, then
	 * deletes all records and adds this one, so the store holds a single record afterwards. Only
	 * m_medalAchieved is written, because the awarded levels are rebuilt from it on load.
	 */
	public boolean SaveCollectedData() {
		PSystem.Info("Saving collected data...");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);

		try {
			m_totalData.Save(outputStream);
			int q;
			for (q=0;q<MAX_SESSIONS_SAVED;q++)
				m_sessionData[q].Save(outputStream);
			for (q=0;q<MAX_DAYS_SAVED;q++)
				m_daysData[q].Save(outputStream);
			for (q=0;q<MAX_WEEKS_SAVED;q++)
				m_weeksData[q].Save(outputStream);
			for (q=0;q<MAX_MONTHS_SAVED;q++)
				m_monthsData[q].Save(outputStream);
			for (q=0;q<MAX_YEARS_SAVED;q++)
				m_yearsData[q].Save(outputStream);
			for (q=0;q<12;q++)
				outputStream.writeInt(m_medalAchieved[q]);

			outputStream.writeInt(m_nQuizCorrect);
			outputStream.writeFloat(m_fQuizTime);

			outputStream.writeInt(m_speedUnit);
			outputStream.writeInt(m_energyUnit);
			outputStream.writeInt(m_distanceUnit);
		} catch (IOException ioe) {
			System.out.println(ioe);
			ioe.printStackTrace();
		}

		ClearRecordedData();

		byte[] b = null;
		b = baos.toByteArray();
		try {
			l_recordStore.addRecord(b, 0, b.length);
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}
		return true;
	}

	// splits the data into a list of lines
	public PDL ParseStream(byte[] data,long dataLen) {
		int index=0;
		PDL resultList=new PDL();

		String currentString="";

		int index2;
		// The bytes are decoded with the platform's default character encoding.
		String dataString=new String(data,0,(int)dataLen);

		PSystem.Info("Data Length: "+(int)dataLen);

		// We cut the string at line feeds, leaving out a carriage return in front of one
		index2=index;
		// Trace for "a\r\nb\n" (length 5): the first '\n' is at 2, and the '\r' before it moves
		// the cut to 1, giving "a". The next start skips the '\r' and '\n' and lands at 3. The
		// next '\n' at 4 gives "b", and the loop ends at 5. A line without a final newline runs to
		// the end of the data.
		while (index<(int)(dataLen-1)) {
			index2=dataString.indexOf('\n',index);
			if (index2>0 && dataString.charAt(index2-1)=='\r')
				--index2;
			if (index2==-1)
				index2=(int)dataLen;
			currentString=dataString.substring(index,index2);
			resultList.AddLast(new String(currentString));
			index=index2+1;
			// After a cut moved back onto '\r', this skips the '\n' that follows it as well.
			if (index2<dataString.length() && dataString.charAt(index2)=='\r')
				index++;
		}

		if (resultList.GetLength()==0) {
			PSystem.Warning("No data found in CSV file!");
		}

		return resultList;
	}


	public TimeStamp ParseTimestamp(String dateString) {
		// Date-only rows (automatic data and the header's oldest date) are read as midnight.
		return ParseTimestamp(dateString,"00:00:00");
	}

	public TimeStamp ParseTimestamp(String dateString,String timeString) {
            TimeStamp ts=new TimeStamp();

            // Each date layout is checked for exact length, separator positions and digits before
            // any character is turned into a number, so no field is read from non-digits. Then the
            // ranges are checked. Day 31 is accepted for every month.
            switch(m_dateFormat) {
		case DATEFORMAT_MMDDYY:
                    if (dateString.length()!=10)       { return null; }
                    if (dateString.charAt(2)!='/')     { return null; }
                    if (dateString.charAt(5)!='/')     { return null; }
                    if (Character.isDigit(dateString.charAt(0))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(1))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(3))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(4))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(6))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(7))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(8))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(9))==false)        { return null; }

                    // MM/DD/YY layout: month at 0 and 1, day at 3 and 4, four-digit year at 6 to
                    // 9.
                    ts.year=(dateString.charAt(6)-'0')*1000+(dateString.charAt(7)-'0')*100+(dateString.charAt(8)-'0')*10+(dateString.charAt(9)-'0');
                    ts.month=(byte)((dateString.charAt(0)-'0')*10+(dateString.charAt(1)-'0'));
                    ts.day=(byte)((dateString.charAt(3)-'0')*10+(dateString.charAt(4)-'0'));

                    if (ts.year<1900 || ts.year>2200)   { return null; }
                    if (ts.month<1 ||ts.month>12)       { return null; }
                    if (ts.day<1 || ts.day>31)          { return null; }

                    break;
                case DATEFORMAT_YYMMDD:
                    if (dateString.length()!=8)         { return null; }
                    if (Character.isDigit(dateString.charAt(0))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(1))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(2))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(3))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(4))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(5))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(6))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(7))==false)        { return null; }

                    // No separators: a four-digit year at 0 to 3, month at 4 and 5, day at 6 and
                    // 7.
                    ts.year=(dateString.charAt(0)-'0')*1000+(dateString.charAt(1)-'0')*100+(dateString.charAt(2)-'0')*10+(dateString.charAt(3)-'0');
                    ts.month=(byte)((dateString.charAt(4)-'0')*10+(dateString.charAt(5)-'0'));
                    ts.day=(byte)((dateString.charAt(6)-'0')*10+(dateString.charAt(7)-'0'));

                    if (ts.year<1900 || ts.year>2200)   { return null; }
                    if (ts.month<1 ||ts.month>12)       { return null; }
                    if (ts.day<1 || ts.day>31)          { return null; }
                    
                    break;
                case DATEFORMAT_DDMMYY:
                    if (dateString.length()!=10)                { return null; }
                    if (dateString.charAt(2)!='/')              { return null; }
                    if (dateString.charAt(5)!='/')              { return null; }

                    if (Character.isDigit(dateString.charAt(0))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(1))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(3))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(4))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(6))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(7))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(8))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(9))==false)        { return null; }

                    ts.year=(dateString.charAt(6)-'0')*1000+(dateString.charAt(7)-'0')*100+(dateString.charAt(8)-'0')*10+(dateString.charAt(9)-'0');
                    ts.month=(byte)((dateString.charAt(3)-'0')*10+(dateString.charAt(4)-'0'));
                    ts.day=(byte)((dateString.charAt(0)-'0')*10+(dateString.charAt(1)-'0'));

                    if (ts.year<1900 || ts.year>2200)   { return null; }
                    if (ts.month<1 ||ts.month>12)       { return null; }
                    if (ts.day<1 || ts.day>31)          { return null; }
                    
                    break;
                case DATEFORMAT_DDMMYY2:
                    if (dateString.length()!=10)        { return null; }
                    if (dateString.charAt(2)!='.')      { return null; }
                    if (dateString.charAt(5)!='.')      { return null; }

                    if (Character.isDigit(dateString.charAt(0))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(1))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(3))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(4))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(6))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(7))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(8))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(9))==false)        { return null; }

                    ts.year=(dateString.charAt(6)-'0')*1000+(dateString.charAt(7)-'0')*100+(dateString.charAt(8)-'0')*10+(dateString.charAt(9)-'0');
                    ts.month=(byte)((dateString.charAt(3)-'0')*10+(dateString.charAt(4)-'0'));
                    ts.day=(byte)((dateString.charAt(0)-'0')*10+(dateString.charAt(1)-'0'));

                    if (ts.year<1900 || ts.year>2200)   { return null; }
                    if (ts.month<1 ||ts.month>12)       { return null; }
                    if (ts.day<1 || ts.day>31)          { return null; }
                    
                    break;
                case DATEFORMAT_YYMMDD2:
                    if (dateString.length()!=10)        { return null; }
                    if (dateString.charAt(4)!='-')      { return null; }
                    if (dateString.charAt(7)!='-')      { return null; }
                    
                    if (Character.isDigit(dateString.charAt(0))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(1))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(2))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(3))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(5))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(6))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(8))==false)        { return null; }
                    if (Character.isDigit(dateString.charAt(9))==false)        { return null; }

                    // Year first: year at 0 to 3, month at 5 and 6, day at 8 and 9, with '-' at 4
                    // and 7.
                    ts.year=(dateString.charAt(0)-'0')*1000+(dateString.charAt(1)-'0')*100+(dateString.charAt(2)-'0')*10+(dateString.charAt(3)-'0');
                    ts.month=(byte)((dateString.charAt(5)-'0')*10+(dateString.charAt(6)-'0'));
                    ts.day=(byte)((dateString.charAt(8)-'0')*10+(dateString.charAt(9)-'0'));

                    if (ts.year<1900 || ts.year>2200)   { return null; }
                    if (ts.month<1 ||ts.month>12)       { return null; }
                    if (ts.day<1 || ts.day>31)          { return null; }
                    
			break;
		default:
			return null;
		}

		switch(m_timeFormat) {
                case TIMEFORMAT_HHmmss:
                    if (timeString.length()!=8)        { return null; }
                    if (timeString.charAt(2)!=':')     { return null; }
                    if (timeString.charAt(5)!=':')     { return null; }
                    if (Character.isDigit(timeString.charAt(0))==false)        { return null; }
                    if (Character.isDigit(timeString.charAt(1))==false)        { return null; }
                    if (Character.isDigit(timeString.charAt(3))==false)        { return null; }
                    if (Character.isDigit(timeString.charAt(4))==false)        { return null; }
                    if (Character.isDigit(timeString.charAt(6))==false)        { return null; }
                    if (Character.isDigit(timeString.charAt(7))==false)        { return null; }

                    // The time needs exactly two digits per field with colons at 2 and 5; hours
                    // above 23 or minutes or seconds above 59 reject it.
                    ts.hour=(byte)((timeString.charAt(0)-'0')*10+(timeString.charAt(1)-'0'));
                    ts.minutes=(byte)((timeString.charAt(3)-'0')*10+(timeString.charAt(4)-'0'));
                    ts.seconds=(byte)((timeString.charAt(6)-'0')*10+(timeString.charAt(7)-'0'));

                    if (ts.hour>23 || ts.minutes>59 || ts.seconds>59)        { return null; }
                    if (ts.hour<0 ||ts.minutes<0 || ts.seconds<0)        { return null; }

                    try {
                        // The result is discarded. The call is made only so that an exception it
                        // throws, for a date like day 31 in a short month if GetAsLong rejects it,
                        // makes the whole timestamp null.
                        ts.GetAsLong();
                        // if it did not throw an exception, then it worked..
                    }
                    catch(Exception e) {
                        return null;
                    }                    
                    break;
                default:
                    return null;
		}
		
		return ts;
	}




	int ParseSteps(String stepsPart) {
		try {
			// Text that is not a whole number gives 0 steps instead of failing the row.
			return Integer.parseInt(stepsPart);
		} catch(Exception e) {
			return 0;
		}
	}



	float ParseDistance(String distancePart) {
		try {
			// Negative distances become 0; text that cannot be parsed already arrives as 0 from
			// ParseFloat.
			float ret=ParseFloat(distancePart);
			if (ret<0.0f)
				return 0.0f;
			return ret;			
		} catch(Exception e) {
			return 0.0f;
		}		
	}




	float ParseEnergy(String energyPart) {
		// we could have a weird delimiter here, which is different from the standard token separator
		try {
			float ret=ParseFloat(energyPart);
			if (ret<0.0f)
				return 0.0f;
			return ret;
		} catch(Exception e) {
			return 0.0f;
		}
	}
	/**
	 * Files separated by ';' use a decimal comma, so "1,5" becomes "1.5" before parsing. Any parse
	 * failure logs a warning and gives 0, so callers never see an exception from here.
	 */
	float ParseFloat(String floatString) {
		try{
			if (m_cTokenSeparator==';') {
				return Float.parseFloat(floatString.replace(',','.'));
			} 
			return Float.parseFloat(floatString);
			} catch (Exception e) {
				PSystem.Warning("Failed to parse float in CSV file!");
				return 0.0f;
			}
	}

	/**
	 * The CSV gives durations in seconds, while sessions and buckets keep hours: 5445 seconds
	 * becomes 1.5125 hours.
	 */
	float ParseDuration(String durationPart) {
		try {
		    float ret=ParseFloat(durationPart);

			if (ret<0.0f)
				return 0.0f;
			// convert from seconds to hours
			return ret/3600.0f;
		} catch(Exception e) {
			return 0.0f;
		}
	}








	/**
	 * Negative or non-numeric ids become 0. Update's synthesized automatic entries use -1, which a
	 * parsed id never has.
	 */
	int ParseUniqueID(String idPart) {
		try {
			int ret=Integer.parseInt(idPart);
			if (ret>=0)
				return ret;
			return 0;
		} catch(Exception e) {
			return 0;
		}
	}

	/**
	 * Negative or non-numeric lap numbers become 0, the same as for ids.
	 */
	int ParseLap(String lapPart) {
		try {
			int ret=Integer.parseInt(lapPart);
			if (ret>=0)
				return ret;
			return 0;
		} catch(Exception e) {
			return 0;
		}
	}

	/**
	 * Negative or unparsable speeds become 0 before unit conversion.
	 */
	float ParseSpeed(String speedPart) {
		try {
			float ret=ParseFloat(speedPart);
			if (ret<0.0f)
				return 0.0f;
			return ret;
		} catch(Exception e) {
			return 0.0f;
		}
	}

	/**
	 * A result beats the stored best when it has more correct answers, or the same number in no
	 * more time. With a stored 8 in 0.03 hours, 8 in 0.03 hours counts as a new best, and 7 in any
	 * time does not.
	 */
	boolean IsQuizHiscore(int nCorrect,float fTime)
	{
		if (m_nQuizCorrect<nCorrect
			||
			(m_nQuizCorrect==nCorrect && m_fQuizTime>=fTime))
			return true;
		return false;
	}

	/**
	 * Changes memory only; SaveCollectedData must follow for the best score to survive a restart.
	 */
	void SetQuizHiscore(int nCorrect,float fTime)
	{
		m_nQuizCorrect=nCorrect;
		m_fQuizTime=fTime;
	}

	/**
	 * True when any medal's current level from CheckAwards is above the level loaded or last
	 * saved.
	 */
	boolean IsAwarded() {
		for (int q=0;q<12;q++) {
			if (m_medalAchieved[q]<m_medalAwarded[q])
				return true;
		}
		return false;
	}

	/**
	 * One iterator shared by the medal methods. Each use calls SetList first to restart on the
	 * training list, so these methods must not interleave.
	 */
	PDL.PDLIter l_iter=new PDL.PDLIter();

	/*
	 *  12 medals, this returns a string stating the current value of (Type) where:
	 *  0 means the best achieved
	 *  1 means the first medal position
	 *  2 means the second medal position
	 *  3 means the third medal position
	 */
	public String GetRequirementString(int medal,int type) {
		// Types 1 and 2 return the bronze and silver limits, and type 0 the current best. Any
		// other type falls through to the gold limit.
		switch(medal)
		{
			case DataHandler.MEDAL_Fitness:
			{
				// The best week is the highest training time among the 10 week slots, shown as
				// H:MM.
				float maxTrainingTimeInAWeek=0.0f;	// best time achieved in one week
				for (int q=0;q<MAX_WEEKS_SAVED;q++) {
					if (m_weeksData[q].m_fTotalTrainingTime>maxTrainingTimeInAWeek)
						maxTrainingTimeInAWeek=m_weeksData[q].m_fTotalTrainingTime;
				}
				if (type==0)
					return HoursToTimeString(maxTrainingTimeInAWeek,false);
				if (type==1)
					return HoursToTimeString(REQ_Fitness_Bronze,false);
				if (type==2)
					return HoursToTimeString(REQ_Fitness_Silver,false);
				return HoursToTimeString(REQ_Fitness_Gold,false);
			}
			case DataHandler.MEDAL_TotalFitness:
			{
				if (type==0)
					return HoursToTimeString(m_totalData.m_fTotalTrainingTime,false);
				if (type==1)
					return HoursToTimeString(REQ_TotalFitness_Bronze,false);
				if (type==2)
					return HoursToTimeString(REQ_TotalFitness_Silver,false);
				return HoursToTimeString(REQ_TotalFitness_Gold,false);
			}
			case DataHandler.MEDAL_EnergyBoost:
			{
				// The best single day among the 30 day slots, in the display energy unit.
				float maxEnergyInADay=0.0f;	// most energy in one day
				for (int q=0;q<MAX_DAYS_SAVED;q++) {
					if (m_daysData[q].m_fTotalEnergy>maxEnergyInADay)
						maxEnergyInADay=m_daysData[q].m_fTotalEnergy;
				}
				if (type==0)
					return GetConvertedEnergyString(maxEnergyInADay,true);
				if (type==1)
					return GetConvertedEnergyString(REQ_EnergyBoost_Bronze,true);
				if (type==2)
					return GetConvertedEnergyString(REQ_EnergyBoost_Silver,true);
				return GetConvertedEnergyString(REQ_EnergyBoost_Gold,true);
			}
			case DataHandler.MEDAL_WeightWatcher:
			{
				if (type==0)
					return GetConvertedEnergyString(m_totalData.m_fTotalEnergy,true);
				if (type==1)
					return GetConvertedEnergyString(REQ_WeightWatcher_Bronze,true);
				if (type==2)
					return GetConvertedEnergyString(REQ_WeightWatcher_Silver,true);
				return GetConvertedEnergyString(REQ_WeightWatcher_Gold,true);
			}
			case DataHandler.MEDAL_Vagabond:
			{
				int maxStepsInADay=0;
				for (int q=0;q<MAX_DAYS_SAVED;q++) {
					if (m_daysData[q].m_nTotalStepCount>maxStepsInADay)
						maxStepsInADay=m_daysData[q].m_nTotalStepCount;
				}
				if (type==0)
					return ""+maxStepsInADay;
				if (type==1)
					return ""+REQ_Vagabond_Bronze;
				if (type==2)
					return ""+REQ_Vagabond_Silver;
				return ""+REQ_Vagabond_Gold;
			}
			case DataHandler.MEDAL_Wanderer:
			{
				if (type==0)
					return ""+m_totalData.m_nTotalStepCount;
				if (type==1)
					return ""+REQ_Wanderer_Bronze;
				if (type==2)
					return ""+REQ_Wanderer_Silver;
				return ""+REQ_Wanderer_Gold;
			}
			case DataHandler.MEDAL_Jogger:
			{
				if (type==0)
					return GetConvertedDistanceString(m_totalData.m_fTotalJoggingDistance,true);
				if (type==1)
					return GetConvertedDistanceString(REQ_Jogger_Bronze,true);
				if (type==2)
					return GetConvertedDistanceString(REQ_Jogger_Silver,true);
				return GetConvertedDistanceString(REQ_Jogger_Gold,true);
			}
			case DataHandler.MEDAL_Endurance:
			{
				float maxDist=0.0f;
				// Endurance is the longest total distance of a single session whose average speed
				// is above 1.5 m/s.
				l_iter.SetList(m_trainingSessionDataList);
				TrainingSessionData tempTN;

				while( (tempTN=(TrainingSessionData)l_iter.GetStep()) !=null ) {
					if (tempTN.GetTotalAverageSpeed()>1.5f) {
						float dist=tempTN.GetTotalDistance();
						if (dist>maxDist)
							maxDist=dist;
					}
				}
				if (type==0)
					return GetConvertedDistanceString(maxDist,true);
				if (type==1)
					return GetConvertedDistanceString(REQ_Endurance_Bronze,true);
				if (type==2)
					return GetConvertedDistanceString(REQ_Endurance_Silver,true);
				return GetConvertedDistanceString(REQ_Endurance_Gold,true);
			}
			case DataHandler.MEDAL_Runner:
			{
				float maxRunSpeed=0.0f;
				l_iter.SetList(m_trainingSessionDataList);
				TrainingSessionData tempTN;
				while( (tempTN=(TrainingSessionData)l_iter.GetStep()) !=null ) {
					float speed=tempTN.GetTotalAverageSpeed();
					float dist=tempTN.GetTotalDistance();
					if (dist>=0.4f && speed>maxRunSpeed)
						maxRunSpeed=speed;
				}
				if (type==0)
					return GetConvertedSpeedString(maxRunSpeed,true);
				if (type==1)
					return GetConvertedSpeedString(REQ_Runner_Bronze,true);
				if (type==2)
					return GetConvertedSpeedString(REQ_Runner_Silver,true);
				return GetConvertedSpeedString(REQ_Runner_Gold,true);
			}
			case DataHandler.MEDAL_Sprinter:
			{
				l_iter.SetList(m_trainingSessionDataList);
				float maxSprintSpeed=0.0f;

				TrainingSessionData tempTN;
				while( (tempTN=(TrainingSessionData)l_iter.GetStep()) !=null ) {
					float speed=tempTN.GetTotalAverageSpeed();
					float dist=tempTN.GetTotalDistance();
					if (dist>=0.1f && speed>maxSprintSpeed)
						maxSprintSpeed=speed;
				}
				if (type==0)
					return GetConvertedSpeedString(maxSprintSpeed,true);
				if (type==1)
					return GetConvertedSpeedString(REQ_Sprinter_Bronze,true);
				if (type==2)
					return GetConvertedSpeedString(REQ_Sprinter_Silver,true);
				return GetConvertedSpeedString(REQ_Sprinter_Gold,true);
			}
			case DataHandler.MEDAL_AroundTheWorld:
			{
				if (type==0)
					return GetConvertedDistanceString(m_totalData.m_fTotalDistance,true);
				if (type==1)
					return GetConvertedDistanceString(REQ_AroundTheWorld_Bronze,true);
				if (type==2)
					return GetConvertedDistanceString(REQ_AroundTheWorld_Silver,true);
				return GetConvertedDistanceString(REQ_AroundTheWorld_Gold,true);
			}
			case DataHandler.MEDAL_QuizMaster:
			{
				// Shows "correct / H:MM:SS" for the best result and "correct / minutes min" for
				// each limit.
				if (type==0)
					return m_nQuizCorrect+" / "+HoursToTimeString(m_fQuizTime,true);
				if (type==1)
					return REQ_QuizMaster1_Bronze+" / "+REQ_QuizMaster2_Bronze+" "+Translator.GetTranslatedString(Translator.UNIT_min);

				if (type==2)
					return REQ_QuizMaster1_Silver+" / "+REQ_QuizMaster2_Silver+" "+Translator.GetTranslatedString(Translator.UNIT_min);
				return REQ_QuizMaster1_Gold+" / "+REQ_QuizMaster2_Gold+" "+Translator.GetTranslatedString(Translator.UNIT_min);
			}
			default:
				return "";
		}
	}
	



	/**
	 * This method tests a float from the medal testing routines and returns a relative
	 * hitscore between 0 and 3 (0 = no award, 1 = bronze, 2 = silver, 3 = gold)
	 *
	 * @return relative medal score as described above
	 */

	float RelativeTestFloat(float val,float limit1,float limit2,float limit3) {
		// Maps a value onto 0 to 3, with linear steps between increasing limits. Trace 4.5 with 3,
		// 6, 15: it is at least 3, so 1 + 1.5 / 3 = 1.5, which is bronze on the way to silver.
		// Values at or above the last limit cap at 3, and 0 gives 0.
		if (val<limit1) {
			return val/limit1;
		}
		if (val<limit2) {
			return 1.0f+(val-limit1)/(limit2-limit1);
		}
		if (val<limit3) {
			return 2.0f+(val-limit2)/(limit3-limit2);
		}
		return 3.0f;
	}


	/**
	 * This method returns the current relative value of the medals, a corresponding 
	 * return value for determining the new medal level would be (int)GetRelativeAwardValue()
	 *
	 * @return the current best achieved medal level for this type
	 */
	float GetRelativeAwardValue(int medal) {
		// Works out each medal's measure the same way GetRequirementString does and rates it with
		// RelativeTestFloat. CheckAwards keeps the integer part as the level.
		switch(medal)
		{
		case DataHandler.MEDAL_Fitness:
		{
			float maxTrainingTimeInAWeek=0.0f;	// best time achieved in one week
			for (int q=0;q<MAX_WEEKS_SAVED;q++) {
				if (m_weeksData[q].m_fTotalTrainingTime>maxTrainingTimeInAWeek)
					maxTrainingTimeInAWeek=m_weeksData[q].m_fTotalTrainingTime;
			}
			return RelativeTestFloat(maxTrainingTimeInAWeek,
				REQ_Fitness_Bronze,
				REQ_Fitness_Silver,
				REQ_Fitness_Gold);
		}
		case DataHandler.MEDAL_TotalFitness:
			return RelativeTestFloat(m_totalData.m_fTotalTrainingTime,
				REQ_TotalFitness_Bronze,
				REQ_TotalFitness_Silver,
				REQ_TotalFitness_Gold);
		case DataHandler.MEDAL_EnergyBoost:
		{
			float maxEnergyInADay=0.0f;	// most energy in one day
			for (int q=0;q<MAX_DAYS_SAVED;q++) {
				if (m_daysData[q].m_fTotalEnergy>maxEnergyInADay)
					maxEnergyInADay=m_daysData[q].m_fTotalEnergy;
			}
			return RelativeTestFloat(maxEnergyInADay,
				REQ_EnergyBoost_Bronze,
				REQ_EnergyBoost_Silver,
				REQ_EnergyBoost_Gold);
		}
		case DataHandler.MEDAL_WeightWatcher:
			return RelativeTestFloat(m_totalData.m_fTotalEnergy,
				REQ_WeightWatcher_Bronze,
				REQ_WeightWatcher_Silver,
				REQ_WeightWatcher_Gold);
		case DataHandler.MEDAL_Vagabond:
		{
			int maxStepsInADay=0;
			for (int q=0;q<MAX_DAYS_SAVED;q++) {
				if (m_daysData[q].m_nTotalStepCount>maxStepsInADay)
					maxStepsInADay=m_daysData[q].m_nTotalStepCount;
			}
			return RelativeTestFloat(maxStepsInADay,
				REQ_Vagabond_Bronze,
				REQ_Vagabond_Silver,
				REQ_Vagabond_Gold);
		}
		case DataHandler.MEDAL_Wanderer:
			return RelativeTestFloat(m_totalData.m_nTotalStepCount,
				REQ_Wanderer_Bronze,
				REQ_Wanderer_Silver,
				REQ_Wanderer_Gold);
		case DataHandler.MEDAL_Jogger:
			return RelativeTestFloat(m_totalData.m_fTotalJoggingDistance,
				REQ_Jogger_Bronze,
				REQ_Jogger_Silver,
				REQ_Jogger_Gold);
		case DataHandler.MEDAL_Endurance:
		{
			float maxDist=0.0f;
			l_iter.SetList(m_trainingSessionDataList);
			TrainingSessionData tempTN;

			while( (tempTN=(TrainingSessionData)l_iter.GetStep()) !=null ) {
				if (tempTN.GetTotalAverageSpeed()>1.5f) {
					float dist=tempTN.GetTotalDistance();
					if (dist>maxDist)
						maxDist=dist;
				}
			}
			return RelativeTestFloat(maxDist,
				REQ_Endurance_Bronze,
				REQ_Endurance_Silver,
				REQ_Endurance_Gold);
		}
		case DataHandler.MEDAL_Runner:
		{
			float maxRunSpeed=0.0f;
			l_iter.SetList(m_trainingSessionDataList);
			TrainingSessionData tempTN;
			while( (tempTN=(TrainingSessionData)l_iter.GetStep()) !=null ) {
				float speed=tempTN.GetTotalAverageSpeed();
				float dist=tempTN.GetTotalDistance();
				if (dist>=0.4f)
				if (speed>maxRunSpeed)
					maxRunSpeed=speed;
			}
			return RelativeTestFloat(maxRunSpeed,
				REQ_Runner_Bronze,
				REQ_Runner_Silver,
				REQ_Runner_Gold);
		}
		case DataHandler.MEDAL_Sprinter:
		{
			l_iter.SetList(m_trainingSessionDataList);
			float maxSprintSpeed=0.0f;

			TrainingSessionData tempTN;
			while( (tempTN=(TrainingSessionData)l_iter.GetStep()) !=null ) {
				float speed=tempTN.GetTotalAverageSpeed();
				float dist=tempTN.GetTotalDistance();
				if (dist>=0.1f && speed>maxSprintSpeed)
					maxSprintSpeed=speed;
			}
			return RelativeTestFloat(maxSprintSpeed,
				REQ_Sprinter_Bronze,
				REQ_Sprinter_Silver,
				REQ_Sprinter_Gold);
		}
		case DataHandler.MEDAL_AroundTheWorld:
			return RelativeTestFloat(m_totalData.m_fTotalDistance,
				REQ_AroundTheWorld_Bronze,
				REQ_AroundTheWorld_Silver,
				REQ_AroundTheWorld_Gold);
		case DataHandler.MEDAL_QuizMaster:
		{
			// the quiz time is kept in hours, the requirements are in minutes
			float quizTimeBronze=REQ_QuizMaster2_Bronze/60.0f;
			float quizTimeSilver=REQ_QuizMaster2_Silver/60.0f;
			float quizTimeGold=REQ_QuizMaster2_Gold/60.0f;

			// The levels nest: each inner test needs both enough answers and a low enough time. If
			// the next test fails, the fraction toward it is the answer ratio, capped at 1, times
			// a time factor.
			if (m_nQuizCorrect>=REQ_QuizMaster1_Bronze && m_fQuizTime<=quizTimeBronze) {
				if (m_nQuizCorrect>=REQ_QuizMaster1_Silver && m_fQuizTime<=quizTimeSilver) {
					if (m_nQuizCorrect>=REQ_QuizMaster1_Gold && m_fQuizTime<=quizTimeGold) {
						return 3.0f;
					}
					float rval=((float)m_nQuizCorrect/(float)REQ_QuizMaster1_Gold);
					if (rval>1.0f)
						rval=1.0f;

					float rval2=1.0f;
					if (m_fQuizTime>quizTimeGold) {
						// The time factor is 1 when within the next limit. Above it, 1 minus time
						// over limit is negative and is clamped to 0. Trace 9 correct in 0.025
						// hours: bronze passes and silver fails on answers; 9 / 10 = 0.9 and the
						// time factor is 1, giving 1.9.
						rval2=1.0f-(m_fQuizTime/quizTimeGold);
					}
					if (rval2<0.0f)
						rval2=0.0f;
					return rval*rval2+2.0f;
				}
				float rval=((float)m_nQuizCorrect/(float)REQ_QuizMaster1_Silver);
				if (rval>1.0f)
					rval=1.0f;

				float rval2=1.0f;
				if (m_fQuizTime>quizTimeSilver) {
					rval2=1.0f-(m_fQuizTime/quizTimeSilver);
				}
				if (rval2<0.0f)
					rval2=0.0f;

				return rval*rval2+1.0f;
			} else {
				float rval=((float)m_nQuizCorrect/(float)REQ_QuizMaster1_Bronze);
				if (rval>1.0f)
					rval=1.0f;

				float rval2=1.0f;
				if (m_fQuizTime>quizTimeBronze) {
					rval2=1.0f-(m_fQuizTime/quizTimeBronze);
				}
				if (rval2<0.0f)
					rval2=0.0f;

				return rval*rval2;
			}
		}
		default:
			return 0;
		}
	}

	public void CheckAwards() {
		for (int q=0;q<12;q++) {
			// The cast drops the fraction, so 1.9 becomes level 1. Nothing is saved here.
			m_medalAwarded[q]=(int)GetRelativeAwardValue(q);
		}
	}

	/**
	 * Returns true only for equal strings. For unequal strings it logs the length difference with
	 * both last character codes, or each differing position's codes, to help find stray characters
	 * in a header line.
	 */
	public static boolean StringsEqual(String str1,String str2) {
		if (str1.equals(str2))
			return true;
		int str1len=str1.length();
		int str2len=str2.length();
		if (str1len!=str2len) {
			PSystem.Warning("StringCompare fails because of length difference "+str1len+" "+str2len);
			if (str1len>0)
				PSystem.Warning("Last char 1: "+(int)str1.charAt(str1len-1));
			if (str2len>0)
				PSystem.Warning("Last char 2: "+(int)str2.charAt(str2len-1));
			return false;
		}
		int q;
		for (q=0;q<str1len;q++) {
			if (str1.charAt(q)!=str2.charAt(q)) {
				PSystem.Warning("StringCompare fails because of character "+q+" "+(int)str1.charAt(q)+" "+(int)str2.charAt(q));
			}
		}
		return false;
	}

        /**
         * Copies the file system root names from FileSystemRegistry into an array, logging each
         * one.
         */
        private static String[] GetMounts() {
        /* Retrieve the Enumeration of roots */
        Enumeration e = FileSystemRegistry.listRoots();
        /* Create a Vector for storing the root names */
        Vector v = new Vector();
        /* For each root add it to the Vector */
        while(e.hasMoreElements()) {
                 /* Get the name of the current root */
                 String rootName = (String)e.nextElement();
                 /* Add root name to the Vector */
                 v.addElement(rootName);
                 PSystem.Info("Mounted root: "+rootName);
        }
        /* Create a String[] to store the root name Strings */
        String[] s = new String[v.size()];
        /* Copy the root names in the Vector to the String[] */
        for(int i = 0; i < v.size(); i++) {
                 s[i] = (String)v.elementAt(i);
         }
        /* Return the String[] with the names of the file system roots */
         return s;
        }


	/**
	 * One full CSV import into the in-memory buckets. It never calls SaveCollectedData itself. Any
	 * exception is printed and gives false; every header check that fails also gives false before
	 * any row is used.
	 */
	public boolean Update() {
		try {
			if (!LoadCollectedData())
				return false;

			String[] files = GetMounts();

			// open priority file
			FileConnection fc=null;

			boolean bFoundFile=false;
			int i;
			for (i=0;i<files.length;i++) {
                // The root name is put directly before "Sports/sportsstats.csv" with no separator
                // added, and the path is stored back into the array.
                files[i]="file:///"+files[i]+"Sports/sportsstats.csv";
				// Only the connection to the root that passes all checks stays open; each earlier
				// one is closed before the next root is opened.
				if (fc!=null)
					fc.close();	// the root before had no usable file
				fc=(FileConnection)Connector.open(files[i]);
				// The first root with an existing, readable, non-empty file is used.
				if (fc.exists()) {
					if (fc.canRead()) {
						if (fc.fileSize()==0) {
							continue;
						} else {
							bFoundFile=true;
							break;
						}
					} else {
						continue;
					}
				} else {
					continue;
				}
			}
			if (!bFoundFile) {
				if (fc!=null)
					fc.close();
				PSystem.Warning("Failed to find CSV file on memorystick or memorystick missing or file not readable!");
				return false;
			}

			// Get size of CSV file, and read it. we will assume the whole file can be loaded to memory
			long dataLen=fc.fileSize();
			// The whole file is held in memory; the size is cast to int for the buffer.
			byte[] data=new byte[(int)dataLen];

			// read the file
			DataInputStream dis=fc.openDataInputStream();

			// One read may return only part of the file, so reading goes on until all of it is in.
			int nRead=0, n;
			// A read returning 0 or less ends the loop early, which the length check below reports
			// as a failed read.
			while (nRead<dataLen && (n=dis.read(data,nRead,(int)dataLen-nRead))>0)
				nRead+=n;
			if (nRead!=dataLen) {
				PSystem.Warning("Failed to read CSV file on memorystick!");
				dis.close();
				fc.close();
				return false;
			}

			dis.close();
			fc.close();

			PDL tokens=ParseStream(data,dataLen);

			// The first five lines are fixed: title, format field names, format values, a line
			// that is read and then skipped, and the data column names. The rows start with the
			// sixth line.
			String headerString=(String)tokens.FirstOut();
			String formatHeaderString=(String)tokens.FirstOut();
			String formatString=(String)tokens.FirstOut();
			String tempString=(String)tokens.FirstOut();
			String dataHeaderString=(String)tokens.FirstOut();

			// the format of the string can be traced to identify the ';' or ',' type

			try {
				// The format header starts with "DateFormat", which is 10 characters long, so
				// index 10 is the first separator. A line too short for that rejects the file.
				m_cTokenSeparator=formatHeaderString.charAt(10);
			} catch (Exception e) {
				PSystem.Warning("Invalid CSV file on memorystick (1)!");
				return false;
			}

			if (m_cTokenSeparator!=',' && m_cTokenSeparator!=';') {
				PSystem.Warning("Invalid CSV file on memorystick (2)!");
				return false;
			}

			if (headerString!=null)
				PSystem.Info("CSV1: "+headerString);
			if (formatHeaderString!=null)
				PSystem.Info("CSV2: "+formatHeaderString);
			if (formatString!=null)
				PSystem.Info("CSV3: "+formatString);
			if (dataHeaderString!=null)
				PSystem.Info("CSV4: "+dataHeaderString);

			// The title line must match exactly. StringsEqual logs where a mismatch is.
			if (headerString!=null &&
				StringsEqual(headerString,("[Sony Ericsson Training Data Export Format Version 1.0]")))
			{

				if (formatHeaderString!=null &&
					formatString!=null &&
					dataHeaderString!=null)
				{
					// Both header lines are built from the detected separator, so a file that
					// mixes separators fails here.
					if (formatHeaderString.equals("DateFormat"+m_cTokenSeparator+"TimeFormat"+m_cTokenSeparator+"DistanceUnit"+m_cTokenSeparator+"EnergyUnit"+m_cTokenSeparator+"SpeedUnit"+m_cTokenSeparator+"OldestDate")==false) {
						PSystem.Warning("Data Format header string invalid in CSV header!");
						return false;
					}

					if (dataHeaderString.equals("Id"+m_cTokenSeparator+"DateStart"+m_cTokenSeparator+"TimeStart"+m_cTokenSeparator+"ItemType"+m_cTokenSeparator+"LapNbr"+m_cTokenSeparator+"Duration"+m_cTokenSeparator+"StepsTaken"+m_cTokenSeparator+"Distance"+m_cTokenSeparator+"Energy"+m_cTokenSeparator+"MaxSpeed"+m_cTokenSeparator+"MinSpeed"+m_cTokenSeparator+"AvgSpeed")==false) {
						PSystem.Warning("Data header string invalid in CSV header!");
						return false;
					}

					// Fetch out the strings from the format string
					int idx1=formatString.indexOf(m_cTokenSeparator);
					int idx2=formatString.indexOf(m_cTokenSeparator,(idx1+1));
					int idx3=formatString.indexOf(m_cTokenSeparator,(idx2+1));
					int idx4=formatString.indexOf(m_cTokenSeparator,(idx3+1));
					int idx5=formatString.indexOf(m_cTokenSeparator,(idx4+1));

					if (idx1<=0 || idx2==-1 || idx3==-1 || idx4==-1 ||
						idx2<=(idx1+1) || idx3<=(idx2+1) ||
						idx4<=(idx3+1) || idx5<=(idx4+1) ||
						idx5>=(formatString.length()-1))
					{
						PSystem.Warning("Format string invalid in CSV header!");
						return false;
					}

					String dateFormat=formatString.substring(0,idx1);
					String timeFormat=formatString.substring((idx1+1),idx2);
					String distanceFormat=formatString.substring((idx2+1),idx3);
					String energyFormat=formatString.substring((idx3+1),idx4);
					String speedFormat=formatString.substring((idx4+1),idx5);
					String oldestDateStr=formatString.substring(idx5+1);

					// Each unit or layout text must match exactly, including case: "Km", not "km".
					// An unknown value rejects the whole file.
					if (dateFormat.equals("MM/DD/YY"))
						m_dateFormat=DATEFORMAT_MMDDYY;
					else if (dateFormat.equals("YYMMDD"))
						m_dateFormat=DATEFORMAT_YYMMDD;
					else if (dateFormat.equals("DD/MM/YY"))
						m_dateFormat=DATEFORMAT_DDMMYY;
					else if (dateFormat.equals("DD.MM.YY"))
						m_dateFormat=DATEFORMAT_DDMMYY2;
					else if (dateFormat.equals("YYYY-MM-DD"))
						m_dateFormat=DATEFORMAT_YYMMDD2;
					else {
						PSystem.Warning("Unknown date format in CSV header!");
						return false;
					}

					if (timeFormat.equals("HH:mm:ss"))
						m_timeFormat=TIMEFORMAT_HHmmss;
					else if (timeFormat.equals("h:mm:ss"))
						m_timeFormat=TIMEFORMAT_hmmss;
					else {
						PSystem.Warning("Unknown time format in CSV header!");
						return false;
					}

					if (distanceFormat.equals("Mi"))
						m_distFormat=DISTFORMAT_mi;
					else if (distanceFormat.equals("Km"))
						m_distFormat=DISTFORMAT_km;
					else {
						PSystem.Warning("Unknown distance format in CSV header!");
						return false;
					}

					if (energyFormat.equals("Cal"))
						m_energyFormat=ENERGYFORMAT_Cal;
					else if (energyFormat.equals("kJ"))
						m_energyFormat=ENERGYFORMAT_J;
					else {
						PSystem.Warning("Unknown energy format in CSV header!");
						return false;
					}

					if (speedFormat.equals("KPH"))
						m_speedFormat=SPEEDFORMAT_kph;
					else if (speedFormat.equals("MPH"))
						m_speedFormat=SPEEDFORMAT_mph;
					else if (speedFormat.equals("MPM"))
						m_speedFormat=SPEEDFORMAT_mpm;
					else if (speedFormat.equals("MPK"))
						m_speedFormat=SPEEDFORMAT_mpk;
					else if (speedFormat.equals("MPS"))
						m_speedFormat=SPEEDFORMAT_mps;
					else {
						PSystem.Warning("Unknown speed format in CSV header!");
						return false;
					}

					// The oldest date is parsed with the date layout just chosen, at midnight, and
					// a value that fails to parse rejects the file.
					TimeStamp oldestDate=ParseTimestamp(oldestDateStr);
					if (oldestDate==null) {
						PSystem.Warning("Unknown oldest date timestamp in CSV header!");
						return false;
					}

					// now read the data
					while ( (tempString=(String)tokens.FirstOut()) !=null ) {
						int idx,oldidx;
						idx=tempString.indexOf(m_cTokenSeparator);
						String idPart,datePart,timePart,typePart,lapPart,durationPart,
							stepsPart,distancePart,energyPart,maxSpeedPart,minSpeedPart,avgSpeedPart;
						oldidx=0;
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						idPart=tempString.substring(oldidx,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						datePart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						timePart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						typePart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						lapPart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						durationPart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						stepsPart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						distancePart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						energyPart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						maxSpeedPart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						idx=tempString.indexOf(m_cTokenSeparator,idx+1);
						if (idx==-1) { PSystem.Warning("Invalid data in CVS file!"); continue; }
						minSpeedPart=tempString.substring(oldidx+1,idx);
						oldidx=idx;
						avgSpeedPart=tempString.substring(oldidx+1);



						// parse the data

						if (typePart.equals("TN")) {
							// Training rows need both date and time. Note the CSV column order:
							// maximum speed comes before minimum speed.
							TimeStamp ts=ParseTimestamp(datePart,timePart);
							if (ts==null) { PSystem.Warning("Invalid timestamp in CVS file!"); continue; }
							TrainingSessionData tn=new TrainingSessionData();
							tn.m_uniqueID=ParseUniqueID(idPart);
							tn.m_startTS=ts;
							tn.m_fDuration=ParseDuration(durationPart);
							tn.m_nLapNumber=ParseLap(lapPart);
							tn.m_nStepsTaken=ParseSteps(stepsPart);
							tn.m_fDistance=ConvertDistanceToSI(m_distFormat,ParseDistance(distancePart));
							tn.m_fEnergy=ConvertEnergyToSI(m_energyFormat,ParseEnergy(energyPart));
							tn.m_fMinSpeed=ConvertSpeedToSI(m_speedFormat,ParseSpeed(minSpeedPart));
							tn.m_fMaxSpeed=ConvertSpeedToSI(m_speedFormat,ParseSpeed(maxSpeedPart));
							tn.m_fAvgSpeed=ConvertSpeedToSI(m_speedFormat,ParseSpeed(avgSpeedPart));
							tn.m_nextLap=null;
							// This sessions should be added to the list in the right place,
							// if it's a new lap, then create a linked list here!
							// the right place would be after last element with the same ID, or before the later session

							// but first check whether an element with the same ID already exists

							PDL.PDLIter iter=new PDL.PDLIter(m_trainingSessionDataList);
							iter.FastForward();

							TrainingSessionData tempTN;

							while( (tempTN=(TrainingSessionData)iter.GetBackStep()) !=null ) {
								if (tempTN.m_uniqueID==tn.m_uniqueID)
									break;
							}
							if (tempTN==null || tempTN.m_uniqueID!=tn.m_uniqueID) {
								// a new session is only kept if it is after the last reset
								if (tn.m_startTS.IsAfter(m_totalData.m_resetTS))
									m_trainingSessionDataList.InsertSorted(tn,tn);
							} else {
								// Now there is something to add to
								while(tempTN.m_nextLap!=null) {
									tempTN=tempTN.m_nextLap;
								}
								// A lap is linked to the end of the chain even when its number is
								// not one more than the last; only a warning is logged.
								if ( (tempTN.m_nLapNumber+1)!=tn.m_nLapNumber ) { PSystem.Warning("Lap numbers out of order!!!!!!"); }
								tempTN.m_nextLap=tn;
							}
						} else if (typePart.equals("AD")) {
							// Automatic rows are date-only and are not filtered by the reset
							// timestamp; Update's last-registered timestamp handles that when they
							// are registered.
							TimeStamp ts=ParseTimestamp(datePart);
							if (ts==null) { PSystem.Warning("Invalid timestamp in CVS file!"); continue; }
							AutomaticData ad=new AutomaticData();
							ad.m_uniqueID=ParseUniqueID(idPart);
	                        ad.m_startTS=ts;
							ad.m_nStepsTaken=ParseSteps(stepsPart);
							ad.m_fDistance=ConvertDistanceToSI(m_distFormat,ParseDistance(distancePart));
							ad.m_fEnergy=ConvertEnergyToSI(m_energyFormat,ParseEnergy(energyPart));
							m_automaticDataList.InsertSorted(ad,ad);
						} else if (typePart.equals("AC")) {
							// activity recognition data is ignored here
						} else {
							PSystem.Warning("Unknown ItemType in CVS file!");
						}
					}
					// now handle some logistics for the data itself, so that we have AD's for every TN

					{
						// For each training session whose date has no automatic entry, builds one
						// whose steps, distance and energy are the sums of all sessions on that
						// date, with id -1. Later sessions on the same date then find this entry,
						// so each date gets only one.
						PDL.PDLIter iter=new PDL.PDLIter(m_trainingSessionDataList);
						PDL.PDLIter iter2=new PDL.PDLIter(m_automaticDataList);
						PDL.PDLIter iter3=new PDL.PDLIter(m_trainingSessionDataList);

						TrainingSessionData td;

						while( (td=(TrainingSessionData)iter.GetStep()) !=null ) {
							// Check if we have this automatic session filler, if not then we create it!
							boolean foundIt=false;

							AutomaticData ad;

							iter2.Rewind();

							while( (ad=(AutomaticData)iter2.GetStep()) !=null ) {
								if (td.m_startTS.SameDate(ad.m_startTS)) {
									foundIt=true;
									break;
								}
							}

							if (foundIt==false) {
								PSystem.Info("Creating AD data");
								ad=new AutomaticData();
								ad.m_uniqueID=-1;
								ad.m_startTS=new TimeStamp();
								ad.m_startTS.Set(td.m_startTS);
								// now initialize to zeroes
								ad.m_nStepsTaken=0;
								ad.m_fDistance=0.0f;
								ad.m_fEnergy=0.0f;
								// sum up all sessions of the same day

								iter3.Rewind();
								TrainingSessionData td2;
								while( (td2=(TrainingSessionData)iter3.GetStep()) !=null ) {
									if (ad.m_startTS.SameDate(td2.m_startTS)) {
										PSystem.Info("Filling AD data");
										ad.m_nStepsTaken+=td2.GetTotalSteps();
										ad.m_fDistance+=td2.GetTotalDistance();
										ad.m_fEnergy+=td2.GetTotalEnergy();
									}
								}
								m_automaticDataList.InsertSorted(ad,ad);
							}
						}
					}

					// move the stored periods up to today
					PushSavedDataToCurrentDate(TimeStamp.GetToday());

					// register the data newer than what was registered before; today's automatic data is skipped


                    TimeStamp today=TimeStamp.GetToday();

					// To remember last date registered
					PDL.PDLIter iter=new PDL.PDLIter();

					iter.SetList(m_automaticDataList);

					AutomaticData ad;

					TimeStamp latestTS=new TimeStamp();
					latestTS.Set(m_totalData.m_lastDayRegisteredTS);
					// Registers each automatic entry after the last-registered timestamp, except
					// today's. AddData replaces a day bucket's values but adds them into weeks,
					// months and years, so a day must be registered once; today's entry stays
					// after the timestamp and is registered by a later Update once the date has
					// passed.
					while( (ad=(AutomaticData)iter.GetStep()) !=null ) {
						if (ad.m_startTS.IsAfter(m_totalData.m_lastDayRegisteredTS)) {
							if (!ad.m_startTS.SameDate(today)) {
								AddData(ad);
								if (ad.m_startTS.IsAfter(latestTS))
									latestTS.Set(ad.m_startTS);
							}
						}
					}
					// The timestamp advances to the newest entry registered, so the next Update
					// skips everything up to it.
					m_totalData.m_lastDayRegisteredTS.Set(latestTS);


					iter.SetList(m_trainingSessionDataList);

					TrainingSessionData td;

					latestTS.Set(m_totalData.m_lastSessionRegisteredTS);
					// Training sessions use their own last-registered timestamp and include today,
					// since each session is complete when exported.
					while( (td=(TrainingSessionData)iter.GetStep()) !=null ) {
						if (td.m_startTS.IsAfter(m_totalData.m_lastSessionRegisteredTS)) {
							AddData(td);
							if (td.m_startTS.IsAfter(latestTS))
								latestTS.Set(td.m_startTS);
						}
					}
					m_totalData.m_lastSessionRegisteredTS.Set(latestTS);


					// On a first run the display units follow the CSV file's units. The unit codes
					// are shared, so they copy over directly.
					if (m_bUnitsNotSet)
					{
						m_distanceUnit=m_distFormat;
						m_speedUnit=m_speedFormat;
						m_energyUnit=m_energyFormat;
					}

					PSystem.Info("Successfully updated data from CSV file...");
					return true;
				}
				else
				{
					PSystem.Warning("Data Format strings not found in CSV header!");
					return false;
				}
			}
			else
			{
				PSystem.Warning("Header string not found in CSV file. No data parsed!");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Opens or creates the "sportsdata" store. When it is empty, it marks the units as not set,
	 * builds empty buckets anchored at today and saves them, so LoadCollectedData always finds a
	 * full record. Every path returns true.
	 */
	public boolean Init() {
		try {
			if (l_recordStore == null) {
				l_recordStore = RecordStore.openRecordStore("sportsdata", true);
			}
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		}

		try {
			if (l_recordStore.getNumRecords() == 0) {
				m_bUnitsNotSet=true;

				PSystem.Info("No recorded data, so create...");

				TimeStamp ts=TimeStamp.GetToday();

				ClearSavedDataToCurrentDate(ts,true,true,true,true,true,true);

				SaveCollectedData();
			}
		} catch (RecordStoreNotOpenException e1) {
			e1.printStackTrace();
		}

        return true;
	}

	public boolean Term() {
		// Does nothing; the data is written only by SaveCollectedData.
		return true;
	}

} // end of class
