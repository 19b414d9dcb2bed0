package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.melterel.sports.pockettrainer.Phone.CLEAR;
import static se.melterel.sports.pockettrainer.Phone.DOWN;
import static se.melterel.sports.pockettrainer.Phone.FIRE;
import static se.melterel.sports.pockettrainer.Phone.LEFT;
import static se.melterel.sports.pockettrainer.Phone.RIGHT;
import static se.melterel.sports.pockettrainer.Phone.SOFT_LEFT;
import static se.melterel.sports.pockettrainer.Phone.UP;

import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The main menu and the pages showing the imported data: results, detailed results and diagrams.
 * The data is the worked example of the import notes (days 7..4 days ago, three sessions) unless
 * a test needs no medal on the way.
 */
public class ResultPagesTest {
	static final String ENGINE = "PSystem.l_pEngine";
	static final String MAIN = ENGINE + ".m_menuPages[1]";
	static final String DIAGRAMS = ENGINE + ".m_menuPages[3]";
	static final String TREND = DIAGRAMS + ".m_diagram.m_yStrings";

	/** Steps and Cal of the worked example's AD rows, by days ago. */
	static final int[] EXAMPLE_DAYS = { 7, 6, 5, 4 };
	static final int[] EXAMPLE_STEPS = { 8000, 12000, 6000, 10000 };
	static final int[] EXAMPLE_CAL = { 300, 500, 250, 450 };

	/** The given field of each item of a PDL, first to last. */
	static List<String> Items(Phone phone, String list, String field) {
		int count = phone.Int(list + ".GetLength()");
		List<String> items = new ArrayList<>();
		phone.Let("link", list + ".m_first");
		for (int q = 0; q < count; q++) {
			items.add(phone.Get("$link.m_data." + field));
			phone.Let("link", "$link.m_next");
		}
		return items;
	}

	/** The number in front of a value's unit ("16.5 km" gives 16.5). */
	static float Number(String value) {
		return Float.parseFloat(value.split(" ")[0]);
	}

	/**
	 * Presses a key on the diagrams page and waits until the page has drawn the diagram the key
	 * asked for.
	 */
	static void DiagramKey(Phone phone, int key) {
		phone.Key(key);
		long end = System.currentTimeMillis() + 10000;
		while (Boolean.parseBoolean(phone.Get(DIAGRAMS + ".m_bDiagramIsDirty"))) {
			assertTrue("the diagram is never redrawn", System.currentTimeMillis() < end);
			Phone.Sleep(20);
		}
	}

	/** Slot of the week (0 = this week, weeks from Monday) holding the day some days ago. */
	static int WeekSlot(int daysAgo) {
		LocalDate today = LocalDate.now();
		LocalDate day = today.minusDays(daysAgo);
		return (int) (ChronoUnit.DAYS.between(day.with(DayOfWeek.MONDAY), today.with(DayOfWeek.MONDAY)) / 7);
	}

