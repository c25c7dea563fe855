/*
 * Stand-in for the game's score server (http://scores.example/bagl/), which can't be had here: a
 * small HTTP server on 127.0.0.1, on the JDK's com.sun.net.httpserver. It keeps the submitted scores
 * in memory, ten places per game and level, lowest first (the challenge scores are times).
 * The app's address stays: start() points Java's standard proxy properties (http.proxyHost,
 * http.proxyPort) at this server, which answers the proxied absolute URLs by their path.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {
	private static final int PLACES = 10;

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	/** Per "game level": names and scores, lowest score first. */
	private final Map<String, List<String[]>> tables = new HashMap<>();

	private ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/bagl/", this::handle);
		server.start();
	}

	/** Starts the stand-in (port 0 picks a free one) and points the proxy properties at it. */
	public static ScoreServer start(int port) throws IOException {
		ScoreServer scores = new ScoreServer(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(scores.port()));
		return scores;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static void main(String[] args) throws IOException {
		ScoreServer scores = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Score server stand-in on 127.0.0.1:" + scores.port()
				+ "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + scores.port());
	}

	private static Map<String, String> form(String query) {
		Map<String, String> values = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String script = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		StringBuilder answer = new StringBuilder();
		int status = 200;
		synchronized (tables) {
			if (script.equals("high_scores_only.php")) {
				List<String[]> table = table(query.get("id"), query.get("level"));
				answer.append("N\n");
				for (int place = 0; place < PLACES; place++) {
					// A free place is listed as a score that any time beats.
					answer.append(place < table.size() ? table.get(place)[1] : String.valueOf(Float.MAX_VALUE)).append('\n');
				}
			} else if (script.equals("challenge.php")) {
				answer.append(random.nextLong()).append('\n');
			} else if (script.equals("high_scores_new2.php")) {
				Map<String, String> sent;
				try (InputStream body = exchange.getRequestBody()) {
					sent = form(new String(body.readAllBytes(), StandardCharsets.UTF_8));
				}
				float score = Float.parseFloat(sent.get("score"));
				List<String[]> table = table(sent.get("game_name"), sent.get("game_level"));
				int place = 0;
				while (place < table.size() && Float.parseFloat(table.get(place)[1]) <= score) {
					place++;
				}
				table.add(place, new String[] { sent.get("name"), String.valueOf(score) });
				if (table.size() > PLACES) {
					table.remove(PLACES);
				}
				answer.append("OK\n");
			} else if (script.equals("high_scores_android_client.php")) {
				List<String[]> table = table(query.get("id"), query.get("level"));
				answer.append("Level ").append(query.get("level")).append('\n');
				for (int place = 0; place < table.size(); place++) {
					answer.append(place + 1).append(". ").append(table.get(place)[0]).append(' ')
							.append(table.get(place)[1]).append('\n');
				}
			} else {
				status = 404;
				answer.append("No such script\n");
			}
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private List<String[]> table(String game, String level) {
		return tables.computeIfAbsent(game + " " + level, key -> new ArrayList<>());
	}
}
