package se.melterel.sports.pockettrainer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs in a child JVM: starts the MIDlet in MicroEmulator headless and answers one line per
 * command on stdout, behind "@@ ": "key N" (press and release), "page" (current page index, target
 * page index or -1, fully shown), "get EXPR", "let NAME EXPR". EXPR reads the app's classes, which
 * live in the MIDlet's class loader: Class.field, .field, [i], .Method(args), $name, ints, floats,
 * true, false, "text" and new Class(args); no spaces between arguments.
 */
public class PhoneDriver {
	static final PrintStream OUT = System.out;
	static ClassLoader l_loader;
	static final Map<String, Object> VARS = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Headless.main(new String[] { "--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem",
				"--appclasspath", args[0], "se.melterel.sports.pockettrainer.PTApplication" });
		MIDlet app = MIDletBridge.getCurrentMIDlet();
		l_loader = app.getClass().getClassLoader();
		// the phone ends the app once the MIDlet has destroyed itself (the emulator shows its launcher)
		Thread watcher = new Thread(() -> {
			while (MIDletBridge.getCurrentMIDlet() == app)
				SleepQuietly(50);
			System.exit(0);
		});
		watcher.setDaemon(true);
		watcher.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String answer;
			try {
				answer = Run(line.trim());
			} catch (Throwable e) {
				answer = "ERROR " + e;
			}
			OUT.println("@@ " + answer);
			OUT.flush();
		}
		System.exit(0);
	}

	static String Run(String line) throws Exception {
		String[] parts = line.split(" ", 3);
		switch (parts[0]) {
			case "key":
				int code = Integer.parseInt(parts[1]);
				MIDlet app = MIDletBridge.getCurrentMIDlet();
				DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
				display.keyPressed(code);
				display.keyReleased(code);
				// key events are queued: wait until the queue has handed them on
				CountDownLatch handled = new CountDownLatch(1);
				Display.getDisplay(app).callSerially(handled::countDown);
				handled.await(10, TimeUnit.SECONDS);
				return "ok";
			case "page":
				Object engine = Eval("PSystem.l_pEngine");
				Object[] pages = (Object[]) Eval("$e.m_menuPages", engine);
				Object current = Eval("$e.m_currentMenuPage", engine);
				Object desired = Eval("$e.m_desiredMenuPage", engine);
				return IndexOf(pages, current) + " " + IndexOf(pages, desired) + " "
						+ (current != null && (Boolean) Eval("$e.IsFullyShown()", current));
			case "get":
				return String.valueOf(Eval(line.substring(4)));
			case "let":
				VARS.put(parts[1], Eval(parts[2]));
				return "ok";
			default:
				return "ERROR unknown command";
		}
	}

	static void SleepQuietly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// checked again at once
		}
	}

	static int IndexOf(Object[] array, Object item) {
		for (int q = 0; q < array.length; q++)
			if (item != null && array[q] == item)
				return q;
		return -1;
	}

	static Object Eval(String expr, Object e) throws Exception {
		VARS.put("e", e);
		return Eval(expr);
	}

	static Object Eval(String expr) throws Exception {
		int[] pos = { 0 };
		Object value = Parse(expr.trim(), pos);
		if (pos[0] != expr.trim().length())
			throw new IllegalArgumentException("unparsed: " + expr.substring(pos[0]));
		return value;
	}

	static String Name(String s, int[] pos) {
		int start = pos[0];
		while (pos[0] < s.length() && (Character.isLetterOrDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '_'
				|| s.charAt(pos[0]) == '$'))
			pos[0]++;
		return s.substring(start, pos[0]);
	}

	/** Parses one expression with its chain of members; a class name starts a static chain. */
	static Object Parse(String s, int[] pos) throws Exception {
		if (Character.isDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '-') {
			int start = pos[0]++;
			while (pos[0] < s.length() && "0123456789.f".indexOf(s.charAt(pos[0])) >= 0)
				pos[0]++;
			String number = s.substring(start, pos[0]);
			return number.endsWith("f") ? (Object) Float.valueOf(number) : (Object) Integer.valueOf(number);
		}
		if (s.charAt(pos[0]) == '"') {
			int end = s.indexOf('"', pos[0] + 1);
			String text = s.substring(pos[0] + 1, end);
			pos[0] = end + 1;
			return text;
		}
		String first = Name(s, pos);
		Object target = null;
		Class<?> type;
		if (first.equals("true") || first.equals("false")) {
			return Boolean.valueOf(first);
		} else if (first.equals("new")) {
			pos[0]++; // ' '
			type = FindClass(Name(s, pos));
			Object[] args = Args(s, pos);
			for (Constructor<?> c : type.getDeclaredConstructors()) {
				if (c.getParameterCount() == args.length) {
					c.setAccessible(true);
					target = c.newInstance(args);
				}
			}
		} else if (first.startsWith("$")) {
			target = VARS.get(first.substring(1));
			type = target.getClass();
		} else {
			type = FindClass(first);
		}
		while (pos[0] < s.length() && (s.charAt(pos[0]) == '.' || s.charAt(pos[0]) == '[')) {
			if (s.charAt(pos[0]) == '[') {
				pos[0]++;
				int index = (Integer) Parse(s, pos);
				pos[0]++; // ']'
				target = Array.get(target, index);
			} else {
				pos[0]++;
				String member = Name(s, pos);
				if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
					target = Invoke(type, target, member, Args(s, pos));
				} else {
					Field field = FindField(type, member);
					target = field.get(target);
				}
			}
			type = target == null ? null : target.getClass();
		}
		return target;
	}

	/** The arguments in parentheses, from '(' to past ')'. */
	static Object[] Args(String s, int[] pos) throws Exception {
		pos[0]++;
		List<Object> args = new ArrayList<>();
		while (s.charAt(pos[0]) != ')') {
			args.add(Parse(s, pos));
			if (s.charAt(pos[0]) == ',')
				pos[0]++;
		}
		pos[0]++;
		return args.toArray();
	}

	static Class<?> FindClass(String name) throws ClassNotFoundException {
		// the MIDlet class loader answers null for a class it does not hold
		Class<?> c = l_loader.loadClass("se.melterel.sports.pockettrainer." + name);
		return c != null ? c : l_loader.loadClass("com.aldabex.libpbx." + name);
	}

	static Field FindField(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object Invoke(Class<?> type, Object target, String name, Object[] args) throws Exception {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
