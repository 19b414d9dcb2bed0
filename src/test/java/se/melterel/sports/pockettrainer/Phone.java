package se.melterel.sports.pockettrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone in the tests: PTApplication started in MicroEmulator (headless) in a child JVM
 * (PhoneDriver), with its own user.home holding the phone's file system and record store. Keys are
 * sent as a user presses them; the app's state is read through PhoneDriver's expressions.
 */
public class Phone implements AutoCloseable {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6,
			SOFT_RIGHT = -7, CLEAR = -8;
	public static final String TITLE = "[Sony Ericsson Training Data Export Format Version 1.0]";
	public static final String DATA_HEADER = "Id,DateStart,TimeStart,ItemType,LapNbr,Duration,StepsTaken,Distance,Energy,MaxSpeed,MinSpeed,AvgSpeed";

	final Process m_process;
	final PrintWriter m_commands;
	final BlockingQueue<String> m_answers = new LinkedBlockingQueue<>();
	final StringBuffer m_log = new StringBuffer();

	/** A new, empty phone: its own user.home. */
	public static Path NewHome() throws IOException {
		return Files.createTempDirectory("phone");
	}

	/** Where the app looks for the import file: the phone file system's first root. */
	public static Path ImportFile(Path home) {
		return home.resolve(".microemulator/filesystem/c/Sports/sportsstats.csv");
	}

	/** Writes the import file, title line first, then the given lines (LF). */
	public static void WriteImport(Path home, String... lines) throws IOException {
		Path file = ImportFile(home);
		Files.createDirectories(file.getParent());
		StringBuilder text = new StringBuilder(TITLE).append('\n');
		for (String line : lines)
			text.append(line).append('\n');
		Files.write(file, text.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	/** An import file in km, Cal and km/h with ISO dates, holding the given data rows. */
	public static void WriteKmImport(Path home, String... rows) throws IOException {
		String[] lines = new String[4 + rows.length];
		lines[0] = "DateFormat,TimeFormat,DistanceUnit,EnergyUnit,SpeedUnit,OldestDate";
		lines[1] = "YYYY-MM-DD,HH:mm:ss,Km,Cal,KPH," + Date(60);
		lines[2] = "";
		lines[3] = DATA_HEADER;
		System.arraycopy(rows, 0, lines, 4, rows.length);
		WriteImport(home, lines);
	}

	/** The worked example of the import notes: four days (7..4 days ago) and three sessions. */
	public static void WriteWorkedExample(Path home) throws IOException {
		WriteKmImport(home,
				"1," + Date(7) + ",00:00:00,AD,0,0,8000,6.00,300,0,0,0",
				"2," + Date(6) + ",00:00:00,AD,0,0,12000,9.00,500,0,0,0",
				"3," + Date(5) + ",00:00:00,AD,0,0,6000,4.50,250,0,0,0",
				"4," + Date(4) + ",00:00:00,AD,0,0,10000,7.50,450,0,0,0",
				"20," + Date(6) + ",18:00:00,TN,1,1800,3000,5.00,250,14.0,8.0,10.0",
				"20," + Date(6) + ",18:30:00,TN,2,1200,2000,3.00,150,12.0,7.0,9.0",
				"21," + Date(4) + ",07:15:00,TN,1,2700,4500,6.50,380,13.0,8.0,8.7",
				"22," + Date(4) + ",19:00:00,TN,1,900,1500,2.00,100,10.0,6.0,8.0");
	}

	/** The date some days before today, as YYYY-MM-DD. */
	public static String Date(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	/** Starts the app on this home and waits until it has left the update page. */
	public static Phone Start(Path home) throws IOException {
		Phone phone = new Phone(home);
		phone.WaitUntilSettled();
		return phone;
	}

	/** Starts the app on this home, with more options for the phone's JVM (such as its time zone). */
	Phone(Path home, String... options) throws IOException {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder builder = new ProcessBuilder(java, "-Duser.home=" + home, "-Djava.awt.headless=true",
				// keeps reflection on native accessors: generated ones cannot see the JDK from the MIDlet class loader
				"-Dsun.reflect.inflationThreshold=2147483647");
		builder.command().addAll(Arrays.asList(options));
		builder.command().addAll(Arrays.asList("-cp", System.getProperty("java.class.path"),
				PhoneDriver.class.getName(), AppClassPath()));
		builder.redirectErrorStream(true);
		m_process = builder.start();
		m_commands = new PrintWriter(new OutputStreamWriter(m_process.getOutputStream(), StandardCharsets.UTF_8), true);
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(m_process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = out.readLine()) != null) {
					if (line.startsWith("@@ "))
						m_answers.add(line.substring(3));
					else
						m_log.append(line).append('\n');
				}
			} catch (IOException e) {
				// the phone is gone
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** The folder holding the app, its stand-ins and its resources (target/classes). */
	static String AppClassPath() {
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			if (entry.endsWith("classes") && !entry.endsWith("test-classes"))
				return entry;
		return new File("target/classes").getAbsolutePath();
	}

	String Ask(String command) {
		m_commands.println(command);
		try {
			String answer = m_answers.poll(30, TimeUnit.SECONDS);
			if (answer == null)
				fail("no answer to '" + command + "'; log:\n" + m_log);
			if (answer.startsWith("ERROR"))
				fail(command + ": " + answer + "; log:\n" + m_log);
			return answer;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public String Get(String expr) {
		return Ask("get " + expr);
	}

	public int Int(String expr) {
		return Integer.parseInt(Get(expr));
	}

	public float Float(String expr) {
		return java.lang.Float.parseFloat(Get(expr));
	}

	public void Let(String name, String expr) {
		Ask("let " + name + " " + expr);
	}

	/** The page shown once no change of page is under way and the page is fully shown. */
	public int WaitUntilSettled() {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			String[] page = Ask("page").split(" ");
			if (page[1].equals("-1") && page[2].equals("true") && !page[0].equals("0"))
				return Integer.parseInt(page[0]);
			Sleep(50);
		}
		fail("the app never settled on a page; log:\n" + m_log);
		return -1;
	}

	/** Waits until the app has settled on the page (a page may stay settled a while before it moves on). */
	public void WaitPage(int page) {
		long end = System.currentTimeMillis() + 30000;
		int shown;
		while ((shown = WaitUntilSettled()) != page && System.currentTimeMillis() < end)
			Sleep(50);
		assertEquals("page shown", page, shown);
	}

	/** Leaves the award pages (one per medal won) with fire, for the main menu. */
	public void LeaveAwards() {
		while (WaitUntilSettled() == 12)
			Key(FIRE);
		WaitPage(1);
	}

	/** Presses and releases each key once the page is settled. */
	public void Key(int... codes) {
		for (int code : codes) {
			WaitUntilSettled();
			Ask("key " + code);
		}
	}

	/** Sends the keys without waiting between them, as in a transition. */
	public void KeyNow(int code) {
		Ask("key " + code);
	}

	/** Presses a key that ends the app: true once the app's process has ended. */
	public boolean KeyToQuit(int code) throws InterruptedException {
		WaitUntilSettled();
		m_commands.println("key " + code);
		return m_process.waitFor(30, TimeUnit.SECONDS);
	}

	public String Log() {
		return m_log.toString();
	}

	static void Sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() {
		m_commands.close();
		m_process.destroyForcibly();
		try {
			m_process.waitFor(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// closing anyway
		}
	}
}
