package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.nio.file.Path;

import org.junit.Test;

/** The start job: splash, import, then the award page (data that wins medals) or the error page. */
public class StartTest {
	@Test
	public void StartImportsTheFileAndLeavesTheUpdatePage() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = Phone.Start(home)) {
			phone.WaitPage(12);
			assertEquals(3, phone.Int("DataHandler.theDataHandler.m_totalData.m_nTrainingSessions"));
			// every display id the pages ask for has its line in /English.txt
			for (int id = 1; id <= 340; id++)
				assertNotEquals("display id " + id, "NO STRING", phone.Get("Translator.GetTranslatedString(" + id + ")"));
		}
	}

	@Test
	public void StartWithoutImportFileShowsTheErrorPage() throws Exception {
		try (Phone phone = Phone.Start(Phone.NewHome())) {
			phone.WaitPage(15);
		}
	}

	@Test
	public void KeyDuringTheFirstSplashIsDropped() throws Exception {
		Path home = Phone.NewHome();
		Phone.WriteWorkedExample(home);
		try (Phone phone = new Phone(home)) {
			// the pages are made a second after the start
			assertEquals("null", phone.Get("PSystem.l_pEngine.m_currentMenuPage"));
			phone.KeyNow(Phone.FIRE);
			phone.WaitPage(12);
			// the key did not end the thread that hands keys on
			assertFalse(phone.Log(), phone.Log().contains("Exception in thread \"event-thread\""));
			phone.LeaveAwards();
		}
	}
}
