/*
 * A calendar date and time of day held as plain fields, with year as an int and the other parts as
 * bytes, where the month runs 1 to 12. The class can read the clock, step by whole days, snap to
 * the start of a day, week, month or year, compare two stamps, format them as text and write them
 * to a data stream or read them back. Any work that needs real calendar arithmetic goes through
 * one static Calendar that all instances share. Each method that uses it sets every field it reads
 * before reading, so the result of one call never carries into the next.
 */
package se.melterel.sports.pockettrainer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeStamp
{
	
	
	/**
	 * The shared Calendar in the default time zone. GetAsLong, GetDayOfWeek, AddDays,
	 * GetDaysApart, GetNow and GetToday all overwrite its fields.
	 */
	private static Calendar		l_calender = Calendar.getInstance();
	private static TimeZone		l_timeZone = TimeZone.getDefault();
	/**
	 * Scratch instances that SameWeek reuses, so it creates no objects but overwrites their
	 * contents on each call.
	 */
	private static TimeStamp	l_timeStamp = new TimeStamp();		// Indata 1
	private static TimeStamp	l_timeStamp2 = new TimeStamp();		// Indata 2
	private static boolean		l_bInitialized = false;
	
	public static final int MONTH_JAN = 1;
	public static final int MONTH_FEB = 2;
	public static final int MONTH_MAR = 3;
	public static final int MONTH_APR = 4;
	public static final int MONTH_MAY = 5;
	public static final int MONTH_JUN = 6;
	public static final int MONTH_JUL = 7;
	public static final int MONTH_AUG = 8;
	public static final int MONTH_SEP = 9;
	public static final int MONTH_OCT = 10;
	public static final int MONTH_NOV = 11;
	public static final int MONTH_DEC = 12;
	
	/**
	 * These values equal Calendar.DAY_OF_WEEK numbering, with Sunday as 1 and Saturday as 7, so
	 * GetDayOfWeek results can be compared with them directly.
	 */
	public static final int DAY_MONDAY = 2;
	public static final int DAY_TUESDAY = 3;
	public static final int DAY_WEDNESDAY = 4;
	public static final int DAY_THURSDAY = 5;
	public static final int DAY_FRIDAY = 6;
	public static final int DAY_SATURDAY = 7;
	public static final int DAY_SUNDAY = 1;

		
	
	public int	year;
	public byte	month;				// 1-12
	public byte	day;				// 1-31
	public byte	hour;
	public byte minutes;
	public byte seconds;
	
	
	
	public TimeStamp(int nYear, int nMonth, int nDay)
	{
		// While the flag is unset, set the shared calendar's time zone and zero its milliseconds,
		// so that the millisecond values built from it are whole seconds.
		if (!l_bInitialized)
		{
			l_calender.setTimeZone(l_timeZone);
			l_calender.set(Calendar.MILLISECOND, 0);
			l_bInitialized = true;
		}
		
		// A month outside 1..12 becomes January. A day below 0 or above 31 becomes 1. Nothing
		// checks the day against the length of the month.
		if ( (nMonth<MONTH_JAN) || (nMonth>MONTH_DEC) )
			nMonth = MONTH_JAN;
		
		if ( (nDay<0) || (nDay>31) )
			nDay = 1;
		
		
		year = nYear;
		month = (byte)nMonth;
		day = (byte)nDay;
		hour = 0;
		minutes = 0;
		seconds = 0;
	}
	
	
	public TimeStamp()
	{
		if (!l_bInitialized)
		{
			l_calender.setTimeZone(l_timeZone);
			l_calender.set(Calendar.MILLISECOND, 0);
			l_bInitialized = true;
		}

		year = 1975;	
		month = MONTH_OCT;
		day = 14;
		hour = 0;
		minutes = 0;
		seconds = 0;
	}
	
	/**
	 * Writes 9 bytes: a 4-byte year followed by five single bytes. Load must read them in the same
	 * order.
	 */
	public void Save(DataOutputStream os) throws IOException
	{
		os.writeInt(year);
		os.writeByte(month);
		os.writeByte(day);
		os.writeByte(hour);
		os.writeByte(minutes);
		os.writeByte(seconds);
	}
	
	public void Load(DataInputStream is) throws IOException
	{
		year = is.readInt();
		month = is.readByte();
		day = is.readByte();
		hour = is.readByte();
		minutes = is.readByte();
		seconds = is.readByte();
	}
	
	public boolean SameDate(TimeStamp ts)
	{
		if ( (ts.year==year) && (ts.month==month) && (ts.day==day) )
			return true;
		return false;
	}
	
	
	public static TimeStamp GetNow_()
	{
		return (TimeStamp.GetToday());
	}
	
	/**
	 * Calendar.MONTH counts from 0, so the month is incremented to give the 1..12 range used here.
	 * Hour comes from HOUR_OF_DAY, so it runs 0 to 23.
	 */
	public static TimeStamp GetNow()
	{
		TimeStamp ret = new TimeStamp();
		Date date = new Date();
		l_calender.setTime(date);
		
		int year = l_calender.get(Calendar.YEAR);
		int month = l_calender.get(Calendar.MONTH);
		month++;
		int day = l_calender.get(Calendar.DAY_OF_MONTH);
		int hour = l_calender.get(Calendar.HOUR_OF_DAY);
		int minutes = l_calender.get(Calendar.MINUTE);
		int seconds = l_calender.get(Calendar.SECOND);		
	// Set outpara	
			ret.year = year;
			ret.month = (byte)month;
			ret.day = (byte)day;
			ret.hour = (byte)hour;
			ret.minutes = (byte)minutes;
			ret.seconds = (byte)seconds;
			
		return ret;
	}
	
	
	/**
	 * Like GetNow, but the time of day is left at zero, so the result equals the start of today.
	 */
	public static TimeStamp GetToday()
	{
		TimeStamp ret = new TimeStamp();
		Date date = new Date();
		l_calender.setTime(date);
		
		int year = l_calender.get(Calendar.YEAR);
		int month = l_calender.get(Calendar.MONTH);
		month++;
		int day = l_calender.get(Calendar.DAY_OF_MONTH);
	// Set outpara	
			ret.year = year;
			ret.month = (byte)month;
			ret.day = (byte)day;
			ret.hour = 0;
			ret.minutes = 0;
			ret.seconds = 0;
		return ret;
	}
	
	
	/**
	 * Both stamps are copied into the static scratch instances, so this and ts are left unchanged.
	 * The two stamps are in the same week only if both move back to the same Monday.
	 */
	public boolean SameWeek(TimeStamp ts)
	{
		TimeStamp ts1 = l_timeStamp;
		TimeStamp ts2 = l_timeStamp2;
		
		ts1.Set(this);
		ts2.Set(ts);
		
		ts1.SetToWeekStart();
		ts2.SetToWeekStart();
		
		if (ts1.SameDate(ts2))
			return true;
		return false;
	}
	
	
	public boolean SameMonth(TimeStamp ts)
	{
		if ( (year==ts.year) && (month==ts.month) )
			return true;
		return false;
	}
	
	
	public boolean SameYear(TimeStamp ts)
	{
		if (year==ts.year)
			return true;
		return false;
	}
	
	
	/**
	 * Milliseconds since the epoch for this stamp, read in the default time zone. The month is
	 * converted back to Calendar's 0-based index, so month 3 becomes 2.
	 */
	public long GetAsLong()
	{
		l_calender.set(Calendar.YEAR, year);
		l_calender.set(Calendar.MONTH, month-1);
		l_calender.set(Calendar.DAY_OF_MONTH, day);
		l_calender.set(Calendar.HOUR_OF_DAY, hour);
		l_calender.set(Calendar.MINUTE, minutes);
		l_calender.set(Calendar.SECOND, seconds);
		l_calender.set(Calendar.MILLISECOND, 0);

		
		java.util.Date date = l_calender.getTime();
		return date.getTime();
	}
	
	
	public void SetToDayStart()
	{
		hour = 0;
		minutes = 0;
		seconds = 0;
	}
	
	
	// Moves back to the Monday of the current week
	public void SetToWeekStart()
	{
		hour = 0;
		minutes = 0;
		seconds = 0;
		switch (GetDayOfWeek())
		{
			case TimeStamp.DAY_SATURDAY:
				AddDays(-5);
				break;
			case TimeStamp.DAY_FRIDAY:
				AddDays(-4);
				break;
			case TimeStamp.DAY_THURSDAY:
				AddDays(-3);
				break;
			case TimeStamp.DAY_WEDNESDAY:
				AddDays(-2);
				break;
			case TimeStamp.DAY_TUESDAY:
				AddDays(-1);
				break;
			case TimeStamp.DAY_SUNDAY:
				AddDays(-6);
				break;
		}
	}
	
	
	public void SetToMonthStart()
	{
		hour = 0;
		minutes = 0;
		seconds = 0;
		day = 1;
	}
	
	
	public void SetToYearStart()
	{
		hour = 0;
		minutes = 0;
		seconds = 0;
		day = 1;
		month = MONTH_JAN;
	}
	
	
	public int GetDayOfWeek()
	{
		l_calender.set(Calendar.YEAR, year);
		l_calender.set(Calendar.MONTH, month-1);
		l_calender.set(Calendar.DAY_OF_MONTH, day);
		l_calender.set(Calendar.HOUR_OF_DAY, hour);
		l_calender.set(Calendar.MINUTE, minutes);
		l_calender.set(Calendar.SECOND, seconds);

		// Setting the calendar to its own time forces it to recompute from the fields just set, so
		// DAY_OF_WEEK reflects this stamp's date.
		l_calender.setTime(l_calender.getTime());
		return l_calender.get(Calendar.DAY_OF_WEEK);


	}
	
	
	/**
	 * Shifts by nDays times 24 hours in milliseconds, counted from noon so that a daylight-saving
	 * change in between cannot move the date. Only year, month and day are copied back; hour,
	 * minutes and seconds keep their values.
	 */
	public void AddDays(int nDays)
	{
		l_calender.set(Calendar.YEAR, year);
		l_calender.set(Calendar.MONTH, month-1);
		l_calender.set(Calendar.DAY_OF_MONTH, day);
		l_calender.set(Calendar.HOUR_OF_DAY, 12);
		l_calender.set(Calendar.MINUTE, minutes);
		l_calender.set(Calendar.SECOND, seconds);
		
		java.util.Date date = l_calender.getTime();
		long time = date.getTime();
		// The 24L literal makes the product a long, so a large nDays does not overflow int
		// arithmetic.
		date.setTime(time + (nDays*24L*60L*60L*1000L ) );
		
		l_calender.setTime(date);
		year = l_calender.get(Calendar.YEAR);
		month = (byte)(l_calender.get(Calendar.MONTH)+1);
		day = (byte)(l_calender.get(Calendar.DAY_OF_MONTH));
	}
	
	
	/**
	 * Absolute number of whole days between the two dates. Time of day is ignored for both.
	 */
	public int GetDaysApart(TimeStamp ts)
	{
		// The first instant is ts at midnight. After that only year, month and day are replaced
		// with this stamp's values, so both instants share a zero time of day.
		l_calender.set(Calendar.YEAR, ts.year);
		l_calender.set(Calendar.MONTH, ts.month-1);
		l_calender.set(Calendar.DAY_OF_MONTH, ts.day);
		l_calender.set(Calendar.HOUR_OF_DAY, 0);
		l_calender.set(Calendar.MINUTE, 0);
		l_calender.set(Calendar.SECOND, 0);
		l_calender.set(Calendar.MILLISECOND, 0);

		java.util.Date date = l_calender.getTime();
		long time1 = date.getTime();


		l_calender.set(Calendar.YEAR, year);
		l_calender.set(Calendar.MONTH, month-1);
		l_calender.set(Calendar.DAY_OF_MONTH, day);

		date = l_calender.getTime();
		long time2 = date.getTime();

		long ms = time2-time1;
		// Rounded, so a daylight-saving change in between (a 23 or 25 hour day) still counts whole.
		long days = (ms + (ms < 0 ? -12 : 12)*60*60*1000L) / (24*60*60*1000L);
		if (days<0)
			days = -days;
		return (int)days;
	}
	
	
	/**
	 * Compares all six fields, whereas SameDate compares only year, month and day.
	 */
	public boolean IsSame(TimeStamp ts)
	{
		if ( (ts.year == year)
		  && (ts.month == month)
		  && (ts.day == day)
		  && (ts.hour == hour)
		  && (ts.minutes == minutes)
		  && (ts.seconds == seconds) )
			return true;
		return false;
	}
	
	
	/**
	 * Compares the two epoch-millisecond values from GetAsLong. Equal stamps give false.
	 */
	public boolean IsAfter(TimeStamp ts)
	{
		long thisTS = GetAsLong();
		long thenTS = ts.GetAsLong();
		
		if (thisTS>thenTS)
			return true;
		return false;
	}
	
	
	/**
	 * Compares field by field, from year down to seconds, and stops at the first field that
	 * differs. Fully equal stamps give false.
	 */
	public boolean IsBefore(TimeStamp ts)
	{
		if (year<ts.year)
			return true;
		else if (year>ts.year)
			return false;
		if (month<ts.month)
			return true;
		else if (month>ts.month)
			return false;
		if (day<ts.day)
			return true;
		else if (day>ts.day)
			return false;
		if (hour<ts.hour)
			return true;
		else if (hour>ts.hour)
			return false;
		if (minutes<ts.minutes)
			return true;
		else if (minutes>ts.minutes)
			return false;
		if (seconds<ts.seconds)
			return true;
		else if (seconds>ts.seconds)
			return false;
		return false;
	}
	
	
	/**
	 * Only year, month and day take part. The same date gives false whatever the time of day.
	 */
	public boolean IsDateAfter(TimeStamp ts)
	{
		if (year>ts.year)
			return true;
		else if (year<ts.year)
			return false;
		if (month>ts.month)
			return true;
		else if (month<ts.month)
			return false;
		if (day>ts.day)
			return true;
		else if (day<ts.day)
			return false;
		return false;
	}
	

	public boolean IsDateBefore(TimeStamp ts)
	{
		if (year<ts.year)
			return true;
		else if (year>ts.year)
			return false;
		if (month<ts.month)
			return true;
		else if (month>ts.month)
			return false;
		if (day<ts.day)
			return true;
		else if (day>ts.day)
			return false;
		return false;
	}
	

	public void Set(TimeStamp ts)
	{
		year = ts.year;
		month = ts.month;
		day = ts.day;
		hour = ts.hour;
		minutes = ts.minutes;
		seconds = ts.seconds;
	}
	
	
	
	/**
	 * Returns null for a month outside 1..12, which Load does not prevent.
	 */
	public String GetMonthShortString()
	{
		String ret = null;
		switch (month)
		{
			case MONTH_JAN:
				ret = "Jan";
				break;
			case MONTH_FEB:
				ret = "Feb";
				break;
			case MONTH_MAR:
				ret = "Mar";
				break;
			case MONTH_APR:
				ret = "Apr";
				break;
			case MONTH_MAY:
				ret = "May";
				break;
			case MONTH_JUN:
				ret = "Jun";
				break;
			case MONTH_JUL:
				ret = "Jul";
				break;
			case MONTH_AUG:
				ret = "Aug";
				break;
			case MONTH_SEP:
				ret = "Sep";
				break;
			case MONTH_OCT:
				ret = "Oct";
				break;
			case MONTH_NOV:
				ret = "Nov";
				break;
			case MONTH_DEC:
				ret = "Dec";
				break;
		}
		
		return ret;
	}	
	
	
	public String GetMonthString()
	{
		String ret = null;
		switch (month)
		{
			case MONTH_JAN:
				ret = "January";
				break;
			case MONTH_FEB:
				ret = "February";
				break;
			case MONTH_MAR:
				ret = "March";
				break;
			case MONTH_APR:
				ret = "April";
				break;
			case MONTH_MAY:
				ret = "May";
				break;
			case MONTH_JUN:
				ret = "June";
				break;
			case MONTH_JUL:
				ret = "July";
				break;
			case MONTH_AUG:
				ret = "August";
				break;
			case MONTH_SEP:
				ret = "September";
				break;
			case MONTH_OCT:
				ret = "October";
				break;
			case MONTH_NOV:
				ret = "November";
				break;
			case MONTH_DEC:
				ret = "December";
				break;
		}		
		return ret;
	}
	
	
	/**
	 * Month and day are padded with a leading zero, so month 3 and day 7 give "-03-07". The year
	 * is written without padding.
	 */
	public String GetDateString()
	{
		String ret = "" + year + "-";
		if (month<10)
			ret += "0" + month + "-";
		else
			ret += month + "-";
		
		if (day<10)
			ret += "0" + day;
		else
			ret += day;
		
		return ret;
	}
	
	
	
	/**
	 * Appends " HH:MM" to the date, and ":SS" only when bShowSeconds is true. Each part is
	 * zero-padded to two digits.
	 */
	public String GetString(boolean bShowSeconds)
	{
		String ret = GetDateString() + " ";	
		if (hour<10)
			ret += "0" + hour + ":";
		else
			ret += hour + ":";
		if (minutes<10)
			ret += "0" + minutes;
		else
			ret += minutes;
		if (bShowSeconds)
		{
			if (seconds<10)
				ret += ":0" + seconds;
			else
				ret += ":" + seconds;
		}
		
		return ret;
	}
	
}
