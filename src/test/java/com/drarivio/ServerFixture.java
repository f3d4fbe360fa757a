package com.drarivio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helper: the ad server stand-in on a copy of the sample folder, and waits that run the main looper. */
public final class ServerFixture {
	public final AdServer server;
	public final File folder;

	/** Serves the sample folder with data.xml and h5.xml replaced where given (null keeps the sample's, "" removes it). */
	public ServerFixture(String data, String h5) throws Exception {
		folder = Files.createTempDirectory("adserver").toFile();
		for (File f : new File("stubs/adserver/sample").listFiles()) {
			Files.copy(f.toPath(), new File(folder, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		write("data.xml", data);
		write("h5.xml", h5);
		server = AdServer.start(0, folder);
		System.setProperty("drarivio.server", server.baseUrl());
	}

	public void write(String name, String content) throws Exception {
		if (content == null) return;
		File f = new File(folder, name);
		if (content.isEmpty()) f.delete();
		else Files.write(f.toPath(), content.getBytes("UTF-8"));
	}

	public void stop() {
		server.stop();
		System.setProperty("drarivio.server", "http://127.0.0.1:9/");
		settle();
	}

	/** Waits for the SDK's threads to end: they change static state that the next test reads. */
	public static void settle() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("com.drarivio.")));
	}

	/** The first stats event of this type, waiting for it. */
	public Map<String, String> event(String type) {
		waitFor(() -> find(type) != null);
		return find(type);
	}

	public Map<String, String> find(String type) {
		for (Map<String, String> e : server.events()) if (type.equals(e.get("type"))) return e;
		return null;
	}

	/** Runs the main looper until the condition holds (at most 10 s), so background threads can post. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
		}
		shadowOf(getMainLooper()).idle();
	}
}
