package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The medal pages (medal info 10, medal details 11, award 12), trivia (5) and the quiz (7, 13, 14),
 * driven with keys from the app's start.
 */
public class MedalQuizPagesTest {
	// DataHandler.MEDAL_* and AWARD_*
	static final int ENERGYBOOST = 2, VAGABOND = 4, WANDERER = 5, JOGGER = 6, ENDURANCE = 7, QUIZMASTER = 11;
	static final int BRONZE = 1, SILVER = 2, GOLD = 3;
	/** The medals the worked example wins, in the order the award pages show them, with their levels. */
	static final int[][] WORKED_EXAMPLE_AWARDS = { { ENERGYBOOST, BRONZE }, { VAGABOND, GOLD }, { WANDERER, BRONZE },
			{ JOGGER, BRONZE }, { ENDURANCE, SILVER } };
	static final String KEEPER = "DataHandler.theDataHandler";

	/** One quiet day (1000 steps, 0.5 km, 50 Cal, no training) that wins no medal: the start ends on the main menu. */
	static void WriteQuietDay(Path home) throws Exception {
		Phone.WriteKmImport(home, "1," + Phone.Date(3) + ",00:00:00,AD,0,0,1000,0.50,50,0,0,0");
	}

	/** Leaves the award pages of the worked example with fire, checking the medal and level each one shows. */
	static void PassWorkedExampleAwards(Phone phone) {
		phone.Let("medals", "PSystem.l_pEngine.m_menuPages[4]");
		for (int[] award : WORKED_EXAMPLE_AWARDS) {
			phone.WaitPage(12);
			assertEquals("medal on the award page", award[0], phone.Int("$medals.m_currentMedal"));
			assertEquals("level on the award page", award[1], phone.Int(KEEPER + ".m_medalAchieved[" + award[0] + "]"));
			phone.Key(Phone.FIRE);
		}
		phone.WaitPage(1);
	}

	/**
	 * Starts the quiz on the quiz page (7) and answers the ten questions: the first nRight with the key
	 * the page scores as right (from the question's answer order), the others with a wrong key.
	 * Returns the wall time in seconds from the start key until the results page (14) is shown.
	 */
	static double RunQuiz(Phone phone, int nRight) {
		phone.Let("questions", "PSystem.l_pEngine.m_menuPages[13]");
		long start = System.currentTimeMillis();
		phone.Key(Phone.SOFT_RIGHT);
		for (int q = 0; q < 10; q++) {
			long end = System.currentTimeMillis() + 30000;
			while (phone.Int("$questions.m_questionCount") != q) {
				assertTrue("question " + q + " never shown", System.currentTimeMillis() < end);
				Phone.Sleep(50);
			}
			int id = phone.Int("$questions.m_questionID[" + q + "]");
			// ORDER_123/132 put the right answer in slot 1, ORDER_213/312 in slot 2, ORDER_231/321 in slot 3
			int right = '1' + phone.Int("QuizQuestionsMenuPage.m_answerOrder[" + id + "]") / 2;
			phone.Key(q < nRight ? right : '1' + (right - '1' + 1) % 3);
			assertEquals("question " + q + " scored", q < nRight,
					Boolean.parseBoolean(phone.Get("$questions.m_bAnswersCorrect[" + q + "]")));
		}
		phone.WaitPage(14);
		return (System.currentTimeMillis() - start) / 1000.0;
	}

	/** Job 5: the medal info page steps through the 12 medals; details show the best values of the worked example. */
	@Test
	public void MedalPagesStepThroughTheMedalsAndShowTheBestValues() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			PassWorkedExampleAwards(phone);
			phone.Key(Phone.DOWN, Phone.DOWN, Phone.FIRE);
			phone.WaitPage(10);
			assertEquals(0, phone.Int("$medals.m_desiredMedal"));

			phone.Key(Phone.LEFT);
			phone.WaitPage(10);
			assertEquals("left stops at the first medal", 0, phone.Int("$medals.m_desiredMedal"));
			for (int medal = 1; medal < 12; medal++) {
				phone.Key(Phone.RIGHT);
				phone.WaitPage(10);
				assertEquals(medal, phone.Int("$medals.m_desiredMedal"));
				assertEquals("shown medal", medal, phone.Int("$medals.m_currentMedal"));
			}
			phone.Key(Phone.RIGHT);
			phone.WaitPage(10);
			assertEquals("right stops at the last medal", 11, phone.Int("$medals.m_desiredMedal"));
			for (int medal = 10; medal >= VAGABOND; medal--) {
				phone.Key(Phone.LEFT);
				phone.WaitPage(10);
				assertEquals(medal, phone.Int("$medals.m_desiredMedal"));
			}

