/*
 * Loads one language's UI strings from a quoted-line text file and serves them by integer id to
 * the rest of the program. Init picks the language from the first two letters of the device locale
 * and reads that language's file into a temporary list indexed by TEXTID constants. It then copies
 * each entry into the slot given by the matching display id through AddTranslatedString.
 * GetTranslatedString runs Init on first use and reads the current language's vector, falling back
 * to "NO STRING". All state is static and shared, and Init is the only place that links file
 * positions (TEXTID_*) to display slots.
 */
package se.melterel.sports.pockettrainer;

import com.aldabex.libpbx.PSystem;

import java.util.Vector;

/**
 * Holds only static members, so callers use it through the class name; the abstract modifier keeps
 * it from being created with new directly.
 */
public abstract class Translator {	

	/**
	 * Language ids double as indexes into langfiles and m_languages, so they must stay contiguous
	 * from 0 to LANGUAGE_COUNT - 1 and in the same order as the file table.
	 */
	public static final int LANGUAGE_CanadianFrench = 0;
	public static final int LANGUAGE_Danish = 1;
	public static final int LANGUAGE_Dutch = 2;
	public static final int LANGUAGE_English = 3;
	public static final int LANGUAGE_Finnish = 4;
	public static final int LANGUAGE_French= 5;
	public static final int LANGUAGE_German= 6;
	public static final int LANGUAGE_Icelandic= 7;
	public static final int LANGUAGE_Italian= 8;
	public static final int LANGUAGE_LatinAmerican= 9;
	public static final int LANGUAGE_Norwegian= 10;
	public static final int LANGUAGE_PortBras= 11;
	public static final int LANGUAGE_Portuguese= 12;
	public static final int LANGUAGE_Spanish= 13;
	public static final int LANGUAGE_Swedish= 14;
	public static final int LANGUAGE_AmericanEnglish= 15;
	/**
	 * Sizes m_languages and bounds the check in SetLanguage; it must equal both the number of
	 * language constants and the length of langfiles, 16 here.
	 */
	public static final int LANGUAGE_COUNT= 16;

	/**
	 * Translation file for each language, at the index of its language constant:
	 * langfiles[LANGUAGE_English] is "/English.txt" and langfiles[LANGUAGE_AmericanEnglish] is
	 * "/US_Engli.txt". Init reads only the entry for the chosen language, so adding a language
	 * means adding a constant, a path here in the same position, and raising LANGUAGE_COUNT.
	 */
	public static final String[] langfiles = 
	{
		"/Canfren.txt",
		"/Danish.txt",
		"/Dutch.txt",
		"/English.txt",
		"/Finnish.txt",
		"/French.txt",
		"/German.txt",
		"/Icelandi.txt",
		"/Italian.txt",
		"/Latiname.txt",
		"/Norwegia.txt",
		"/Portbras.txt",
		"/Portugue.txt",
		"/Spanish.txt",
		"/Swedish.txt",
		"/US_Engli.txt",
	};
		

	/**
	 * Display ids are the slots that GetTranslatedString looks up; callers pass these, not the
	 * TEXTID values. They start at 1, so slot 0 is never filled and a lookup of 0 returns "NO
	 * STRING". Each must be unique and below QUIZ_first_question, because slots from 116 upwards
	 * belong to the quiz and trivia blocks.
	 */
	public static final int DIAG_Session = 1;
	public static final int DIAG_Days = 2;
	public static final int DIAG_Weeks = 3;
	public static final int DIAG_Months = 4;
	public static final int DIAG_Years = 5;
	public static final int DIAG_TimeTrained = 6;
	public static final int DIAG_Sessions = 7;
	public static final int DIAG_TotalCal = 8;
	public static final int DIAG_Footsteps = 9;
	public static final int DIAG_Distance = 10;
	public static final int DIAG_Speed = 11;
	public static final int DIAG_diagram = 12;
	public static final int DIAG_analyze = 13;
	public static final int DIAG_Diagrams = 14;
	/**
	 * Unit labels share the numbering of the screen labels; the group is not contiguous, since
	 * UNIT_mpm is 70 and UNIT_mpk is 111, and that is harmless because Init copies each id with
	 * its own call.
	 */
	public static final int UNIT_hours = 15;
	public static final int UNIT_km = 16;
	public static final int UNIT_mi = 17;
	public static final int UNIT_mps = 18;
	public static final int UNIT_kph = 19;
	public static final int UNIT_mph = 20;
	public static final int UNIT_kcal = 21;
	public static final int UNIT_kj = 22;
	public static final int UNIT_steps = 23;
	public static final int UNIT_sessions = 24;
	public static final int UNIT_min = 25;
	public static final int UPDA_Update = 26;
	public static final int UPDA_updating = 27;
	public static final int MAIN_MainMenu = 28;
	public static final int MAIN_Quit = 29;
	public static final int RESU_Results = 30;
	public static final int RESU_TotalTrainSessions = 31;
	public static final int RESU_TotalTrainingMileage = 32;
	public static final int RESU_TotalTrainingTime = 33;
	public static final int RESU_TotalTrainingEnergy = 34;
	public static final int RESU_TotalStepCount = 35;
	public static final int RESU_TotalMileage = 36;
	public static final int RESU_AverageSteps = 37;
	public static final int RESU_AverageMileage = 38;
	public static final int RESU_AverageTraining = 39;
	public static final int RESU_AverageEnergy = 40;
	public static final int RESU_detailed = 41;
	public static final int DETA_Results = 42;
	public static final int DETA_overview = 43;
	public static final int DETA_Duration = 44;
	public static final int DETA_Distance = 45;
	public static final int DETA_Steps = 46;
	public static final int DETA_Energy = 47;
	public static final int DETA_Laps = 48;
	public static final int MEDA_Medals = 49;
	public static final int MEDA_overview = 50;
	public static final int MEDA_details = 51;
	public static final int MEDA_Fitness = 52;
	public static final int MEDA_TotalFitness = 53;
	public static final int MEDA_EnergyBoost = 54;
	public static final int MEDA_WeightWatcher = 55;
	public static final int MEDA_Vagabond = 56;
	public static final int MEDA_Wanderer = 57;
	public static final int MEDA_Jogger = 58;
	public static final int MEDA_Endurance = 59;
	public static final int MEDA_Runner = 60;
	public static final int MEDA_Sprinter = 61;
	public static final int MEDA_AroundTheWorld = 62;
	public static final int MEDA_QuizMaster = 63;
	public static final int OPTI_Options = 64;
	public static final int OPTI_ResetData = 65;
	public static final int OPTI_AreYouSure = 66;
	public static final int OPTI_Yes = 67;
	public static final int OPTI_No = 68;
	public static final int INIT_Entering1 = 69;
	/**
	 * Out of sequence with the other UNIT ids; a new display id just needs a free number below 116
	 * and its own AddTranslatedString line in Init.
	 */
	public static final int UNIT_mpm = 70;
	public static final int AWAR_Award = 71;
	public static final int AWAR_Congrats = 72;
	public static final int AWAR_continue = 73;
	/**
	 * Fixed quiz screen labels; the questions and answers themselves are not among these but fill
	 * the block that starts at QUIZ_first_question.
	 */
	public static final int QUIZ_QuizInfo = 74;
	public static final int QUIZ_QuizInfoText = 75;
	public static final int QUIZ_Answers = 76;
	public static final int QUIZ_Time = 77;
	public static final int QUIZ_Hiscore = 78;
	public static final int QUIZ_start = 79;
	public static final int QUIZ_exit = 80;
	public static final int QUIZ_continue = 81;
	public static final int QUIZ_ResNoAward = 82;
	public static final int QUIZ_ResHiscore = 83;
	public static final int QUIZ_ResMedal = 84;
	/**
	 * Fixed trivia screen labels; the facts themselves use the block that starts at
	 * TRIV_first_fact.
	 */
	public static final int TRIV_Trivia = 85;
	public static final int TRIV_quiz = 86;
	public static final int TRIV_next = 87;
	public static final int TRIV_Didyouknow = 88;
	public static final int TRIV_facts = 89;
	public static final int STND_back = 90;
	public static final int STND_info = 91;
	public static final int STND_save = 92;
	public static final int STND_undo = 93;
	public static final int STND_change = 94;
	public static final int STND_select = 95;
	public static final int STND_Gold = 96;
	public static final int STND_Silver = 97;
	public static final int STND_Bronze = 98;
	public static final int STND_Info_Fitness = 99;
	public static final int STND_Info_TotalFitness = 100;
	public static final int STND_Info_EnergyBoost = 101;
	public static final int STND_Info_WeightWatcher = 102;
	public static final int STND_Info_Vagabond = 103;
	public static final int STND_Info_Wanderer = 104;
	public static final int STND_Info_Jogger = 105;
	public static final int STND_Info_Endurance = 106;
	public static final int STND_Info_Runner = 107;
	public static final int STND_Info_Sprinter = 108;
	public static final int STND_Info_AroundTheWorld = 109;
	public static final int STND_Info_QuizMaster = 110;
	public static final int UNIT_mpk = 111;
	/**
	 * ERROR_retry (115) is the highest fixed display id, one below QUIZ_first_question; a new
	 * fixed string numbered past it would land on the first quiz slot unless QUIZ_first_question
	 * moves up.
	 */
	public static final int ERROR_Error = 112;	
	public static final int ERROR_Msg = 113;
	public static final int ERROR_Sure = 114;
	public static final int ERROR_retry = 115;

	/**
	 * Quiz slots start here and take four consecutive slots per question: the question, then its
	 * three answers. Question q, counting from 0, occupies 116 + 4q to 119 + 4q, so the last one,
	 * q = 49, ends at 315.
	 */
	public static final int QUIZ_first_question = 116;
	/**
	 * Number of questions Init copies; question_reorder must hold four entries for each, 200 here,
	 * or the copy loop reads past its end.
	 */
	public static final int QUIZ_question_count = 50;
	
