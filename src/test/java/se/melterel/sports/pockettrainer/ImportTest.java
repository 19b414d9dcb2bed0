/*
 * Tests the import job that runs at each app start. Each test writes an import file into a fresh
 * phone home through Phone, starts the app in a child JVM, and reads its fields back by expression
 * strings under the DATA and TOTAL prefixes. Expected values are worked out from dates relative to
 * today, so the checks hold on any day. Each Phone is closed before the next start on the same
 * home, and the saved record store carries over between starts.
 */
package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The import job (DataHandler.Update at every start) and the rules it rests on. */
public class ImportTest {
	/**
	 * Expression prefix for fields of the app's data keeper, as evaluated by the child process.
	 */
	static final String DATA = "DataHandler.theDataHandler.";
	static final String TOTAL = DATA + "m_totalData.";
	/**
	 * Kilojoules per kilocalorie; file energies in Cal are multiplied by it because the app stores
	 * kilojoules.
	 */
	static final float KCAL = 4.1868f;

	@Test
	public void ImportRegistersTheWorkedExampleOnceAndKeepsItInTheRecordStore() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			CheckWorkedExampleTotals(phone);
			// Steps of the four AD rows, keyed by date; anchor and import date are both today, so
			// no slot is shifted.
			Map<LocalDate, Integer> days = new LinkedHashMap<>();
			days.put(LocalDate.now().minusDays(7), 8000);
			days.put(LocalDate.now().minusDays(6), 12000);
			days.put(LocalDate.now().minusDays(5), 6000);
			days.put(LocalDate.now().minusDays(4), 10000);
			CheckPeriods(phone, LocalDate.now(), LocalDate.now(), days);
			// Day slot 4 is four days ago and holds sessions 21 and 22: 6.50 + 2.00 = 8.5 km.
			assertEquals(2, phone.Int(DATA + "m_daysData[4].m_nTrainingSessions"));
			assertEquals(8.5f, phone.Float(DATA + "m_daysData[4].m_fTotalTrainingDistance"), 0.001f);
			// Six days ago only session 20 ran, and its two laps give 5 + 3 = 8 km.
			assertEquals(8f, phone.Float(DATA + "m_daysData[6].m_fTotalTrainingDistance"), 0.001f);
			// sessions newest first, laps of one Id summed
			CheckSession(phone, 0, 4, 19, 2f, 1500, 0.25f, 100);
			// Session 21 took 2700 s, which is 0.75 h.
			CheckSession(phone, 1, 4, 7, 6.5f, 4500, 0.75f, 380);
			// Laps of 1800 s and 1200 s make 50 minutes; steps 3000 + 2000 and energy 250 + 150
			// are summed as well.
			CheckSession(phone, 2, 6, 18, 8f, 5000, 50 / 60f, 400);
			// Only three sessions exist, so the fourth slot holds none.
			assertEquals("false", phone.Get(DATA + "m_sessionData[3].m_bIsValid"));
		}
		// started again on the same file: nothing counts twice
		try (Phone phone = Phone.Start(home)) {
			CheckWorkedExampleTotals(phone);
		}
		// without the file the saved record alone gives the same totals
		Files.delete(Phone.ImportFile(home));
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(15);
			CheckWorkedExampleTotals(phone);
		}
	}

	/**
	 * Sums over the worked example: training distance 5 + 3 + 6.5 + 2, training time 30 + 20 + 45
	 * + 15 = 110 minutes, training energy 250 + 150 + 380 + 100 = 880 Cal, day energy 300 + 500 +
	 * 250 + 450, and two training days, six and four days ago.
	 */
	static void CheckWorkedExampleTotals(Phone phone) {
		assertEquals(3, phone.Int(TOTAL + "m_nTrainingSessions"));
		assertEquals(16.5f, phone.Float(TOTAL + "m_fTotalTrainingDistance"), 0.001f);
		assertEquals(110 / 60f, phone.Float(TOTAL + "m_fTotalTrainingTime"), 0.0001f);
		assertEquals(880 * KCAL, phone.Float(TOTAL + "m_fTotalTrainingEnergy"), 0.1f);
		assertEquals(1500 * KCAL, phone.Float(TOTAL + "m_fTotalEnergy"), 0.1f);
		assertEquals(36000, phone.Int(TOTAL + "m_nTotalStepCount"));
		assertEquals(27f, phone.Float(TOTAL + "m_fTotalDistance"), 0.001f);
		assertEquals(4, phone.Int(TOTAL + "m_nDaysRegistered"));
		assertEquals(2, phone.Int(TOTAL + "m_nTrainingDaysRegistered"));
	}

	/**
	 * Only the day of month and the hour of the session start are compared, not its month or year.
	 */
	static void CheckSession(Phone phone, int slot, int daysAgo, int hour, float km, int steps, float hours, float kcal) {
		String session = DATA + "m_sessionData[" + slot + "].";
		LocalDate date = LocalDate.now().minusDays(daysAgo);
		assertEquals(date.getDayOfMonth(), phone.Int(session + "m_startTS.day"));
		assertEquals(hour, phone.Int(session + "m_startTS.hour"));
		assertEquals(km, phone.Float(session + "m_fTotalTrainingDistance"), 0.001f);
		assertEquals(steps, phone.Int(session + "m_nTotalStepCount"));
		assertEquals(hours, phone.Float(session + "m_fTotalTrainingTime"), 0.0001f);
		assertEquals(kcal * KCAL, phone.Float(session + "m_fTotalTrainingEnergy"), 0.1f);
	}

	/** The slots of each period kind: name, count, and how its periods start and step. */
	enum Period {
		/**
		 * Slot counts per kind, and the unit each slot steps back by.
		 */
		DAYS("m_daysData", 30, ChronoUnit.DAYS), WEEKS("m_weeksData", 10, ChronoUnit.WEEKS),
		MONTHS("m_monthsData", 12, ChronoUnit.MONTHS), YEARS("m_yearsData", 5, ChronoUnit.YEARS);

		final String m_field;
		final int m_count;
		final ChronoUnit m_unit;

		Period(String field, int count, ChronoUnit unit) {
			m_field = field;
			m_count = count;
			m_unit = unit;
		}

		/**
		 * Start of the period holding the date; weeks begin on Monday, so a Wednesday maps to the
		 * Monday two days earlier.
		 */
		LocalDate Start(LocalDate date) {
			switch (this) {
				case WEEKS: return date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
				case MONTHS: return date.withDayOfMonth(1);
				case YEARS: return date.withDayOfYear(1);
				default: return date;
			}
		}

		/**
		 * Slot q starts q units before the anchor's own period; for MONTHS, an anchor on the 17th
		 * with q = 2 gives the first of the month two months back.
		 */
		LocalDate Slot(LocalDate anchor, int q) {
			return Start(anchor).minus(q, m_unit);
		}
	}

	/**
	 * Slot q of every period kind must start q periods before the anchor's period and hold the
	 * steps of the day rows inside it that were in range when they were imported.
	 */
	static void CheckPeriods(Phone phone, LocalDate anchor, LocalDate imported, Map<LocalDate, Integer> days) {
		for (Period period : Period.values()) {
			for (int q = 0; q < period.m_count; q++) {
				LocalDate start = period.Slot(anchor, q);
				int steps = 0;
				for (Map.Entry<LocalDate, Integer> day : days.entrySet()) {
					LocalDate dayStart = period.Start(day.getKey());
					// A day counts only if it fell inside the slots when it was imported. With the
					// import date today and 30 day slots, a day 45 days ago is outside, so it
					// never counts for DAYS, even after the anchor moves back.
					boolean registered = !dayStart.isBefore(period.Slot(imported, period.m_count - 1));
					if (registered && dayStart.equals(start))
						steps += day.getValue();
				}
				String slot = DATA + period.m_field + "[" + q + "].";
				String where = period + " slot " + q;
				// The slot's start date and step sum are both checked, and the failure message
				// names the kind and slot.
				assertEquals(where, start.getYear(), phone.Int(slot + "m_startTS.year"));
				assertEquals(where, start.getMonthValue(), phone.Int(slot + "m_startTS.month"));
				assertEquals(where, start.getDayOfMonth(), phone.Int(slot + "m_startTS.day"));
				assertEquals(where, steps, phone.Int(slot + "m_nTotalStepCount"));
			}
		}
	}

	@Test
	public void ClockSetBackMovesTheSavedPeriodsWithTheDate() throws Exception {
		Map<LocalDate, Integer> days = new LinkedHashMap<>();
		// Ages chosen to reach the day, week, month and year slots, including days that fall
		// outside the shorter kinds.
		int[] daysAgo = { 4, 20, 45, 100, 200, 380 };
		int[] steps = { 10000, 7000, 3000, 2000, 1500, 1000 };
		String[] rows = new String[daysAgo.length];
		for (int q = 0; q < daysAgo.length; q++) {
			days.put(LocalDate.now().minusDays(daysAgo[q]), steps[q]);
			// An AD row with no duration: 1.0 km, energy 10 and the given steps.
			rows[q] = q + "," + Phone.Date(daysAgo[q]) + ",00:00:00,AD,0,0," + steps[q] + ",1.0,10,0,0,0";
		}
		Path home = Phone.NewHome();
		Phone.WriteKmImport(home, rows);
		// The first start imports and saves, so the second start begins with saved periods
		// anchored on today.
		Phone.Start(home).close();
		LocalDate today = LocalDate.now();
		try (Phone phone = Phone.Start(home)) {
			// Targets 3 days back, then two weeks more, two months more and fifteen months more,
			// so each kind of slot boundary gets crossed.
			LocalDate[] dates = { today.minusDays(3), today.minusDays(3 + 14), today.minusDays(17).minusMonths(2),
					today.minusDays(17).minusMonths(15) };
			for (LocalDate date : dates) {
				phone.Let("t", "TimeStamp.GetToday()");
				// AddDays takes the negative day count, which moves t from today back to the
				// target date.
				phone.Get("$t.AddDays(" + -ChronoUnit.DAYS.between(date, today) + ")");
				// After the push, the slots must start from the new date but still hold only the
				// days registered at import.
				assertEquals("true", phone.Get(DATA + "PushSavedDataToCurrentDate($t)"));
				CheckPeriods(phone, date, today, days);
			}
		}
	}

	@Test
	public void DaysAcrossADaylightSavingChangeCountWhole() throws Exception {
		// in Stockholm, 29 March 2026 has 23 hours and 25 October 2026 has 25
		try (Phone phone = new Phone(Phone.NewHome(), "-Duser.timezone=Europe/Stockholm")) {
			phone.WaitPage(15);
			phone.Let("spring", "new TimeStamp(2026,3,30)");
			// Two calendar days apart, although the span holds only 47 hours.
			assertEquals(2, phone.Int("$spring.GetDaysApart(new TimeStamp(2026,3,28))"));
			phone.Get("$spring.AddDays(-1)");
			// Stepping back across the 23-hour day still lands on the 29th.
			assertEquals(29, phone.Int("$spring.day"));
			phone.Let("autumn", "new TimeStamp(2026,10,25)");
			phone.Get("$autumn.AddDays(1)");
			// Stepping forward across the 25-hour day still lands on the 26th.
			assertEquals(26, phone.Int("$autumn.day"));
		}
	}

	/** An import file with separator sep, the given date pattern and units, and data rows. */
	static void WriteImport(Path home, char sep, String dateFormat, String units, String... rows) throws Exception {
		// Four lines come before the rows: field names, their values, a blank line and the data
		// header; Phone.WriteImport adds the title line first.
		String[] lines = new String[4 + rows.length];
		lines[0] = "DateFormat,TimeFormat,DistanceUnit,EnergyUnit,SpeedUnit,OldestDate".replace(',', sep);
		lines[1] = dateFormat + sep + "HH:mm:ss" + sep + units.replace(',', sep) + sep
				+ FormatDate(dateFormat, 60);
		lines[2] = "";
		lines[3] = Phone.DATA_HEADER.replace(',', sep);
		System.arraycopy(rows, 0, lines, 4, rows.length);
		Phone.WriteImport(home, lines);
	}

	/** The date some days ago in one of the file's date formats (all with a four-digit year). */
	static String FormatDate(String dateFormat, int daysAgo) {
		// YYYY is replaced before YY, because the other order would turn YYYY into an eight-letter
		// year; for example YYMMDD becomes yyyyMMdd.
		String pattern = dateFormat.replace("YYYY", "yyyy").replace("YY", "yyyy").replace("DD", "dd");
		return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern(pattern));
	}

	@Test
	public void EachDateFormatAndTheSemicolonSeparatorWithDecimalCommas() throws Exception {
		String[] formats = { "MM/DD/YY", "YYMMDD", "DD/MM/YY", "DD.MM.YY" };
		for (int q = 0; q < formats.length; q++) {
			// Only DD.MM.YY is written with semicolons, which covers decimal commas.
			char sep = formats[q].equals("DD.MM.YY") ? ';' : ',';
			// A day row and one training lap, joined by | and split again below.
			String row = "1,DAY,00:00:00,AD,0,0,STEPS,2.5,100,0,0,0|2,DAY,10:00:00,TN,1,600,700,1.5,40,9.0,8.0,8.5";
			if (sep == ';')
				row = row.replace(',', ';').replace('.', ',');
			// Steps of 1000 + q tell the four files apart.
			row = row.replace("DAY", FormatDate(formats[q], 5)).replace("STEPS", "" + (1000 + q));
			Path home = Phone.NewHome();
			WriteImport(home, sep, formats[q], "Km,Cal,KPH", row.split("\\|"));
			try (Phone phone = Phone.Start(home)) {
				String where = formats[q] + " " + sep;
				assertEquals(where, 1000 + q, phone.Int(DATA + "m_daysData[5].m_nTotalStepCount"));
				assertEquals(where, 2.5f, phone.Float(DATA + "m_daysData[5].m_fTotalDistance"), 0.001f);
				assertEquals(where, LocalDate.now().minusDays(5).getDayOfMonth(), phone.Int(DATA + "m_sessionData[0].m_startTS.day"));
				assertEquals(where, 10, phone.Int(DATA + "m_sessionData[0].m_startTS.hour"));
				assertEquals(where, 1.5f, phone.Float(DATA + "m_sessionData[0].m_fTotalTrainingDistance"), 0.001f);
			}
		}
	}

	@Test
	public void UnitsAreStoredInKilometresKilojoulesAndMetresPerSecond() throws Exception {
		// units, average speed in the file, the same in m/s
		String[][] cases = { { "Mi,kJ,MPK", "6.0", "2.7778" }, { "Km,Cal,MPM", "8.0", "3.3528" },
				{ "Km,Cal,MPH", "6.0", "2.6822" }, { "Km,Cal,MPS", "3.0", "3.0" } };
		for (String[] unit : cases) {
			Path home = Phone.NewHome();
			// The session row's maximum speed is 0, and its minimum and average speeds both take
			// unit[1].
			WriteImport(home, ',', "YYYY-MM-DD", unit[0], "1," + Phone.Date(3) + ",00:00:00,AD,0,0,900,10.0,500,0,0,0",
					"2," + Phone.Date(3) + ",09:00:00,TN,1,600,700,1.0,40,0," + unit[1] + "," + unit[1]);
			try (Phone phone = Phone.Start(home)) {
				float speed = phone.Float(DATA + "m_sessionData[0].m_fTotalAverageSpeed");
				// For example, MPK 6.0 is six minutes per km, and 1000 m / 360 s = 2.7778 m/s; MPM
				// 8.0 gives 1609.344 m / 480 s = 3.3528.
				assertEquals(unit[0], Float.parseFloat(unit[2]), speed, 0.001f);
				// the file's units became the display units: the speed shows back as in the file
				assertEquals(unit[0], Float.parseFloat(unit[1]),
						phone.Float("DataHandler.GetConvertedSpeed(" + DATA + "m_sessionData[0].m_fTotalAverageSpeed)"), 0.001f);
				if (unit[0].startsWith("Mi")) {
					// 10 miles × 1.609344 = 16.09344 km; kJ needs no conversion, so the energy
					// stays 500.
					assertEquals(16.09344f, phone.Float(DATA + "m_daysData[3].m_fTotalDistance"), 0.001f);
					assertEquals(500f, phone.Float(DATA + "m_daysData[3].m_fTotalEnergy"), 0.001f);
					// display units Mi (0), kJ (1), MPK (4)
					assertEquals("014", phone.Get("DataHandler.m_distanceUnit") + phone.Get("DataHandler.m_energyUnit")
							+ phone.Get("DataHandler.m_speedUnit"));
				}
			}
		}
	}

	@Test
	public void MadeUpDayForTrainingTodaySkippedAndSessionBeforeResetDropped() throws Exception {
		Path home = Phone.NewHome();
		// A day row for today, and two laps of session 7 three days ago with no day row for that
		// date.
		Phone.WriteKmImport(home, "5," + Phone.Date(0) + ",00:00:00,AD,0,0,9999,9.0,400,0,0,0",
				"7," + Phone.Date(3) + ",10:00:00,TN,1,600,1000,1.0,50,9.0,8.0,8.5",
				"7," + Phone.Date(3) + ",10:10:00,TN,2,300,500,0.5,25,9.0,8.0,8.5");
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			// no day row for the training day: one is made up from its two laps
			assertEquals(1500, phone.Int(DATA + "m_daysData[3].m_nTotalStepCount"));
			assertEquals(1.5f, phone.Float(DATA + "m_daysData[3].m_fTotalDistance"), 0.001f);
			assertEquals(1, phone.Int(TOTAL + "m_nDaysRegistered"));
			// today's day row waits until the day is over
			assertEquals(0, phone.Int(DATA + "m_daysData[0].m_nTotalStepCount"));
			assertEquals(1500, phone.Int(TOTAL + "m_nTotalStepCount"));
			assertEquals(1, phone.Int(DATA + "m_trainingSessionDataList.GetLength()"));
			// Options, its fourth row (reset), yes
			phone.Key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
			phone.WaitPage(8);
			phone.Key(Phone.UP, Phone.FIRE);
			phone.WaitPage(9);
			phone.Key(Phone.SOFT_LEFT);
			phone.WaitPage(8);
		}
		try (Phone phone = Phone.Start(home)) {
			// the session lies before the reset: it is not taken in again
			assertEquals(0, phone.Int(DATA + "m_trainingSessionDataList.GetLength()"));
			assertEquals(0, phone.Int(TOTAL + "m_nTrainingSessions"));
		}
	}

	@Test
	public void WrongTitleOrUnknownUnitShowsTheErrorPage() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		Path file = Phone.ImportFile(home);
		// ISO-8859-1 is used both ways so every byte is written back unchanged.
		String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
		// Only the version in the title differs, and that alone must lead to the error page (15).
		Files.write(file, text.replace("Version 1.0]", "Version 2.0]").getBytes(StandardCharsets.ISO_8859_1));
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(15);
		}
		// Built from the original text, so the title is right again and only the speed unit is
		// unknown.
		Files.write(file, text.replace(",KPH,", ",FPS,").getBytes(StandardCharsets.ISO_8859_1));
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(15);
			assertEquals(0, phone.Int(TOTAL + "m_nTrainingSessions"));
		}
	}
}