			phone.Key(Phone.FIRE);
			phone.WaitPage(11);
			phone.Let("details", "PSystem.l_pEngine.m_menuPages[11]");
			assertEquals(VAGABOND, phone.Int("$medals.m_currentMedal"));
			assertTrue("Vagabond's info text", phone.Get("Translator.GetTranslatedString(" + (99 + VAGABOND) + ")")
					.startsWith(phone.Get("$details.m_infoMLT.GetByIndex(0)")));
			// best day: 12000 steps (6 days ago); gold
			assertEquals("12000", phone.Get(KEEPER + ".GetRequirementString(" + VAGABOND + ",0)"));
			assertEquals(GOLD, phone.Int(KEEPER + ".m_medalAchieved[" + VAGABOND + "]"));

			phone.Key(Phone.RIGHT);
			phone.WaitPage(11);
			assertEquals(WANDERER, phone.Int("$medals.m_desiredMedal"));
			assertEquals(WANDERER, phone.Int("$medals.m_currentMedal"));
			assertTrue("Wanderer's info text", phone.Get("Translator.GetTranslatedString(" + (99 + WANDERER) + ")")
					.startsWith(phone.Get("$details.m_infoMLT.GetByIndex(0)")));
			// all steps: 8000 + 12000 + 6000 + 10000; bronze
			assertEquals("36000", phone.Get(KEEPER + ".GetRequirementString(" + WANDERER + ",0)"));
			assertEquals(BRONZE, phone.Int(KEEPER + ".m_medalAchieved[" + WANDERER + "]"));