	/**
	 * First trivia slot, right after the quiz block: 116 + 50 * 4 = 316. With 25 facts the trivia
	 * slots run from 316 to 340.
	 */
	public static final int TRIV_first_fact = QUIZ_first_question + QUIZ_question_count * 4;
	/**
	 * Matches the length of fact_reorder. The loading loop in Init runs this many times, so a
	 * larger value reads past the end of that table.
	 */
	public static final int TRIV_fact_count = 25;

	/**
	 * Set at the start of Init; GetTranslatedString checks it so that Init runs once, on the first
	 * lookup.
	 */
	static boolean m_bInitialized = false;

	/**
	 * Index into m_languages that GetTranslatedString reads. Init overwrites it from the device
	 * locale, so a value set through SetLanguage before the first lookup is replaced.
	 */
	protected static int m_currentLanguage = LANGUAGE_English;
	/**
	 * One vector of strings per language, indexed by display id. Init recreates all 16 but fills
	 * only the one for the chosen language; the rest stay empty unless AddTranslatedString is
	 * called for them.
	 */
	public static Vector[] m_languages = new Vector[LANGUAGE_COUNT];

	/**
	 * Chooses the language, reads its file and builds the string table, in that order, because the
	 * table index and the file name both come from the language choice. Calling it again discards
	 * every vector built before, including strings added by other callers.
	 */
	public static void Init()
	{
		// Set before loading rather than after, so a GetTranslatedString call made while this
		// method runs does not start a second Init; it also means GetTranslatedString does not try
		// Init again if loading stops part way.
		m_bInitialized = true;
		// MIDP system property holding the device locale, such as "en-US" or "sv_SE"; it can be
		// null on devices that do not set it.
		String locale = System.getProperty("microedition.locale");
		// Passes the raw value, even when null, to PSystem.Info before any check on it.
		PSystem.Info(locale);

		// Only the two-letter prefix is used, so "pt_BR" and "pt_PT" both give LANGUAGE_Portuguese
		// and "fr_CA" gives LANGUAGE_French. The regional languages (Canadian French, Latin
		// American, Brazilian Portuguese, American English) are never chosen here, and any prefix
		// not listed falls back to English.
		if (locale != null && locale.length() >= 2)
		{
			// The comparison is case-sensitive, so a locale such as "DE-de" does not match "de"
			// and ends in the English fallback.
			if ( locale.substring(0, 2).compareTo("en") == 0 )
				m_currentLanguage = LANGUAGE_English;
			else if ( locale.substring(0, 2).compareTo("it") == 0 )
				m_currentLanguage = LANGUAGE_Italian;
			else if ( locale.substring(0, 2).compareTo("fr") == 0 )
				m_currentLanguage = LANGUAGE_French;
			else if ( locale.substring(0, 2).compareTo("es") == 0 )
				m_currentLanguage = LANGUAGE_Spanish;
			else if ( locale.substring(0, 2).compareTo("de") == 0 )
				m_currentLanguage = LANGUAGE_German;			
			else if ( locale.substring(0, 2).compareTo("sv") == 0 )
				m_currentLanguage = LANGUAGE_Swedish;
			else if ( locale.substring(0, 2).compareTo("nl") == 0 )
				m_currentLanguage = LANGUAGE_Dutch;
			else if ( locale.substring(0, 2).compareTo("da") == 0 )
				m_currentLanguage = LANGUAGE_Danish;
			else if ( locale.substring(0, 2).compareTo("no") == 0 )
				m_currentLanguage = LANGUAGE_Norwegian;
			else if ( locale.substring(0, 2).compareTo("pt") == 0 )
				m_currentLanguage = LANGUAGE_Portuguese;
			else if ( locale.substring(0, 2).compareTo("fi") == 0 )
				m_currentLanguage = LANGUAGE_Finnish;
			else if ( locale.substring(0, 2).compareTo("is") == 0 )
				m_currentLanguage = LANGUAGE_Icelandic;
			else
				m_currentLanguage = LANGUAGE_English;
		}
		else
		{
			// Fallback for a missing locale or one shorter than two characters, the same language
			// as the unmatched-prefix case.
			m_currentLanguage = LANGUAGE_English;
		}

		// A fresh empty vector per language; AddTranslatedString grows whichever one it writes to.
		for (int q = 0; q < LANGUAGE_COUNT; q++)
		{
			m_languages[q] = new Vector();
		}

		{
			// Whole file content as one string; the loop below splits it on '\n' itself.
			String fileText = As3dIoUtil.bytesFromFile(langfiles[m_currentLanguage]); 
			// Built so that list position equals the TEXTID value: the two placeholders fill
			// positions 0 and 1, so the first quoted line of the file lands at position 2,
			// TEXTID_AWAR_AWARD, the second at 3, TEXTID_AWAR_CONGRATS, and so on. The line order
			// of every translation file must therefore match the TEXTID numbering.
			Vector templist = new Vector();
			// Placeholders at TEXTID_DEFAULT and TEXTID_UNUSED; no display id is copied from
			// either, so their text never reaches a screen through Init.
			templist.addElement(new String("NOSTRING"));
			templist.addElement(new String("UNUSED"));

			{
				// Start of the current line within fileText, moved past each '\n' as lines are
				// consumed.
				int currIndex = 0;

				// Each line carries one string between the first and the last double quote
				while ( true )
				{
					// A line ends at the next '\n'. Text after the last '\n' is never read, so a
					// file must end with a newline or its final string is lost.
					int lastIndex = fileText.indexOf('\n', currIndex);
					if (lastIndex == -1) break;
					// The line excludes the '\n'; a '\r' from Windows line endings stays in, but
					// it follows the closing quote and is cut off by the substring below.
					String line=fileText.substring(currIndex, lastIndex);

					int strbegin = line.indexOf('\"');
					int strend = line.lastIndexOf('\"');
					// The first line with no quote, a blank line for example, ends reading, so
					// every string after it is dropped; entries must not be separated by blank or
					// comment lines.
					if ( strbegin == -1 || strend == -1 )
						break;
					// From begin + 1 up to end, exclusive, drops both quotes; an empty pair ""
					// yields an empty string.
					String str = line.substring(strbegin+1, strend);					
					templist.addElement(str);
					// Skips the '\n' so the next search starts on the following line.
					currIndex = lastIndex+1;
				}	
				
				
				// A complete file holds 340 quoted lines, giving 2 + 340 = 342 = TEXTID_COUNT
				// entries. A mismatch only produces a warning and loading goes on; the elementAt
				// calls below need every TEXTID they use to exist in the list, and one past its
				// end throws ArrayIndexOutOfBoundsException.
				if ( templist.size() != TEXTID_COUNT )
					PSystem.Warning("Invalid number of strings in translation file!");
				else
					PSystem.Info("Valid number of strings in translation file...");
				
			
				// From here each fixed display id receives the file string at its TEXTID position;
				// the two orders differ, so this table is their only link, and a new string needs
				// a constant in each space plus one line here.
				AddTranslatedString(m_currentLanguage, DIAG_Session, (String)templist.elementAt(TEXTID_DIAG_SESSION));
				AddTranslatedString(m_currentLanguage, DIAG_Days, (String)templist.elementAt(TEXTID_DIAG_DAYS));
				AddTranslatedString(m_currentLanguage, DIAG_Weeks, (String)templist.elementAt(TEXTID_DIAG_WEEKS));
				AddTranslatedString(m_currentLanguage, DIAG_Months, (String)templist.elementAt(TEXTID_DIAG_MONTHS));
				AddTranslatedString(m_currentLanguage, DIAG_Years, (String)templist.elementAt(TEXTID_DIAG_YEARS));
				AddTranslatedString(m_currentLanguage, DIAG_TimeTrained, (String)templist.elementAt(TEXTID_DIAG_TIMETRAINED));
				AddTranslatedString(m_currentLanguage, DIAG_Sessions, (String)templist.elementAt(TEXTID_DIAG_SESSIONS));
				AddTranslatedString(m_currentLanguage, DIAG_TotalCal, (String)templist.elementAt(TEXTID_DIAG_TOTALCAL));
				AddTranslatedString(m_currentLanguage, DIAG_Footsteps, (String)templist.elementAt(TEXTID_DIAG_FOOTSTEPS));
				AddTranslatedString(m_currentLanguage, DIAG_Distance, (String)templist.elementAt(TEXTID_DIAG_DISTANCE));
				AddTranslatedString(m_currentLanguage, DIAG_Speed, (String)templist.elementAt(TEXTID_DIAG_SPEED));
				AddTranslatedString(m_currentLanguage, DIAG_diagram, (String)templist.elementAt(TEXTID_DIAG_DIAGRAM));
				AddTranslatedString(m_currentLanguage, DIAG_analyze, (String)templist.elementAt(TEXTID_DIAG_ANALYZE));
				AddTranslatedString(m_currentLanguage, DIAG_Diagrams, (String)templist.elementAt(TEXTID_DIAG_DIAGRAMS));
				AddTranslatedString(m_currentLanguage, UNIT_hours, (String)templist.elementAt(TEXTID_UNIT_HOURS));
				AddTranslatedString(m_currentLanguage, UNIT_km, (String)templist.elementAt(TEXTID_UNIT_KM));
				AddTranslatedString(m_currentLanguage, UNIT_mi, (String)templist.elementAt(TEXTID_UNIT_MI));
				AddTranslatedString(m_currentLanguage, UNIT_mps, (String)templist.elementAt(TEXTID_UNIT_MPS));
				AddTranslatedString(m_currentLanguage, UNIT_kph, (String)templist.elementAt(TEXTID_UNIT_KPH));
				AddTranslatedString(m_currentLanguage, UNIT_mph, (String)templist.elementAt(TEXTID_UNIT_MPH));
				AddTranslatedString(m_currentLanguage, UNIT_kcal, (String)templist.elementAt(TEXTID_UNIT_KCAL));
				AddTranslatedString(m_currentLanguage, UNIT_kj, (String)templist.elementAt(TEXTID_UNIT_KJ));
				AddTranslatedString(m_currentLanguage, UNIT_steps, (String)templist.elementAt(TEXTID_UNIT_STEPS));
				AddTranslatedString(m_currentLanguage, UNIT_sessions, (String)templist.elementAt(TEXTID_UNIT_SESSIONS));
				AddTranslatedString(m_currentLanguage, UNIT_min, (String)templist.elementAt(TEXTID_UNIT_MIN));
				AddTranslatedString(m_currentLanguage, UPDA_Update, (String)templist.elementAt(TEXTID_UPDA_UPDATE));
				AddTranslatedString(m_currentLanguage, UPDA_updating, (String)templist.elementAt(TEXTID_UPDA_UPDATING));
				AddTranslatedString(m_currentLanguage, MAIN_MainMenu, (String)templist.elementAt(TEXTID_MAIN_MAINMENU));
				AddTranslatedString(m_currentLanguage, MAIN_Quit, (String)templist.elementAt(TEXTID_MAIN_QUIT));
				AddTranslatedString(m_currentLanguage, RESU_Results, (String)templist.elementAt(TEXTID_RESU_RESULTS));
				AddTranslatedString(m_currentLanguage, RESU_TotalTrainSessions, (String)templist.elementAt(TEXTID_RESU_TOTALTRAINSESSIONS));
				AddTranslatedString(m_currentLanguage, RESU_TotalTrainingMileage, (String)templist.elementAt(TEXTID_RESU_TOTALTRAININGMILEAGE));
				AddTranslatedString(m_currentLanguage, RESU_TotalTrainingTime, (String)templist.elementAt(TEXTID_RESU_TOTALTRAININGTIME));
				AddTranslatedString(m_currentLanguage, RESU_TotalTrainingEnergy, (String)templist.elementAt(TEXTID_RESU_TOTALTRAININGENERGY));
				AddTranslatedString(m_currentLanguage, RESU_TotalStepCount, (String)templist.elementAt(TEXTID_RESU_TOTALSTEPCOUNT));
				AddTranslatedString(m_currentLanguage, RESU_TotalMileage, (String)templist.elementAt(TEXTID_RESU_TOTALMILEAGE));
				AddTranslatedString(m_currentLanguage, RESU_AverageSteps, (String)templist.elementAt(TEXTID_RESU_AVERAGESTEPS));
				AddTranslatedString(m_currentLanguage, RESU_AverageMileage, (String)templist.elementAt(TEXTID_RESU_AVERAGEMILEAGE));
				AddTranslatedString(m_currentLanguage, RESU_AverageTraining, (String)templist.elementAt(TEXTID_RESU_AVERAGETRAINING));
				AddTranslatedString(m_currentLanguage, RESU_AverageEnergy, (String)templist.elementAt(TEXTID_RESU_AVERAGEENERGY));
				AddTranslatedString(m_currentLanguage, RESU_detailed, (String)templist.elementAt(TEXTID_RESU_DETAILED));
				// DETA_Results takes TEXTID_RESU_RESULTS, so the details and results screens show
				// the same translated word from a single file line.
				AddTranslatedString(m_currentLanguage, DETA_Results, (String)templist.elementAt(TEXTID_RESU_RESULTS));
				AddTranslatedString(m_currentLanguage, DETA_overview, (String)templist.elementAt(TEXTID_DETA_OVERVIEW));
				AddTranslatedString(m_currentLanguage, DETA_Duration, (String)templist.elementAt(TEXTID_DETA_DURATION));
				AddTranslatedString(m_currentLanguage, DETA_Distance, (String)templist.elementAt(TEXTID_DETA_DISTANCE));
				AddTranslatedString(m_currentLanguage, DETA_Steps, (String)templist.elementAt(TEXTID_DETA_STEPS));
				AddTranslatedString(m_currentLanguage, DETA_Energy, (String)templist.elementAt(TEXTID_DETA_ENERGY));
				AddTranslatedString(m_currentLanguage, DETA_Laps, (String)templist.elementAt(TEXTID_DETA_LAPS));
				AddTranslatedString(m_currentLanguage, MEDA_Medals, (String)templist.elementAt(TEXTID_MEDA_MEDALS));
				AddTranslatedString(m_currentLanguage, MEDA_overview, (String)templist.elementAt(TEXTID_MEDA_OVERVIEW));
				AddTranslatedString(m_currentLanguage, MEDA_details, (String)templist.elementAt(TEXTID_MEDA_DETAILS));
				AddTranslatedString(m_currentLanguage, MEDA_Fitness, (String)templist.elementAt(TEXTID_MEDA_FITNESS));
				AddTranslatedString(m_currentLanguage, MEDA_TotalFitness, (String)templist.elementAt(TEXTID_MEDA_TOTALFITNESS));
				AddTranslatedString(m_currentLanguage, MEDA_EnergyBoost, (String)templist.elementAt(TEXTID_MEDA_ENERGYBOOST));
				AddTranslatedString(m_currentLanguage, MEDA_WeightWatcher, (String)templist.elementAt(TEXTID_MEDA_WEIGHTWATCHER));
				AddTranslatedString(m_currentLanguage, MEDA_Vagabond, (String)templist.elementAt(TEXTID_MEDA_VAGABOND));
				AddTranslatedString(m_currentLanguage, MEDA_Wanderer, (String)templist.elementAt(TEXTID_MEDA_WANDERER));
				AddTranslatedString(m_currentLanguage, MEDA_Jogger, (String)templist.elementAt(TEXTID_MEDA_JOGGER));
				AddTranslatedString(m_currentLanguage, MEDA_Endurance, (String)templist.elementAt(TEXTID_MEDA_ENDURANCE));
				AddTranslatedString(m_currentLanguage, MEDA_Runner, (String)templist.elementAt(TEXTID_MEDA_RUNNER));
				AddTranslatedString(m_currentLanguage, MEDA_Sprinter, (String)templist.elementAt(TEXTID_MEDA_SPRINTER));
				AddTranslatedString(m_currentLanguage, MEDA_AroundTheWorld, (String)templist.elementAt(TEXTID_MEDA_AROUNDTHEWORLD));
				AddTranslatedString(m_currentLanguage, MEDA_QuizMaster, (String)templist.elementAt(TEXTID_MEDA_QUIZMASTER));
				AddTranslatedString(m_currentLanguage, OPTI_Options, (String)templist.elementAt(TEXTID_OPTI_OPTIONS));
				AddTranslatedString(m_currentLanguage, OPTI_ResetData, (String)templist.elementAt(TEXTID_OPTI_RESETDATA));
				AddTranslatedString(m_currentLanguage, OPTI_AreYouSure, (String)templist.elementAt(TEXTID_OPTI_AREYOUSURE));
				AddTranslatedString(m_currentLanguage, OPTI_Yes, (String)templist.elementAt(TEXTID_OPTI_YES));
				AddTranslatedString(m_currentLanguage, OPTI_No, (String)templist.elementAt(TEXTID_OPTI_NO));
				AddTranslatedString(m_currentLanguage, INIT_Entering1, (String)templist.elementAt(TEXTID_INIT_ENTERING1));
				AddTranslatedString(m_currentLanguage, UNIT_mpm, (String)templist.elementAt(TEXTID_UNIT_MPM));
				AddTranslatedString(m_currentLanguage, UNIT_mpk, (String)templist.elementAt(TEXTID_UNIT_MPK));
				AddTranslatedString(m_currentLanguage, AWAR_Award, (String)templist.elementAt(TEXTID_AWAR_AWARD));
				AddTranslatedString(m_currentLanguage, AWAR_Congrats, (String)templist.elementAt(TEXTID_AWAR_CONGRATS));
				AddTranslatedString(m_currentLanguage, AWAR_continue, (String)templist.elementAt(TEXTID_AWAR_CONTINUE));
				AddTranslatedString(m_currentLanguage, QUIZ_QuizInfo, (String)templist.elementAt(TEXTID_QUIZ_QUIZINFO));
				AddTranslatedString(m_currentLanguage, QUIZ_QuizInfoText, (String)templist.elementAt(TEXTID_QUIZ_QUIZINFOTEXT));
				AddTranslatedString(m_currentLanguage, QUIZ_Answers, (String)templist.elementAt(TEXTID_QUIZ_ANSWERS));
				AddTranslatedString(m_currentLanguage, QUIZ_Time, (String)templist.elementAt(TEXTID_QUIZ_TIME));
				AddTranslatedString(m_currentLanguage, QUIZ_Hiscore, (String)templist.elementAt(TEXTID_QUIZ_HISCORE));
				AddTranslatedString(m_currentLanguage, QUIZ_start, (String)templist.elementAt(TEXTID_QUIZ_START));
				AddTranslatedString(m_currentLanguage, QUIZ_exit, (String)templist.elementAt(TEXTID_QUIZ_EXIT));
				AddTranslatedString(m_currentLanguage, QUIZ_continue, (String)templist.elementAt(TEXTID_QUIZ_CONTINUE));
				AddTranslatedString(m_currentLanguage, QUIZ_ResNoAward, (String)templist.elementAt(TEXTID_QUIZ_RESNOAWARD));
				AddTranslatedString(m_currentLanguage, QUIZ_ResHiscore, (String)templist.elementAt(TEXTID_QUIZ_RESHISCORE));
				AddTranslatedString(m_currentLanguage, QUIZ_ResMedal, (String)templist.elementAt(TEXTID_QUIZ_RESMEDAL));
				AddTranslatedString(m_currentLanguage, TRIV_Trivia, (String)templist.elementAt(TEXTID_TRIV_TRIVIA));
				AddTranslatedString(m_currentLanguage, TRIV_quiz, (String)templist.elementAt(TEXTID_TRIV_QUIZ));
				AddTranslatedString(m_currentLanguage, TRIV_next, (String)templist.elementAt(TEXTID_TRIV_NEXT));
				AddTranslatedString(m_currentLanguage, TRIV_Didyouknow, (String)templist.elementAt(TEXTID_TRIV_DIDYOUKNOW));
				AddTranslatedString(m_currentLanguage, TRIV_facts, (String)templist.elementAt(TEXTID_TRIV_FACTS));
				AddTranslatedString(m_currentLanguage, STND_back, (String)templist.elementAt(TEXTID_STND_BACK));
				AddTranslatedString(m_currentLanguage, STND_info, (String)templist.elementAt(TEXTID_STND_INFO));
				AddTranslatedString(m_currentLanguage, STND_save, (String)templist.elementAt(TEXTID_STND_SAVE));
				AddTranslatedString(m_currentLanguage, STND_undo, (String)templist.elementAt(TEXTID_STND_UNDO));
				AddTranslatedString(m_currentLanguage, STND_change, (String)templist.elementAt(TEXTID_STND_CHANGE));
				AddTranslatedString(m_currentLanguage, STND_select, (String)templist.elementAt(TEXTID_STND_SELECT));
				// The medal grades are copied in bronze, silver, gold order, the reverse of their
				// display ids 98, 97, 96; the order of these calls does not matter, since each
				// writes its own slot.
				AddTranslatedString(m_currentLanguage, STND_Bronze, (String)templist.elementAt(TEXTID_STND_BRONZE));
				AddTranslatedString(m_currentLanguage, STND_Silver, (String)templist.elementAt(TEXTID_STND_SILVER));
				AddTranslatedString(m_currentLanguage, STND_Gold, (String)templist.elementAt(TEXTID_STND_GOLD));
				AddTranslatedString(m_currentLanguage, STND_Info_Fitness, (String)templist.elementAt(TEXTID_STND_INFO_FITNESS));
				AddTranslatedString(m_currentLanguage, STND_Info_TotalFitness, (String)templist.elementAt(TEXTID_STND_INFO_TOTALFITNESS));
				AddTranslatedString(m_currentLanguage, STND_Info_EnergyBoost, (String)templist.elementAt(TEXTID_STND_INFO_ENERGYBOOST));
				AddTranslatedString(m_currentLanguage, STND_Info_WeightWatcher, (String)templist.elementAt(TEXTID_STND_INFO_WEIGHTWATCHER));
				AddTranslatedString(m_currentLanguage, STND_Info_Vagabond, (String)templist.elementAt(TEXTID_STND_INFO_VAGABOND));
				AddTranslatedString(m_currentLanguage, STND_Info_Wanderer, (String)templist.elementAt(TEXTID_STND_INFO_WANDERER));
				AddTranslatedString(m_currentLanguage, STND_Info_Jogger, (String)templist.elementAt(TEXTID_STND_INFO_JOGGER));
				AddTranslatedString(m_currentLanguage, STND_Info_Endurance, (String)templist.elementAt(TEXTID_STND_INFO_ENDURANCE));
				AddTranslatedString(m_currentLanguage, STND_Info_Runner, (String)templist.elementAt(TEXTID_STND_INFO_RUNNER));
				AddTranslatedString(m_currentLanguage, STND_Info_Sprinter, (String)templist.elementAt(TEXTID_STND_INFO_SPRINTER));
				AddTranslatedString(m_currentLanguage, STND_Info_AroundTheWorld, (String)templist.elementAt(TEXTID_STND_INFO_AROUNDTHEWORLD));
				AddTranslatedString(m_currentLanguage, STND_Info_QuizMaster, (String)templist.elementAt(TEXTID_STND_INFO_QUIZMASTER));
				AddTranslatedString(m_currentLanguage, ERROR_Error, (String)templist.elementAt(TEXTID_ERROR_ERROR));
				AddTranslatedString(m_currentLanguage, ERROR_Msg, (String)templist.elementAt(TEXTID_ERROR_MSG));
				AddTranslatedString(m_currentLanguage, ERROR_Sure, (String)templist.elementAt(TEXTID_ERROR_SURE));
				AddTranslatedString(m_currentLanguage, ERROR_retry, (String)templist.elementAt(TEXTID_ERROR_RETRY));
				
				// Copies each question and its three answers into four consecutive slots. For q =
				// 2, slots 124 to 127 get the strings at TEXTID_QUIZ_QUESTION3 (244),
				// TEXTID_QUIZ_ANSWER3_1 (134), TEXTID_QUIZ_ANSWER3_2 (135) and
				// TEXTID_QUIZ_ANSWER3_3 (136), which puts the questions in numeric order although
				// their file lines are not.
				for ( int q = 0; q < QUIZ_question_count; q++ )
				{
					// Slot offset and table offset are both q*4 + k, so the k-th entry of question
					// q's group in question_reorder goes to the k-th slot of its block; a group
					// with fewer than four entries would shift every later question.
					AddTranslatedString(m_currentLanguage, QUIZ_first_question + q*4, (String)templist.elementAt(question_reorder[q*4]));
					AddTranslatedString(m_currentLanguage, QUIZ_first_question + q*4+1, (String)templist.elementAt(question_reorder[q*4+1]));
					AddTranslatedString(m_currentLanguage, QUIZ_first_question + q*4+2, (String)templist.elementAt(question_reorder[q*4+2]));
					AddTranslatedString(m_currentLanguage, QUIZ_first_question + q*4+3, (String)templist.elementAt(question_reorder[q*4+3]));
				}
				
				// Copies the facts into slots 316 to 340 in numeric order: q = 0 gives slot 316
				// the string at TEXTID_FACT_1 (26), and q = 1 gives slot 317 the one at
				// TEXTID_FACT_2 (37).
				for ( int q = 0; q < TRIV_fact_count; q++ )
				{					
					// fact_reorder[q] is a TEXTID position and TRIV_first_fact + q is the slot.
					AddTranslatedString(m_currentLanguage, TRIV_first_fact+q, (String)templist.elementAt(fact_reorder[q]));					
				}				
			}
		}
		
		// Requests a collection now that fileText and templist are out of scope; only the language
		// vector still refers to the loaded strings.
		System.gc();
	};	
	
	
	/**
	 * Switches the language GetTranslatedString reads from, without loading anything. Init fills
	 * only the vector of the locale's language, so after switching to another one every lookup
	 * returns "NO STRING" until strings for it are added with AddTranslatedString.
	 */
	public static void SetLanguage(int lang)
	{
		// Out-of-range values are ignored and leave the current language as it was, so this method
		// never stores an invalid index.
		if ( lang < 0 || lang >= LANGUAGE_COUNT)
			return;
		// Only the index changes; the table Init built stays and is read again if its language is
		// selected later.
		m_currentLanguage = lang;
	}

