package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;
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
}