			phone.Key(Phone.FIRE);
			phone.WaitPage(10);
			assertEquals(WANDERER, phone.Int("$medals.m_desiredMedal"));
		}
	}

	/** Job 6: one award page per medal won, levels saved, no award again after a restart. */
	@Test
	public void AwardPagesShowEachNewMedalOnce() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		int[] levels = new int[12];
		for (int[] award : WORKED_EXAMPLE_AWARDS)
			levels[award[0]] = award[1];
		try (Phone phone = Phone.Start(home)) {
			PassWorkedExampleAwards(phone);
			for (int medal = 0; medal < 12; medal++)
				assertEquals("achieved medal " + medal, levels[medal], phone.Int(KEEPER + ".m_medalAchieved[" + medal + "]"));
		}
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			for (int medal = 0; medal < 12; medal++)
				assertEquals("saved medal " + medal, levels[medal], phone.Int(KEEPER + ".m_medalAchieved[" + medal + "]"));
			assertFalse(Boolean.parseBoolean(phone.Get(KEEPER + ".IsAwarded()")));
		}
	}

	/** Job 7: trivia shows the next fact with the right soft key, wraps after 25, scrolls, and fire opens the quiz page. */
	@Test
	public void TriviaShowsEachFactAndOpensTheQuiz() throws Exception {
		Path home = Phone.NewHome();
		WriteQuietDay(home);
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			phone.Key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
			phone.WaitPage(5);
			phone.Let("trivia", "PSystem.l_pEngine.m_menuPages[5]");
			Set<String> facts = new HashSet<>();
			for (int q = 0; q < 25; q++)
				facts.add(phone.Get("Translator.GetTranslatedString(" + (316 + q) + ")"));

			Set<String> shown = new HashSet<>();
			assertEquals(0, phone.Int("$trivia.m_index"));
			for (int q = 0; q < 25; q++) {
				String fact = phone.Get("$trivia.m_triviaList.GetByIndex(" + q + ")");
				assertTrue("fact shown", fact.startsWith(phone.Get("$trivia.m_multiLineText.GetByIndex(0)")));
				shown.add(fact);
				phone.Key(Phone.SOFT_RIGHT);
				phone.WaitPage(5);
				assertEquals("fact index", (q + 1) % 25, phone.Int("$trivia.m_index"));
				assertEquals(0, phone.Int("$trivia.m_scrollbar.GetValue()"));
				assertEquals(phone.Int("$trivia.m_multiLineText.GetLength()"), phone.Int("$trivia.m_scrollbar.GetLength()"));
			}
			assertEquals("all 25 facts, each once", facts, shown);
			assertTrue("back at the first fact", phone.Get("$trivia.m_triviaList.GetByIndex(0)")
					.startsWith(phone.Get("$trivia.m_multiLineText.GetByIndex(0)")));

			// down scrolls until the last page of lines is full, up scrolls back
			int bottom = Math.max(0, phone.Int("$trivia.m_multiLineText.GetLength()") - phone.Int("$trivia.m_scrollbar.GetPageSize()"));
			for (int q = 0; q <= bottom; q++)
				phone.Key(Phone.DOWN);
			assertEquals(bottom, phone.Int("$trivia.m_scrollbar.GetValue()"));
			phone.Key(Phone.UP);
			assertEquals(Math.max(0, bottom - 1), phone.Int("$trivia.m_scrollbar.GetValue()"));

			// a word too wide for the box gets a line of its own, in the facts as in the quiz texts
			// (the placeholder font's widths are negative: -1000 is a box narrower than any word)
			phone.Get("$trivia.CreateMultilineText(\"Run far\",-1000,$trivia.m_smallFont)");
			assertEquals(2, phone.Int("$trivia.m_multiLineText.GetLength()"));
			assertEquals(2, phone.Int("QuizMenuPage.CreateMultilineText(\"Run far\",-1000,$trivia.m_smallFont).GetLength()"));

			phone.Key(Phone.FIRE);
			phone.WaitPage(7);
		}
	}

	/** Job 8: a quiz with 8 right answers is a hiscore and wins QuizMaster bronze; a worse run changes nothing. */
	@Test
	public void QuizSavesTheHiscoreAndAwardsQuizMaster() throws Exception {
		Path home = Phone.NewHome();
		WriteQuietDay(home);
		float time;
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			phone.Key(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
			phone.WaitPage(5);
			phone.Key(Phone.FIRE);
			phone.WaitPage(7);
			double wall = RunQuiz(phone, 8);
			phone.Let("results", "PSystem.l_pEngine.m_menuPages[14]");
			assertEquals(8, phone.Int("$results.m_nCorrectAnswers"));
			time = phone.Float("$results.m_time");
			// each of the ten answers blinks 2 s (less a frame) before the next question; the time counts whole seconds, in hours
			assertTrue("quiz time " + time * 3600 + " s, wall " + wall + " s", time * 3600 >= 19 - 0.01 && time * 3600 <= wall + 0.01);
			assertTrue("within 2 minutes", time <= 2 / 60f);
			assertTrue(Boolean.parseBoolean(phone.Get("$results.m_bHiscore")));
			assertTrue(Boolean.parseBoolean(phone.Get("$results.m_bMedal")));
			assertEquals(8, phone.Int(KEEPER + ".m_nQuizCorrect"));
			assertEquals(time, phone.Float(KEEPER + ".m_fQuizTime"), 1e-6f);

			phone.Key(Phone.FIRE);
			phone.WaitPage(12);
			assertEquals(QUIZMASTER, phone.Int("PSystem.l_pEngine.m_menuPages[4].m_currentMedal"));
			assertEquals(BRONZE, phone.Int(KEEPER + ".m_medalAchieved[" + QUIZMASTER + "]"));
			phone.Key(Phone.FIRE);
			phone.WaitPage(1);

			// a run with no right answer: no hiscore, no medal, back to the quiz page
			phone.Key(Phone.FIRE);
			phone.WaitPage(5);
			phone.Key(Phone.FIRE);
			phone.WaitPage(7);
			RunQuiz(phone, 0);
			assertEquals(0, phone.Int("$results.m_nCorrectAnswers"));
			assertFalse(Boolean.parseBoolean(phone.Get("$results.m_bHiscore")));
			assertFalse(Boolean.parseBoolean(phone.Get("$results.m_bMedal")));
			phone.Key(Phone.FIRE);
			phone.WaitPage(7);
			assertEquals(8, phone.Int(KEEPER + ".m_nQuizCorrect"));
			assertEquals(time, phone.Float(KEEPER + ".m_fQuizTime"), 1e-6f);
		}
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(1);
			assertEquals(8, phone.Int(KEEPER + ".m_nQuizCorrect"));
			assertEquals(time, phone.Float(KEEPER + ".m_fQuizTime"), 1e-6f);
			assertEquals(BRONZE, phone.Int(KEEPER + ".m_medalAchieved[" + QUIZMASTER + "]"));
		}
	}
}