	/**
	 * Stores one string at slot id of a language's vector, replacing any earlier string there. The
	 * vectors exist only after Init has run, so an earlier call throws NullPointerException; the
	 * language must be a valid index and the id non-negative, or the array or vector access
	 * throws.
	 */
	public static void AddTranslatedString(int language, int id, String translation)
	{
		// Grows to 64 slots beyond id rather than to id + 1, so rising ids grow the vector only
		// once every 64. With the calls in Init the size goes 0, 65, 129, 193, 257, 321 and
		// reaches 385 when slot 321 is written. New slots hold null until filled.
		if (m_languages[language].size() <= id)
			m_languages[language].setSize(id+64);

		// setElementAt requires id below the size, which the growth step above ensures.
		m_languages[language].setElementAt(translation, id);
	};

	/**
	 * Returns the string for a display id in the current language; the first call runs Init, so
	 * the file is read on whichever thread asks first. Every missing case gives the same "NO
	 * STRING": a negative id, an id past the vector's end, and a slot never filled, such as 0 or
	 * 341 to 384 after a normal Init.
	 */
	public static String GetTranslatedString(int id)
	{
		// Load the strings lazily on first use
		if ( m_bInitialized == false )
			Translator.Init();

		// Checked before indexing because Vector.elementAt throws on a negative index.
		if (id < 0)
			return "NO STRING";

		// Slots at or past the size were never written; for example id 400 after Init, where the
		// size is 385.
		if ((id >= m_languages[m_currentLanguage].size()))
			return "NO STRING";

		// The cast expects every element to be a String, as AddTranslatedString stores;
		// m_languages is public, so any other writer must keep to that too.
		String ret = (String)(m_languages[m_currentLanguage].elementAt(id));
		// Slots inside the vector but never written, such as slot 0, hold the null left by
		// setSize.
		if (ret == null)
			return "NO STRING";

		return ret;
	};