	@Test
	public void MainMenuOpensEachPageAndQuits() throws Exception {
		Path home = Phone.NewHome();
		// one small day wins no medal, so the start goes straight to the main menu
		Phone.WriteKmImport(home, "1," + Phone.Date(2) + ",00:00:00,AD,0,0,1000,0.75,60,0,0,0");
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			assertEquals(0, phone.Int(MAIN + ".m_wantedSelection"));
			phone.Key(UP);
			assertEquals("up from the first entry wraps to the last", 5, phone.Int(MAIN + ".m_wantedSelection"));
			phone.Key(DOWN);
			assertEquals("down from the last entry wraps to the first", 0, phone.Int(MAIN + ".m_wantedSelection"));

			int[] pages = { 2, 3, 10, 5, 8 };
			for (int entry = 0; entry < pages.length; entry++) {
				assertEquals(entry, phone.Int(MAIN + ".m_wantedSelection"));
				phone.Key(FIRE);
				phone.WaitPage(pages[entry]);
				phone.Key(CLEAR);
				phone.WaitPage(1);
				phone.Key(DOWN);
			}
			assertEquals(5, phone.Int(MAIN + ".m_wantedSelection"));

			// the background blobs pass each point of their path in turn
			phone.Let("path", "PSystem.l_pEngine.m_paths[0]");
			phone.Let("at", "new PVector2()");
			int last = phone.Int("$path.list.GetLength()") - 1;
			phone.Get("$path.GetPosition(" + 3f / last + "f,$at)");
			assertEquals(phone.Float("$path.list.GetByIndex(3).x"), phone.Float("$at.x"), 0.01f);
			assertEquals(phone.Float("$path.list.GetByIndex(3).y"), phone.Float("$at.y"), 0.01f);
			// the page colour fades: halfway from opaque black to clear is about half opaque
			assertEquals(0x7f, phone.Int("PMath.InterpolateColor(" + 0xff000000 + ",0,128)") >>> 24, 1);
			assertTrue("the app ends", phone.KeyToQuit(FIRE));
		}
	}

	@Test
	public void ResultsShowTotalsAndAveragesAndScroll() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.LeaveAwards();
			phone.Key(FIRE);
			phone.WaitPage(2);

			String results = ENGINE + ".m_menuPages[2]";
			List<String> rows = Items(phone, results + ".m_results", "m_result");
			assertEquals(10, rows.size());
			// totals: 3 sessions of 8 + 6.5 + 2 km, 50 + 45 + 15 min, 400 + 380 + 100 Cal;
			// the AD rows: 36000 steps, 27 km
			assertEquals(3, Number(rows.get(0)), 0);
			assertEquals(16.5f, Number(rows.get(1)), 0.001f);
			assertEquals("1:50:00", rows.get(2));
			assertEquals("training energy, not the all-day 1500", 880, Number(rows.get(3)), 0.05f);
			assertEquals(36000, Number(rows.get(4)), 0);
			assertEquals(27, Number(rows.get(5)), 0.001f);
			// per day over 4 days, training time per training day over 2 days
			assertEquals(9000, Number(rows.get(6)), 0);
			assertEquals(6.75f, Number(rows.get(7)), 0.001f);
			assertEquals("0:55:00", rows.get(8));
			assertEquals(375, Number(rows.get(9)), 0.05f);

			String scroll = results + ".m_scrollbar.m_value";
			phone.Key(DOWN, DOWN);
			assertEquals(2, phone.Int(scroll));
			phone.Key(UP, UP, UP);
			assertEquals("scrolling stops at the first row", 0, phone.Int(scroll));
			for (int q = 0; q < rows.size(); q++)
				phone.Key(DOWN);
			assertEquals("scrolling stops with the last three rows shown", rows.size() - 3, phone.Int(scroll));
			phone.Key(UP);
			assertEquals(rows.size() - 4, phone.Int(scroll));

			// the times shown (results, sessions, quiz) show every whole second as itself
			for (int seconds = 0; seconds <= 600; seconds++)
				assertEquals(String.format("0:%02d:%02d", seconds / 60, seconds % 60),
						phone.Get(String.format("DataHandler.HoursToTimeString(%.9ff,true)", seconds / 3600.0)));
		}
	}

	@Test
	public void DetailedResultsSumTheLapsNewestFirst() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.LeaveAwards();
			phone.Key(FIRE);
			phone.WaitPage(2);
			phone.Key(SOFT_LEFT);
			phone.WaitPage(6);

			String boxes = ENGINE + ".m_menuPages[6].m_results";
			assertEquals(Arrays.asList(Phone.Date(4) + " 19:00", Phone.Date(4) + " 07:15", Phone.Date(6) + " 18:00"),
					Items(phone, boxes, "m_timeString"));
			assertEquals(Arrays.asList("0:15:00", "0:45:00", "0:50:00"), Items(phone, boxes, "m_durationString"));
			List<String> distances = Items(phone, boxes, "m_distanceString");
			List<String> energies = Items(phone, boxes, "m_energyString");
			float[] km = { 2, 6.5f, 5 + 3 };
			float[] cal = { 100, 380, 250 + 150 };
			for (int q = 0; q < 3; q++) {
				assertEquals(km[q], Number(distances.get(q)), 0.001f);
				assertEquals(cal[q], Number(energies.get(q)), 0.05f);
			}
			assertEquals(Arrays.asList("1500", "4500", "" + (3000 + 2000)), Items(phone, boxes, "m_stepsString"));
			assertEquals(Arrays.asList("1", "1", "2"), Items(phone, boxes, "m_lapsString"));

			phone.Key(CLEAR);
			phone.WaitPage(2);
		}
	}

	@Test
	public void DiagramsPlotTheStoredPeriods() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.LeaveAwards();
			phone.Key(DOWN, FIRE);
			phone.WaitPage(3);

			// sessions (20, newest on the right) against training time (h:mm)
			assertEquals(0, phone.Int(DIAGRAMS + ".m_currentXFunc"));
			assertEquals(0, phone.Int(DIAGRAMS + ".m_currentYFunc"));
			assertEquals(20, phone.Int(DIAGRAMS + ".m_diagram.GetXCount()"));
			assertEquals("0:15", phone.Get(TREND + "[19]"));
			assertEquals("0:45", phone.Get(TREND + "[18]"));
			assertEquals("0:50", phone.Get(TREND + "[17]"));

			// days (30, today on the right): training time of 4 and 6 days ago
			DiagramKey(phone, RIGHT);
			assertEquals(1, phone.Int(DIAGRAMS + ".m_currentXFunc"));
			assertEquals(30, phone.Int(DIAGRAMS + ".m_diagram.GetXCount()"));
			assertEquals("1:00", phone.Get(TREND + "[" + (29 - 4) + "]"));
			assertEquals("0:50", phone.Get(TREND + "[" + (29 - 6) + "]"));
			assertEquals("0:00", phone.Get(TREND + "[" + (29 - 5) + "]"));

			// sessions per day, then steps per day as stored for each day
			DiagramKey(phone, DOWN);
			assertEquals(1, phone.Int(DIAGRAMS + ".m_currentYFunc"));
			assertEquals("2", phone.Get(TREND + "[" + (29 - 4) + "]"));
			assertEquals("1", phone.Get(TREND + "[" + (29 - 6) + "]"));
			DiagramKey(phone, DOWN);
			DiagramKey(phone, DOWN);
			assertEquals(3, phone.Int(DIAGRAMS + ".m_currentYFunc"));
			for (int q = 0; q < EXAMPLE_DAYS.length; q++) {
				int day = EXAMPLE_DAYS[q];
				assertEquals("" + EXAMPLE_STEPS[q], phone.Get(TREND + "[" + (29 - day) + "]"));
				assertEquals(EXAMPLE_STEPS[q], phone.Int("DataHandler.theDataHandler.m_daysData[" + day + "].m_nTotalStepCount"));
				// the date analyze mode shows under the day
				assertEquals(phone.Get("DataHandler.theDataHandler.m_daysData[" + day + "].m_startTS.GetDateString()"),
						phone.Get(DIAGRAMS + ".m_diagram.m_x2Strings[" + (29 - day) + "]"));
			}

			// weeks (10, this week on the right): steps, then Cal, summed per week from Monday
			DiagramKey(phone, RIGHT);
			assertEquals(2, phone.Int(DIAGRAMS + ".m_currentXFunc"));
			int[] weekSteps = new int[10];
			float[] weekCal = new float[10];
			for (int q = 0; q < EXAMPLE_DAYS.length; q++) {
				weekSteps[WeekSlot(EXAMPLE_DAYS[q])] += EXAMPLE_STEPS[q];
				weekCal[WeekSlot(EXAMPLE_DAYS[q])] += EXAMPLE_CAL[q];
			}
			for (int week = 0; week < 10; week++)
				assertEquals("steps of week " + week, "" + weekSteps[week], phone.Get(TREND + "[" + (9 - week) + "]"));
			DiagramKey(phone, UP);
			assertEquals(2, phone.Int(DIAGRAMS + ".m_currentYFunc"));
			for (int week = 0; week < 10; week++)
				assertEquals("Cal of week " + week, weekCal[week], Number(phone.Get(TREND + "[" + (9 - week) + "]")), 0.05f);

			// back to days: Cal per day
			DiagramKey(phone, LEFT);
			assertEquals(1, phone.Int(DIAGRAMS + ".m_currentXFunc"));
			assertEquals(EXAMPLE_CAL[1], Number(phone.Get(TREND + "[" + (29 - 6) + "]")), 0.05f);

			// analyze: the cursor starts on today, wraps both ways, and marks the day 4 days ago
			String cursor = DIAGRAMS + ".m_selectedXValue";
			phone.Key(SOFT_LEFT);
			assertEquals("true", phone.Get(DIAGRAMS + ".m_bAnalyze"));
			assertEquals(29, phone.Int(cursor));
			phone.Key(RIGHT);
			assertEquals(0, phone.Int(cursor));
			phone.Key(LEFT);
			assertEquals(29, phone.Int(cursor));
			phone.Key(LEFT, LEFT, LEFT, LEFT);
			assertEquals(29 - 4, phone.Int(cursor));
			assertEquals("the period keeps still in analyze mode", 1, phone.Int(DIAGRAMS + ".m_currentXFunc"));
			assertEquals(EXAMPLE_CAL[3], Number(phone.Get(TREND + "[" + phone.Int(cursor) + "]")), 0.05f);

			phone.Key(CLEAR);
			assertEquals("false", phone.Get(DIAGRAMS + ".m_bAnalyze"));
			phone.WaitPage(3);
			phone.Key(CLEAR);
			phone.WaitPage(1);
		}
	}
}
