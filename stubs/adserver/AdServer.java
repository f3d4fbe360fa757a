// Stand-in for the ad server (sdk/data.php, h5/h5.php, icons, stats): serves the files of a folder on 127.0.0.1.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdServer {
	private final HttpServer server;
	private final File folder;
	private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());

	private AdServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AdServer start(int port, File folder) throws IOException {
		return new AdServer(port, folder);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public List<Map<String, String>> events() {
		return new ArrayList<>(events);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		if (path.equals("/stats")) {
			Map<String, String> event = new TreeMap<>();
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				event.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
			events.add(event);
			StringBuilder line = new StringBuilder("stats:");
			event.forEach((k, v) -> line.append(' ').append(k).append('=').append(v));
			System.out.println(line);
			send(ex, 200, new byte[0]);
			return;
		}
		String name = path.equals("/sdk/data.php") ? "data.xml" : path.equals("/h5/h5.php") ? "h5.xml" : path.substring(1);
		File file = new File(folder, name);
		if (name.isEmpty() || name.contains("/") || !file.isFile()) {
			send(ex, 404, new byte[0]);
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		if (name.endsWith(".xml")) {
			data = new String(data, StandardCharsets.UTF_8).replace("{server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, 200, data);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ad server stand-in at " + s.baseUrl() + " serving " + args[1]);
	}
}