	/**
	 * File positions: TEXTID n is the (n - 1)th quoted line of the translation file, counting from
	 * 1, because positions 0 and 1 hold the placeholders added in Init. These values only index
	 * templist and are not display ids for GetTranslatedString.
	 */
	public static final int TEXTID_DEFAULT = 0;
	public static final int TEXTID_UNUSED = 1;
	public static final int TEXTID_AWAR_AWARD = 2;
	public static final int TEXTID_AWAR_CONGRATS = 3;
	public static final int TEXTID_AWAR_CONTINUE = 4;
	public static final int TEXTID_DETA_DISTANCE = 5;
	public static final int TEXTID_DETA_DURATION = 6;
	public static final int TEXTID_DETA_ENERGY = 7;
	public static final int TEXTID_DETA_LAPS = 8;
	public static final int TEXTID_DETA_OVERVIEW = 9;
	public static final int TEXTID_DETA_STEPS = 10;
	public static final int TEXTID_DIAG_ANALYZE = 11;
	public static final int TEXTID_DIAG_DAYS = 12;
	public static final int TEXTID_DIAG_DIAGRAM = 13;
	public static final int TEXTID_DIAG_DIAGRAMS = 14;
	public static final int TEXTID_DIAG_DISTANCE = 15;
	public static final int TEXTID_DIAG_FOOTSTEPS = 16;
	public static final int TEXTID_DIAG_MONTHS = 17;
	public static final int TEXTID_DIAG_SESSION = 18;
	public static final int TEXTID_DIAG_SESSIONS = 19;
	public static final int TEXTID_DIAG_SPEED = 20;
	public static final int TEXTID_DIAG_TIMETRAINED = 21;
	public static final int TEXTID_DIAG_TOTALCAL = 22;
	public static final int TEXTID_DIAG_WEEKS = 23;
	public static final int TEXTID_DIAG_YEARS = 24;
	public static final int TEXTID_EXTRA_CHANGE = 25;
	/**
	 * The constants follow the text order of their names, so FACT_10 to FACT_19 sit between FACT_1
	 * and FACT_2; FACT_2 is 37, not 27, and fact_reorder lists them back in numeric order for
	 * Init.
	 */
	public static final int TEXTID_FACT_1 = 26;
	public static final int TEXTID_FACT_10 = 27;
	public static final int TEXTID_FACT_11 = 28;
	public static final int TEXTID_FACT_12 = 29;
	public static final int TEXTID_FACT_13 = 30;
	public static final int TEXTID_FACT_14 = 31;
	public static final int TEXTID_FACT_15 = 32;
	public static final int TEXTID_FACT_16 = 33;
	public static final int TEXTID_FACT_17 = 34;
	public static final int TEXTID_FACT_18 = 35;
	public static final int TEXTID_FACT_19 = 36;
	public static final int TEXTID_FACT_2 = 37;
	public static final int TEXTID_FACT_20 = 38;
	public static final int TEXTID_FACT_21 = 39;
	public static final int TEXTID_FACT_22 = 40;
	public static final int TEXTID_FACT_23 = 41;
	public static final int TEXTID_FACT_24 = 42;
	public static final int TEXTID_FACT_25 = 43;

