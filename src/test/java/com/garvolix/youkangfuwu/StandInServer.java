package com.garvolix.youkangfuwu;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in back end (stubs/server) once, in its own process, and waits for answers. */
public class StandInServer {
	static final File LOG = new File("target/stand-in-server.log");
	private static Process process;

	public static synchronized void start() throws Exception {
		// If something already listens on port 8202, it is used and no process is started.
		if (process != null || open()) {
			return;
		}
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("server.classpath"), "server.Server", "stubs")
				.redirectErrorStream(true).redirectOutput(LOG).start();
		// The hook stops the child process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
		// This polls every 100 ms for up to 20 s. It gives up early if the process dies and puts
		// the server's log in the error.
		long end = System.currentTimeMillis() + 20000;
		while (!open()) {
			if (System.currentTimeMillis() > end || !process.isAlive()) {
				throw new IllegalStateException("stand-in server did not start: " + new String(Files.readAllBytes(LOG.toPath())));
			}
			Thread.sleep(100);
		}
	}

	private static boolean open() {
		try (Socket s = new Socket("127.0.0.1", 8202)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** the last verification code the stand-in "sent" to the phone (it prints it to its log) */
	public static String lastCode(String phone) throws Exception {
		// The last match wins, because each request for a code prints a new one. The method
		// returns null if none was printed.
		Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(new String(Files.readAllBytes(LOG.toPath()), "UTF-8"));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** runs the main looper until the condition holds (answers come back from a worker thread) */
	public static void waitFor(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer in time");
			}
			// Replies are posted to the main looper from worker threads, so it has to be idled for
			// them to be delivered.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
