package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The options page (8) and its unit rows, the reset page (9) and the error page (15), driven from
 * the app's start as a user presses keys.
 */
public class OptionPagesTest {
	static final String DATA = "DataHandler.theDataHandler";
	static final String TOTALS = DATA + ".m_totalData";
	static final float KM_PER_MI = 1.609344f;

	/** From the main menu with the selection on entry 'from', opens the options page. */
	static void OpenOptions(Phone phone, int from) {
		for (int q = from; q < 4; q++)
			phone.Key(Phone.DOWN);
		phone.Key(Phone.FIRE);
		phone.WaitPage(8);
	}

	/** From the options page (row 0), opens the reset page through the fourth row. */
	static void OpenReset(Phone phone) {
		phone.Key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		phone.WaitPage(9);
	}

	/** The number in the result box of the results page's row, without its unit. */
	static float ResultValue(Phone phone, int row) {
		String text = phone.Get("PSystem.l_pEngine.m_menuPages[2].m_results.GetByIndex(" + row + ").m_result");
		return Float.parseFloat(text.split(" ")[0]);
	}

	/** Sums one int field over the first count entries of a DataHandler period array. */
	static int Sum(Phone phone, String array, int count, String field) {
		int sum = 0;
		for (int q = 0; q < count; q++)
			sum += phone.Int(DATA + "." + array + "[" + q + "]." + field);
		return sum;
	}

	/** The number of saved sessions that hold one. */
	static int ValidSessions(Phone phone) {
		int count = 0;
		for (int q = 0; q < 20; q++)
			if (Boolean.parseBoolean(phone.Get(DATA + ".m_sessionData[" + q + "].m_bIsValid")))
				count++;
		return count;
	}

	static int MedalLevels(Phone phone) {
		int sum = 0;
		for (int q = 0; q < 12; q++)
			sum += phone.Int(DATA + ".m_medalAchieved[" + q + "]");
		return sum;
	}

	/** The stored data after a reset: nothing in totals, periods, sessions, medals or quiz. */
	static void AssertCleared(Phone phone) {
		assertEquals(0, phone.Int(TOTALS + ".m_nTrainingSessions"));
		assertEquals(0, phone.Int(TOTALS + ".m_nTotalStepCount"));
		assertEquals(0, phone.Int(TOTALS + ".m_nDaysRegistered"));
		assertEquals(0.0f, phone.Float(TOTALS + ".m_fTotalDistance"), 0.0f);
		assertEquals(0, Sum(phone, "m_daysData", 30, "m_nTotalStepCount"));
		assertEquals(0, Sum(phone, "m_weeksData", 10, "m_nTotalStepCount"));
		assertEquals(0, Sum(phone, "m_monthsData", 12, "m_nTotalStepCount"));
		assertEquals(0, Sum(phone, "m_yearsData", 5, "m_nTotalStepCount"));
		assertEquals(0, ValidSessions(phone));
		assertEquals(0, MedalLevels(phone));
		assertEquals(0, phone.Int(DATA + ".m_nQuizCorrect"));
		assertEquals(0.0f, phone.Float(DATA + ".m_fQuizTime"), 0.0f);
	}