	/**
	 * FACT_3 to FACT_9 come after FACT_25 by the same name order, ending at 50.
	 */
	public static final int TEXTID_FACT_3 = 44;
	public static final int TEXTID_FACT_4 = 45;
	public static final int TEXTID_FACT_5 = 46;
	public static final int TEXTID_FACT_6 = 47;
	public static final int TEXTID_FACT_7 = 48;
	public static final int TEXTID_FACT_8 = 49;
	public static final int TEXTID_FACT_9 = 50;

	/**
	 * The remaining name-ordered block: INIT, MAIN, MEDA, OPTI, then quiz texts from 74 to 278,
	 * results, standard labels, trivia, units and update texts up to 324.
	 */
	public static final int TEXTID_INIT_ENTERING1 = 51;
	public static final int TEXTID_MAIN_MAINMENU = 52;
	public static final int TEXTID_MAIN_QUIT = 53;
	public static final int TEXTID_MEDA_AROUNDTHEWORLD = 54;
	public static final int TEXTID_MEDA_DETAILS = 55;
	public static final int TEXTID_MEDA_ENDURANCE = 56;
	public static final int TEXTID_MEDA_ENERGYBOOST = 57;
	public static final int TEXTID_MEDA_FITNESS = 58;
	public static final int TEXTID_MEDA_JOGGER = 59;
	public static final int TEXTID_MEDA_MEDALS = 60;
	public static final int TEXTID_MEDA_OVERVIEW = 61;
	public static final int TEXTID_MEDA_QUIZMASTER = 62;
	public static final int TEXTID_MEDA_RUNNER = 63;
	public static final int TEXTID_MEDA_SPRINTER = 64;
	public static final int TEXTID_MEDA_TOTALFITNESS = 65;
	public static final int TEXTID_MEDA_VAGABOND = 66;
	public static final int TEXTID_MEDA_WANDERER = 67;
	public static final int TEXTID_MEDA_WEIGHTWATCHER = 68;
	public static final int TEXTID_OPTI_AREYOUSURE = 69;
	public static final int TEXTID_OPTI_NO = 70;
	public static final int TEXTID_OPTI_OPTIONS = 71;
	public static final int TEXTID_OPTI_RESETDATA = 72;
	public static final int TEXTID_OPTI_YES = 73;
	/**
	 * Quiz answers follow the same name order, ANSWER10 before ANSWER3, and ANSWER1_x and
	 * ANSWER2_x sit at the end instead (325 to 330); question_reorder pairs each question with its
	 * own answers whatever their positions.
	 */
	public static final int TEXTID_QUIZ_ANSWER10_1 = 74;
	public static final int TEXTID_QUIZ_ANSWER10_2 = 75;
	public static final int TEXTID_QUIZ_ANSWER10_3 = 76;
	public static final int TEXTID_QUIZ_ANSWER11_1 = 77;
	public static final int TEXTID_QUIZ_ANSWER11_2 = 78;
	public static final int TEXTID_QUIZ_ANSWER11_3 = 79;
	public static final int TEXTID_QUIZ_ANSWER12_1 = 80;
	public static final int TEXTID_QUIZ_ANSWER12_2 = 81;
	public static final int TEXTID_QUIZ_ANSWER12_3 = 82;
	public static final int TEXTID_QUIZ_ANSWER13_1 = 83;
	public static final int TEXTID_QUIZ_ANSWER13_2 = 84;
	public static final int TEXTID_QUIZ_ANSWER13_3 = 85;
	public static final int TEXTID_QUIZ_ANSWER14_1 = 86;
	public static final int TEXTID_QUIZ_ANSWER14_2 = 87;
	public static final int TEXTID_QUIZ_ANSWER14_3 = 88;
	public static final int TEXTID_QUIZ_ANSWER15_1 = 89;
	public static final int TEXTID_QUIZ_ANSWER15_2 = 90;
	public static final int TEXTID_QUIZ_ANSWER15_3 = 91;
	public static final int TEXTID_QUIZ_ANSWER16_1 = 92;
	public static final int TEXTID_QUIZ_ANSWER16_2 = 93;
	public static final int TEXTID_QUIZ_ANSWER16_3 = 94;
	public static final int TEXTID_QUIZ_ANSWER17_1 = 95;
	public static final int TEXTID_QUIZ_ANSWER17_2 = 96;
	public static final int TEXTID_QUIZ_ANSWER17_3 = 97;
	public static final int TEXTID_QUIZ_ANSWER18_1 = 98;
	public static final int TEXTID_QUIZ_ANSWER18_2 = 99;
	public static final int TEXTID_QUIZ_ANSWER18_3 = 100;
	public static final int TEXTID_QUIZ_ANSWER19_1 = 101;
	public static final int TEXTID_QUIZ_ANSWER19_2 = 102;
	public static final int TEXTID_QUIZ_ANSWER19_3 = 103;
	public static final int TEXTID_QUIZ_ANSWER20_1 = 104;
	public static final int TEXTID_QUIZ_ANSWER20_2 = 105;
	public static final int TEXTID_QUIZ_ANSWER20_3 = 106;
	public static final int TEXTID_QUIZ_ANSWER21_1 = 107;
	public static final int TEXTID_QUIZ_ANSWER21_2 = 108;
	public static final int TEXTID_QUIZ_ANSWER21_3 = 109;
	public static final int TEXTID_QUIZ_ANSWER22_1 = 110;
	public static final int TEXTID_QUIZ_ANSWER22_2 = 111;
	public static final int TEXTID_QUIZ_ANSWER22_3 = 112;
	public static final int TEXTID_QUIZ_ANSWER23_1 = 113;
	public static final int TEXTID_QUIZ_ANSWER23_2 = 114;
	public static final int TEXTID_QUIZ_ANSWER23_3 = 115;
	public static final int TEXTID_QUIZ_ANSWER24_1 = 116;
	public static final int TEXTID_QUIZ_ANSWER24_2 = 117;
	public static final int TEXTID_QUIZ_ANSWER24_3 = 118;
	public static final int TEXTID_QUIZ_ANSWER25_1 = 119;
	public static final int TEXTID_QUIZ_ANSWER25_2 = 120;
	public static final int TEXTID_QUIZ_ANSWER25_3 = 121;
	public static final int TEXTID_QUIZ_ANSWER26_1 = 122;
	public static final int TEXTID_QUIZ_ANSWER26_2 = 123;
	public static final int TEXTID_QUIZ_ANSWER26_3 = 124;
	public static final int TEXTID_QUIZ_ANSWER27_1 = 125;
	public static final int TEXTID_QUIZ_ANSWER27_2 = 126;
	public static final int TEXTID_QUIZ_ANSWER27_3 = 127;
	public static final int TEXTID_QUIZ_ANSWER28_1 = 128;
	public static final int TEXTID_QUIZ_ANSWER28_2 = 129;
	public static final int TEXTID_QUIZ_ANSWER28_3 = 130;
	public static final int TEXTID_QUIZ_ANSWER29_1 = 131;
	public static final int TEXTID_QUIZ_ANSWER29_2 = 132;
	public static final int TEXTID_QUIZ_ANSWER29_3 = 133;
	public static final int TEXTID_QUIZ_ANSWER3_1 = 134;
	public static final int TEXTID_QUIZ_ANSWER3_2 = 135;
	public static final int TEXTID_QUIZ_ANSWER3_3 = 136;
	public static final int TEXTID_QUIZ_ANSWER30_1 = 137;
	public static final int TEXTID_QUIZ_ANSWER30_2 = 138;
	public static final int TEXTID_QUIZ_ANSWER30_3 = 139;
	public static final int TEXTID_QUIZ_ANSWER31_1 = 140;
	public static final int TEXTID_QUIZ_ANSWER31_2 = 141;
	public static final int TEXTID_QUIZ_ANSWER31_3 = 142;
	public static final int TEXTID_QUIZ_ANSWER32_1 = 143;
	public static final int TEXTID_QUIZ_ANSWER32_2 = 144;
	public static final int TEXTID_QUIZ_ANSWER32_3 = 145;
	public static final int TEXTID_QUIZ_ANSWER33_1 = 146;
	public static final int TEXTID_QUIZ_ANSWER33_2 = 147;
	public static final int TEXTID_QUIZ_ANSWER33_3 = 148;
	public static final int TEXTID_QUIZ_ANSWER34_1 = 149;
	public static final int TEXTID_QUIZ_ANSWER34_2 = 150;
	public static final int TEXTID_QUIZ_ANSWER34_3 = 151;
	public static final int TEXTID_QUIZ_ANSWER35_1 = 152;
	public static final int TEXTID_QUIZ_ANSWER35_2 = 153;
	public static final int TEXTID_QUIZ_ANSWER35_3 = 154;
	public static final int TEXTID_QUIZ_ANSWER36_1 = 155;
	public static final int TEXTID_QUIZ_ANSWER36_2 = 156;
	public static final int TEXTID_QUIZ_ANSWER36_3 = 157;
	public static final int TEXTID_QUIZ_ANSWER37_1 = 158;
	public static final int TEXTID_QUIZ_ANSWER37_2 = 159;
	public static final int TEXTID_QUIZ_ANSWER37_3 = 160;
	public static final int TEXTID_QUIZ_ANSWER38_1 = 161;
	public static final int TEXTID_QUIZ_ANSWER38_2 = 162;
	public static final int TEXTID_QUIZ_ANSWER38_3 = 163;
	public static final int TEXTID_QUIZ_ANSWER39_1 = 164;
	public static final int TEXTID_QUIZ_ANSWER39_2 = 165;
	public static final int TEXTID_QUIZ_ANSWER39_3 = 166;
	public static final int TEXTID_QUIZ_ANSWER4_1 = 167;
	public static final int TEXTID_QUIZ_ANSWER4_2 = 168;
	public static final int TEXTID_QUIZ_ANSWER4_3 = 169;
	public static final int TEXTID_QUIZ_ANSWER40_1 = 170;
	public static final int TEXTID_QUIZ_ANSWER40_2 = 171;
	public static final int TEXTID_QUIZ_ANSWER40_3 = 172;
	public static final int TEXTID_QUIZ_ANSWER41_1 = 173;
	public static final int TEXTID_QUIZ_ANSWER41_2 = 174;
	public static final int TEXTID_QUIZ_ANSWER41_3 = 175;
	public static final int TEXTID_QUIZ_ANSWER42_1 = 176;
	public static final int TEXTID_QUIZ_ANSWER42_2 = 177;
	public static final int TEXTID_QUIZ_ANSWER42_3 = 178;
	public static final int TEXTID_QUIZ_ANSWER43_1 = 179;
	public static final int TEXTID_QUIZ_ANSWER43_2 = 180;
	public static final int TEXTID_QUIZ_ANSWER43_3 = 181;
	public static final int TEXTID_QUIZ_ANSWER44_1 = 182;
	public static final int TEXTID_QUIZ_ANSWER44_2 = 183;
	public static final int TEXTID_QUIZ_ANSWER44_3 = 184;
	public static final int TEXTID_QUIZ_ANSWER45_1 = 185;
	public static final int TEXTID_QUIZ_ANSWER45_2 = 186;
	public static final int TEXTID_QUIZ_ANSWER45_3 = 187;
	public static final int TEXTID_QUIZ_ANSWER46_1 = 188;
	public static final int TEXTID_QUIZ_ANSWER46_2 = 189;
	public static final int TEXTID_QUIZ_ANSWER46_3 = 190;
	public static final int TEXTID_QUIZ_ANSWER47_1 = 191;
	public static final int TEXTID_QUIZ_ANSWER47_2 = 192;
	public static final int TEXTID_QUIZ_ANSWER47_3 = 193;
	public static final int TEXTID_QUIZ_ANSWER48_1 = 194;
	public static final int TEXTID_QUIZ_ANSWER48_2 = 195;
	public static final int TEXTID_QUIZ_ANSWER48_3 = 196;
	public static final int TEXTID_QUIZ_ANSWER49_1 = 197;
	public static final int TEXTID_QUIZ_ANSWER49_2 = 198;
	public static final int TEXTID_QUIZ_ANSWER49_3 = 199;
	public static final int TEXTID_QUIZ_ANSWER5_1 = 200;
	public static final int TEXTID_QUIZ_ANSWER5_2 = 201;
	public static final int TEXTID_QUIZ_ANSWER5_3 = 202;
	public static final int TEXTID_QUIZ_ANSWER50_1 = 203;
	public static final int TEXTID_QUIZ_ANSWER50_2 = 204;
	public static final int TEXTID_QUIZ_ANSWER50_3 = 205;
	public static final int TEXTID_QUIZ_ANSWER6_1 = 206;
	public static final int TEXTID_QUIZ_ANSWER6_2 = 207;
	public static final int TEXTID_QUIZ_ANSWER6_3 = 208;
	public static final int TEXTID_QUIZ_ANSWER7_1 = 209;
	public static final int TEXTID_QUIZ_ANSWER7_2 = 210;
	public static final int TEXTID_QUIZ_ANSWER7_3 = 211;
	public static final int TEXTID_QUIZ_ANSWER8_1 = 212;
	public static final int TEXTID_QUIZ_ANSWER8_2 = 213;
	public static final int TEXTID_QUIZ_ANSWER8_3 = 214;
	public static final int TEXTID_QUIZ_ANSWER9_1 = 215;
	public static final int TEXTID_QUIZ_ANSWER9_2 = 216;
	public static final int TEXTID_QUIZ_ANSWER9_3 = 217;
	/**
	 * The fixed quiz labels fall among the quiz ids by name: ANSWERS, CONTINUE, EXIT and HISCORE
	 * before the questions, QUIZINFO and the rest after them.
	 */
	public static final int TEXTID_QUIZ_ANSWERS = 218;
	public static final int TEXTID_QUIZ_CONTINUE = 219;
	public static final int TEXTID_QUIZ_EXIT = 220;
	public static final int TEXTID_QUIZ_HISCORE = 221;
	/**
	 * Questions likewise: QUESTION1 is 222, QUESTION10 is 223 and QUESTION2 is 233.
	 */
	public static final int TEXTID_QUIZ_QUESTION1 = 222;
	public static final int TEXTID_QUIZ_QUESTION10 = 223;
	public static final int TEXTID_QUIZ_QUESTION11 = 224;
	public static final int TEXTID_QUIZ_QUESTION12 = 225;
	public static final int TEXTID_QUIZ_QUESTION13 = 226;
	public static final int TEXTID_QUIZ_QUESTION14 = 227;
	public static final int TEXTID_QUIZ_QUESTION15 = 228;
	public static final int TEXTID_QUIZ_QUESTION16 = 229;
	public static final int TEXTID_QUIZ_QUESTION17 = 230;
	public static final int TEXTID_QUIZ_QUESTION18 = 231;
	public static final int TEXTID_QUIZ_QUESTION19 = 232;
	public static final int TEXTID_QUIZ_QUESTION2 = 233;
	public static final int TEXTID_QUIZ_QUESTION20 = 234;
	public static final int TEXTID_QUIZ_QUESTION21 = 235;
	public static final int TEXTID_QUIZ_QUESTION22 = 236;
	public static final int TEXTID_QUIZ_QUESTION23 = 237;
	public static final int TEXTID_QUIZ_QUESTION24 = 238;
	public static final int TEXTID_QUIZ_QUESTION25 = 239;
	public static final int TEXTID_QUIZ_QUESTION26 = 240;
	public static final int TEXTID_QUIZ_QUESTION27 = 241;
	public static final int TEXTID_QUIZ_QUESTION28 = 242;
	public static final int TEXTID_QUIZ_QUESTION29 = 243;
	public static final int TEXTID_QUIZ_QUESTION3 = 244;
	public static final int TEXTID_QUIZ_QUESTION30 = 245;
	public static final int TEXTID_QUIZ_QUESTION31 = 246;
	public static final int TEXTID_QUIZ_QUESTION32 = 247;
	public static final int TEXTID_QUIZ_QUESTION33 = 248;
	public static final int TEXTID_QUIZ_QUESTION34 = 249;
	public static final int TEXTID_QUIZ_QUESTION35 = 250;
	public static final int TEXTID_QUIZ_QUESTION36 = 251;
	public static final int TEXTID_QUIZ_QUESTION37 = 252;
	public static final int TEXTID_QUIZ_QUESTION38 = 253;
	public static final int TEXTID_QUIZ_QUESTION39 = 254;
	public static final int TEXTID_QUIZ_QUESTION4 = 255;
	public static final int TEXTID_QUIZ_QUESTION40 = 256;
	public static final int TEXTID_QUIZ_QUESTION41 = 257;
	public static final int TEXTID_QUIZ_QUESTION42 = 258;
	public static final int TEXTID_QUIZ_QUESTION43 = 259;
	public static final int TEXTID_QUIZ_QUESTION44 = 260;
	public static final int TEXTID_QUIZ_QUESTION45 = 261;
	public static final int TEXTID_QUIZ_QUESTION46 = 262;
	public static final int TEXTID_QUIZ_QUESTION47 = 263;
	public static final int TEXTID_QUIZ_QUESTION48 = 264;
	public static final int TEXTID_QUIZ_QUESTION49 = 265;
	public static final int TEXTID_QUIZ_QUESTION5 = 266;
	public static final int TEXTID_QUIZ_QUESTION50 = 267;
	public static final int TEXTID_QUIZ_QUESTION6 = 268;
	public static final int TEXTID_QUIZ_QUESTION7 = 269;
	public static final int TEXTID_QUIZ_QUESTION8 = 270;
	public static final int TEXTID_QUIZ_QUESTION9 = 271;
	public static final int TEXTID_QUIZ_QUIZINFO = 272;
	public static final int TEXTID_QUIZ_QUIZINFOTEXT = 273;
	public static final int TEXTID_QUIZ_RESHISCORE = 274;
	public static final int TEXTID_QUIZ_RESMEDAL = 275;
	public static final int TEXTID_QUIZ_RESNOAWARD = 276;
	public static final int TEXTID_QUIZ_START = 277;
	public static final int TEXTID_QUIZ_TIME = 278;
	public static final int TEXTID_RESU_AVERAGEENERGY = 279;
	public static final int TEXTID_RESU_AVERAGEMILEAGE = 280;
	public static final int TEXTID_RESU_AVERAGESTEPS = 281;
	public static final int TEXTID_RESU_AVERAGETRAINING = 282;
	public static final int TEXTID_RESU_DETAILED = 283;
	public static final int TEXTID_RESU_RESULTS = 284;
	public static final int TEXTID_RESU_TOTALMILEAGE = 285;
	public static final int TEXTID_RESU_TOTALSTEPCOUNT = 286;
	public static final int TEXTID_RESU_TOTALTRAININGENERGY = 287;
	public static final int TEXTID_RESU_TOTALTRAININGMILEAGE = 288;
	public static final int TEXTID_RESU_TOTALTRAININGTIME = 289;
	public static final int TEXTID_RESU_TOTALTRAINSESSIONS = 290;
	public static final int TEXTID_STND_BACK = 291;
	public static final int TEXTID_STND_BRONZE = 292;
	public static final int TEXTID_STND_GOLD = 293;
	public static final int TEXTID_STND_INFO_AROUNDTHEWORLD = 294;
	public static final int TEXTID_STND_INFO_ENDURANCE = 295;
	public static final int TEXTID_STND_INFO_ENERGYBOOST = 296;
	public static final int TEXTID_STND_INFO_FITNESS = 297;
	public static final int TEXTID_STND_INFO_JOGGER = 298;
	public static final int TEXTID_STND_INFO_QUIZMASTER = 299;
	public static final int TEXTID_STND_INFO_RUNNER = 300;
	public static final int TEXTID_STND_INFO_SPRINTER = 301;
	public static final int TEXTID_STND_INFO_TOTALFITNESS = 302;
	public static final int TEXTID_STND_INFO_VAGABOND = 303;
	public static final int TEXTID_STND_INFO_WANDERER = 304;
	public static final int TEXTID_STND_INFO_WEIGHTWATCHER = 305;
	/**
	 * Silver is 306, after the INFO texts, by name order, while bronze and gold are 292 and 293.
	 */
	public static final int TEXTID_STND_SILVER = 306;
	public static final int TEXTID_TRIV_DIDYOUKNOW = 307;
	public static final int TEXTID_TRIV_FACTS = 308;
	public static final int TEXTID_TRIV_NEXT = 309;
	public static final int TEXTID_TRIV_QUIZ = 310;
	public static final int TEXTID_TRIV_TRIVIA = 311;
	public static final int TEXTID_UNIT_HOURS = 312;
	public static final int TEXTID_UNIT_KCAL = 313;
	public static final int TEXTID_UNIT_KJ = 314;
	public static final int TEXTID_UNIT_KM = 315;
	public static final int TEXTID_UNIT_KPH = 316;
	public static final int TEXTID_UNIT_MI = 317;
	public static final int TEXTID_UNIT_MIN = 318;
	public static final int TEXTID_UNIT_MPH = 319;
	public static final int TEXTID_UNIT_MPS = 320;
	public static final int TEXTID_UNIT_SESSIONS = 321;
	public static final int TEXTID_UNIT_STEPS = 322;
	public static final int TEXTID_UPDA_UPDATE = 323;
	public static final int TEXTID_UPDA_UPDATING = 324;
	/**
	 * Continues past TEXTID_UPDA_UPDATING, so in each translation file the lines for these answers
	 * come after the updating text, in this order.
	 */
	public static final int TEXTID_QUIZ_ANSWER1_1 = 325;
	public static final int TEXTID_QUIZ_ANSWER1_2 = 326;
	public static final int TEXTID_QUIZ_ANSWER1_3 = 327;
	public static final int TEXTID_QUIZ_ANSWER2_1 = 328;
	public static final int TEXTID_QUIZ_ANSWER2_2 = 329;
	public static final int TEXTID_QUIZ_ANSWER2_3 = 330;
	/**
	 * A further group after the name-ordered block, used by STND_info, STND_save, STND_undo,
	 * STND_change, STND_select, UNIT_mpm, UNIT_mpk and the four error strings; positions 331 to
	 * 341 are the last 11 lines of every file.
	 */
	public static final int TEXTID_STND_INFO = 331;
	public static final int TEXTID_STND_SAVE = 332;
	public static final int TEXTID_STND_UNDO = 333;
	public static final int TEXTID_STND_CHANGE = 334;
	public static final int TEXTID_STND_SELECT = 335;
	public static final int TEXTID_UNIT_MPM = 336;
	public static final int TEXTID_UNIT_MPK = 337;
	public static final int TEXTID_ERROR_ERROR = 338;
	public static final int TEXTID_ERROR_MSG = 339;
	public static final int TEXTID_ERROR_SURE = 340;
	public static final int TEXTID_ERROR_RETRY = 341;