	/** Job 9: right on the unit rows cycles the units; back saves them; results convert. */
	@Test
	public void OptionsCycleUnitsSaveThemAndConvertTheResults() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.LeaveAwards();
			// the import file's units: km/h, Cal, km
			assertEquals(1, phone.Int("DataHandler.m_speedUnit"));
			OpenOptions(phone, 0);
			// speed goes km/h -> mph -> m/s -> min/mi -> min/km -> km/h -> mph
			for (int unit : new int[] { 0, 2, 3, 4, 1, 0 }) {
				phone.Key(Phone.RIGHT);
				assertEquals(unit, phone.Int("DataHandler.m_speedUnit"));
			}
			phone.Key(Phone.DOWN, Phone.RIGHT);
			assertEquals(1, phone.Int("DataHandler.m_energyUnit"));
			phone.Key(Phone.DOWN, Phone.RIGHT);
			assertEquals(0, phone.Int("DataHandler.m_distanceUnit"));
			phone.Key(Phone.CLEAR);
			phone.WaitPage(1);
			phone.Key(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
			phone.WaitPage(2);
			// 16.5 km of training, 880 Cal of training, 27 km in all, 1500 Cal over 4 days
			assertEquals(16.5f / KM_PER_MI, ResultValue(phone, 1), 0.006f);
			assertEquals(880 * ImportTest.KCAL, ResultValue(phone, 3), 0.06f);
			assertEquals(27f / KM_PER_MI, ResultValue(phone, 5), 0.006f);
			assertEquals(27f / 4 / KM_PER_MI, ResultValue(phone, 7), 0.006f);
			assertEquals(1500f / 4 * ImportTest.KCAL, ResultValue(phone, 9), 0.06f);
		}
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			assertEquals(0, phone.Int("DataHandler.m_speedUnit"));
			assertEquals(1, phone.Int("DataHandler.m_energyUnit"));
			assertEquals(0, phone.Int("DataHandler.m_distanceUnit"));
		}
	}

	/** Job 10: the reset page leaves all as it was on right soft, and clears all on left soft. */
	@Test
	public void ResetClearsAllOnYesAndNothingOnNo() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.LeaveAwards();
			// a quiz hiscore of one right answer: trivia (entry 3), quiz info (7), questions (13)
			phone.Key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
			phone.WaitPage(5);
			phone.Key(Phone.SOFT_LEFT);
			phone.WaitPage(7);
			MedalQuizPagesTest.RunQuiz(phone, 1);
			phone.Key(Phone.SOFT_LEFT);
			phone.WaitPage(7);
			phone.Key(Phone.SOFT_LEFT);
			phone.WaitPage(5);
			phone.Key(Phone.CLEAR);
			phone.WaitPage(1);
			OpenOptions(phone, 3);
			OpenReset(phone);
			phone.Key(Phone.SOFT_RIGHT);
			phone.WaitPage(8);
			assertEquals(3, phone.Int(TOTALS + ".m_nTrainingSessions"));
			assertEquals(36000, phone.Int(TOTALS + ".m_nTotalStepCount"));
			assertEquals(36000, Sum(phone, "m_daysData", 30, "m_nTotalStepCount"));
			assertEquals(36000, Sum(phone, "m_weeksData", 10, "m_nTotalStepCount"));
			assertEquals(36000, Sum(phone, "m_monthsData", 12, "m_nTotalStepCount"));
			assertEquals(36000, Sum(phone, "m_yearsData", 5, "m_nTotalStepCount"));
			assertEquals(3, ValidSessions(phone));
			// EnergyBoost, Wanderer and Jogger bronze, Endurance silver, Vagabond gold
			assertEquals(1 + 1 + 1 + 2 + 3, MedalLevels(phone));
			assertEquals(1, phone.Int(DATA + ".m_nQuizCorrect"));
			assertTrue(phone.Float(DATA + ".m_fQuizTime") > 0.0f);
			OpenReset(phone);
			phone.Key(Phone.SOFT_LEFT);
			phone.WaitPage(8);
			AssertCleared(phone);
		}
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			AssertCleared(phone);
		}
	}

	/** Job 11: without an import file the error page goes on with the saved data, or quits. */
	@Test
	public void ErrorPageContinuesWithSavedDataOrQuits() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.LeaveAwards();
		}
		Files.delete(Phone.ImportFile(home));
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(15);
			phone.Key(Phone.SOFT_LEFT);
			phone.WaitPage(1);
			assertEquals(3, phone.Int(TOTALS + ".m_nTrainingSessions"));
			assertEquals(36000, phone.Int(TOTALS + ".m_nTotalStepCount"));
			assertEquals(27f, phone.Float(TOTALS + ".m_fTotalDistance"), 0.001f);
			// the results page's rows were rebuilt from it: 3 sessions, 9000 steps a day
			assertEquals(3f, ResultValue(phone, 0), 0f);
			assertEquals(9000f, ResultValue(phone, 6), 0f);
		}
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(15);
			assertTrue("the app ends", phone.KeyToQuit(Phone.SOFT_RIGHT));
		}
	}
}