	/**
	 * Expected size of templist after a full read: 2 placeholders plus one entry per TEXTID from 2
	 * to 341, 342 in all. Init compares the list size against it, so a new TEXTID must raise it by
	 * one.
	 */
	public static final int TEXTID_COUNT = 342;

	// Text ids of the trivia facts in display order
	public final static int[] fact_reorder = {
		TEXTID_FACT_1,
		TEXTID_FACT_2,
		TEXTID_FACT_3,
		TEXTID_FACT_4,
		TEXTID_FACT_5,
		TEXTID_FACT_6,
		TEXTID_FACT_7,
		TEXTID_FACT_8,
		TEXTID_FACT_9,
		TEXTID_FACT_10,
		TEXTID_FACT_11,
		TEXTID_FACT_12,
		TEXTID_FACT_13,
		TEXTID_FACT_14,
		TEXTID_FACT_15,
		TEXTID_FACT_16,
		TEXTID_FACT_17,
		TEXTID_FACT_18,
		TEXTID_FACT_19,
		TEXTID_FACT_20,
		TEXTID_FACT_21,
		TEXTID_FACT_22,
		TEXTID_FACT_23,
		TEXTID_FACT_24,
		TEXTID_FACT_25
	};
	
	
	// Text ids of each quiz question followed by its three answers, in display order
	public final static int[] question_reorder = {
	/*"1"*/		TEXTID_QUIZ_QUESTION1,		TEXTID_QUIZ_ANSWER1_1,		TEXTID_QUIZ_ANSWER1_2,		TEXTID_QUIZ_ANSWER1_3,
	/*"2"*/		TEXTID_QUIZ_QUESTION2,		TEXTID_QUIZ_ANSWER2_1,		TEXTID_QUIZ_ANSWER2_2,		TEXTID_QUIZ_ANSWER2_3,
	/*"3"*/		TEXTID_QUIZ_QUESTION3,		TEXTID_QUIZ_ANSWER3_1,		TEXTID_QUIZ_ANSWER3_2,		TEXTID_QUIZ_ANSWER3_3,
	/*"4"*/		TEXTID_QUIZ_QUESTION4,		TEXTID_QUIZ_ANSWER4_1,		TEXTID_QUIZ_ANSWER4_2,		TEXTID_QUIZ_ANSWER4_3,
	/*"5"*/		TEXTID_QUIZ_QUESTION5,		TEXTID_QUIZ_ANSWER5_1,		TEXTID_QUIZ_ANSWER5_2,		TEXTID_QUIZ_ANSWER5_3,
	/*"6"*/		TEXTID_QUIZ_QUESTION6,		TEXTID_QUIZ_ANSWER6_1,		TEXTID_QUIZ_ANSWER6_2,		TEXTID_QUIZ_ANSWER6_3,
	/*"7"*/		TEXTID_QUIZ_QUESTION7,		TEXTID_QUIZ_ANSWER7_1,		TEXTID_QUIZ_ANSWER7_2,		TEXTID_QUIZ_ANSWER7_3,
	/*"8"*/		TEXTID_QUIZ_QUESTION8,		TEXTID_QUIZ_ANSWER8_1,		TEXTID_QUIZ_ANSWER8_2,		TEXTID_QUIZ_ANSWER8_3,
	/*"9"*/		TEXTID_QUIZ_QUESTION9,		TEXTID_QUIZ_ANSWER9_1,		TEXTID_QUIZ_ANSWER9_2,		TEXTID_QUIZ_ANSWER9_3,
	/*"10"*/	TEXTID_QUIZ_QUESTION10,	TEXTID_QUIZ_ANSWER10_1,		TEXTID_QUIZ_ANSWER10_2,		TEXTID_QUIZ_ANSWER10_3,
	/*"11"*/	TEXTID_QUIZ_QUESTION11,	TEXTID_QUIZ_ANSWER11_1,		TEXTID_QUIZ_ANSWER11_2,		TEXTID_QUIZ_ANSWER11_3,
	/*"12"*/	TEXTID_QUIZ_QUESTION12,	TEXTID_QUIZ_ANSWER12_1,		TEXTID_QUIZ_ANSWER12_2,		TEXTID_QUIZ_ANSWER12_3,
	/*"13"*/	TEXTID_QUIZ_QUESTION13,	TEXTID_QUIZ_ANSWER13_1,		TEXTID_QUIZ_ANSWER13_2,		TEXTID_QUIZ_ANSWER13_3,
	/*"14"*/	TEXTID_QUIZ_QUESTION14,	TEXTID_QUIZ_ANSWER14_1,		TEXTID_QUIZ_ANSWER14_2,		TEXTID_QUIZ_ANSWER14_3,
	/*"15"*/	TEXTID_QUIZ_QUESTION15,	TEXTID_QUIZ_ANSWER15_1,		TEXTID_QUIZ_ANSWER15_2,		TEXTID_QUIZ_ANSWER15_3,
	/*"16"*/	TEXTID_QUIZ_QUESTION16,	TEXTID_QUIZ_ANSWER16_1,		TEXTID_QUIZ_ANSWER16_2,		TEXTID_QUIZ_ANSWER16_3,
	/*"17"*/	TEXTID_QUIZ_QUESTION17,	TEXTID_QUIZ_ANSWER17_1,		TEXTID_QUIZ_ANSWER17_2,		TEXTID_QUIZ_ANSWER17_3,
	/*"18"*/	TEXTID_QUIZ_QUESTION18,	TEXTID_QUIZ_ANSWER18_1,		TEXTID_QUIZ_ANSWER18_2,		TEXTID_QUIZ_ANSWER18_3,
	/*"19"*/	TEXTID_QUIZ_QUESTION19,	TEXTID_QUIZ_ANSWER19_1,		TEXTID_QUIZ_ANSWER19_2,		TEXTID_QUIZ_ANSWER19_3,
	/*"20"*/	TEXTID_QUIZ_QUESTION20,	TEXTID_QUIZ_ANSWER20_1,		TEXTID_QUIZ_ANSWER20_2,		TEXTID_QUIZ_ANSWER20_3,
	/*"21"*/	TEXTID_QUIZ_QUESTION21,	TEXTID_QUIZ_ANSWER21_1,		TEXTID_QUIZ_ANSWER21_2,		TEXTID_QUIZ_ANSWER21_3,
	/*"22"*/	TEXTID_QUIZ_QUESTION22,	TEXTID_QUIZ_ANSWER22_1,		TEXTID_QUIZ_ANSWER22_2,		TEXTID_QUIZ_ANSWER22_3,
	/*"23"*/	TEXTID_QUIZ_QUESTION23,	TEXTID_QUIZ_ANSWER23_1,		TEXTID_QUIZ_ANSWER23_2,		TEXTID_QUIZ_ANSWER23_3,
	/*"24"*/	TEXTID_QUIZ_QUESTION24,	TEXTID_QUIZ_ANSWER24_1,		TEXTID_QUIZ_ANSWER24_2,		TEXTID_QUIZ_ANSWER24_3,
	/*"25"*/	TEXTID_QUIZ_QUESTION25,	TEXTID_QUIZ_ANSWER25_1,		TEXTID_QUIZ_ANSWER25_2,		TEXTID_QUIZ_ANSWER25_3,
	/*"26"*/	TEXTID_QUIZ_QUESTION26,	TEXTID_QUIZ_ANSWER26_1,		TEXTID_QUIZ_ANSWER26_2,		TEXTID_QUIZ_ANSWER26_3,
	/*"27"*/	TEXTID_QUIZ_QUESTION27,	TEXTID_QUIZ_ANSWER27_1,		TEXTID_QUIZ_ANSWER27_2,		TEXTID_QUIZ_ANSWER27_3,
	/*"28"*/	TEXTID_QUIZ_QUESTION28,	TEXTID_QUIZ_ANSWER28_1,		TEXTID_QUIZ_ANSWER28_2,		TEXTID_QUIZ_ANSWER28_3,
	/*"29"*/	TEXTID_QUIZ_QUESTION29,	TEXTID_QUIZ_ANSWER29_1,		TEXTID_QUIZ_ANSWER29_2,		TEXTID_QUIZ_ANSWER29_3,
	/*"30"*/	TEXTID_QUIZ_QUESTION30,	TEXTID_QUIZ_ANSWER30_1,		TEXTID_QUIZ_ANSWER30_2,		TEXTID_QUIZ_ANSWER30_3,
	/*"31"*/	TEXTID_QUIZ_QUESTION31,	TEXTID_QUIZ_ANSWER31_1,		TEXTID_QUIZ_ANSWER31_2,		TEXTID_QUIZ_ANSWER31_3,
	/*"32"*/	TEXTID_QUIZ_QUESTION32,	TEXTID_QUIZ_ANSWER32_1,		TEXTID_QUIZ_ANSWER32_2,		TEXTID_QUIZ_ANSWER32_3,
	/*"33"*/	TEXTID_QUIZ_QUESTION33,	TEXTID_QUIZ_ANSWER33_1,		TEXTID_QUIZ_ANSWER33_2,		TEXTID_QUIZ_ANSWER33_3,
	/*"34"*/	TEXTID_QUIZ_QUESTION34,	TEXTID_QUIZ_ANSWER34_1,		TEXTID_QUIZ_ANSWER34_2,		TEXTID_QUIZ_ANSWER34_3,
	/*"35"*/	TEXTID_QUIZ_QUESTION35,	TEXTID_QUIZ_ANSWER35_1,		TEXTID_QUIZ_ANSWER35_2,		TEXTID_QUIZ_ANSWER35_3,
	/*"36"*/	TEXTID_QUIZ_QUESTION36,	TEXTID_QUIZ_ANSWER36_1,		TEXTID_QUIZ_ANSWER36_2,		TEXTID_QUIZ_ANSWER36_3,
	/*"37"*/	TEXTID_QUIZ_QUESTION37,	TEXTID_QUIZ_ANSWER37_1,		TEXTID_QUIZ_ANSWER37_2,		TEXTID_QUIZ_ANSWER37_3,
	/*"38"*/	TEXTID_QUIZ_QUESTION38,	TEXTID_QUIZ_ANSWER38_1,		TEXTID_QUIZ_ANSWER38_2,		TEXTID_QUIZ_ANSWER38_3,
	/*"39"*/	TEXTID_QUIZ_QUESTION39,	TEXTID_QUIZ_ANSWER39_1,		TEXTID_QUIZ_ANSWER39_2,		TEXTID_QUIZ_ANSWER39_3,
	/*"40"*/	TEXTID_QUIZ_QUESTION40,	TEXTID_QUIZ_ANSWER40_1,		TEXTID_QUIZ_ANSWER40_2,		TEXTID_QUIZ_ANSWER40_3,
	/*"41"*/	TEXTID_QUIZ_QUESTION41,	TEXTID_QUIZ_ANSWER41_1,		TEXTID_QUIZ_ANSWER41_2,		TEXTID_QUIZ_ANSWER41_3,
	/*"42"*/	TEXTID_QUIZ_QUESTION42,	TEXTID_QUIZ_ANSWER42_1,		TEXTID_QUIZ_ANSWER42_2,		TEXTID_QUIZ_ANSWER42_3,
	/*"43"*/	TEXTID_QUIZ_QUESTION43,	TEXTID_QUIZ_ANSWER43_1,		TEXTID_QUIZ_ANSWER43_2,		TEXTID_QUIZ_ANSWER43_3,
	/*"44"*/	TEXTID_QUIZ_QUESTION44,	TEXTID_QUIZ_ANSWER44_1,		TEXTID_QUIZ_ANSWER44_2,		TEXTID_QUIZ_ANSWER44_3,
	/*"45"*/	TEXTID_QUIZ_QUESTION45,	TEXTID_QUIZ_ANSWER45_1,		TEXTID_QUIZ_ANSWER45_2,		TEXTID_QUIZ_ANSWER45_3,
	/*"46"*/	TEXTID_QUIZ_QUESTION46,	TEXTID_QUIZ_ANSWER46_1,		TEXTID_QUIZ_ANSWER46_2,		TEXTID_QUIZ_ANSWER46_3,
	/*"47"*/	TEXTID_QUIZ_QUESTION47,	TEXTID_QUIZ_ANSWER47_1,		TEXTID_QUIZ_ANSWER47_2,		TEXTID_QUIZ_ANSWER47_3,
	/*"48"*/	TEXTID_QUIZ_QUESTION48,	TEXTID_QUIZ_ANSWER48_1,		TEXTID_QUIZ_ANSWER48_2,		TEXTID_QUIZ_ANSWER48_3,
	/*"49"*/	TEXTID_QUIZ_QUESTION49,	TEXTID_QUIZ_ANSWER49_1,		TEXTID_QUIZ_ANSWER49_2,		TEXTID_QUIZ_ANSWER49_3,
	/*"50"*/	TEXTID_QUIZ_QUESTION50,	TEXTID_QUIZ_ANSWER50_1,		TEXTID_QUIZ_ANSWER50_2,		TEXTID_QUIZ_ANSWER50_3
	};
}
