// Stands in for the app's own server: indexstore.php, article details, likes, comments, maps.php,
// FCM token register/unregister and the pictures that the data names. Plain JDK, no dependencies.
// Start: java stubs/server/StubServer.java --port 8080 --data stubs/data
// Data: <data>/<api>/<id>.json (the same files the Firestore replacement serves as <api>/<id>),
// <data>/maps.json and <data>/images/*.png. The token @SERVER@ in the data stands for this
// server's address (127.0.0.1:PORT) and is replaced when answering. What is posted (likes,
// comments, tokens) is kept in memory while the server runs.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;

public class StubServer {

	static final String TOKEN = "@SERVER@";
	static final List<String> APIS = Arrays.asList("countryforecast", "countrycities", "countryalerts",
			"countrylocalarticles", "countryregionarticles", "countryworldarticles", "cityforecast",
			"cityhourlyforecast", "appconfiguration", "countrytechnicalmaps");
	static final List<String> ARTICLE_APIS = APIS.subList(3, 6);

	static Path data;
	static String host;
	static final Map<Integer, Set<String>> likes = new HashMap<>();
	static final Map<Integer, List<Map<String, Object>>> comments = new HashMap<>();
	static final Set<String> tokens = new LinkedHashSet<>();
	static int lastCommentId = 0;

	public static void main(String[] args) throws IOException {
		int port = 8080;
		String dir = "stubs/data";
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
			if (args[i].equals("--data")) dir = args[i + 1];
		}
		data = Path.of(dir);
		host = "127.0.0.1:" + port;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StubServer::handle);
		server.start(); // one thread: requests are handled one after another
		System.out.println("StubServer on http://" + host + "/ with data " + data.toAbsolutePath());
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			System.out.println(ex.getRequestMethod() + " " + path + " " + p);
			switch (path) {
				case "/api/indexstore.php": indexStore(ex, p.getOrDefault("api", ""), p.getOrDefault("id", "")); break;
				case "/api/articledetails.php": articleDetails(ex, p); break;
				case "/api/likes/add_like.php":
					likes.computeIfAbsent(Integer.parseInt(p.get("articleid")), k -> new HashSet<>()).add(p.get("userid"));
					send(ex, 200, "text/plain", "OK");
					break;
				case "/api/comments/commentslist.php":
					send(ex, 200, "application/json", json(comments.getOrDefault(Integer.parseInt(p.get("id")), List.of())));
					break;
				case "/api/comments/addcom.php": addComment(ex, p); break;
				case "/api/maps.php": send(ex, 200, "application/json", read(data.resolve("maps.json"))); break;
				case "/api/fcm/register.php":
				case "/api/fcm/unregister.php":
					if (path.contains("/register")) tokens.add(p.get("token"));
					else tokens.remove(p.get("token"));
					System.out.println("registered tokens: " + tokens);
					send(ex, 200, "text/plain", "OK");
					break;
				default:
					String name = path.substring(path.lastIndexOf('/') + 1);
					Path file = data.resolve("images").resolve(name);
					if (path.equals("/images/" + name) && name.matches("[\\w-]+\\.png") && Files.exists(file)) {
						send(ex, 200, "image/png", Files.readAllBytes(file));
					} else {
						send(ex, 404, "text/plain", "error: not found " + path);
					}
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", "error: " + e);
		}
	}

	static void indexStore(HttpExchange ex, String api, String id) throws IOException {
		Path file = data.resolve(api).resolve(id + ".json");
		if (!APIS.contains(api) || !id.matches("\\w+") || !Files.exists(file)) {
			send(ex, 404, "text/plain", "error: unknown api '" + api + "' or id '" + id + "'");
		} else if (ARTICLE_APIS.contains(api)) {
			List<Object> list = (List<Object>) new Json(read(file)).value();
			for (Object article : list) counts((Map<String, Object>) article);
			send(ex, 200, "application/json", json(list));
		} else {
			send(ex, 200, "application/json", read(file));
		}
	}

	static void articleDetails(HttpExchange ex, Map<String, String> p) throws IOException {
		int articleId = Integer.parseInt(p.get("articleid"));
		for (String api : ARTICLE_APIS) {
			for (Object o : (List<Object>) new Json(read(data.resolve(api).resolve("GermanyWeather.json"))).value()) {
				Map<String, Object> article = (Map<String, Object>) o;
				if (((BigDecimal) article.get("id")).intValue() == articleId) {
					counts(article);
					boolean liked = likes.getOrDefault(articleId, Set.of()).contains(p.get("usrid"));
					article.put("likeallowed", liked ? 1 : 0);
					send(ex, 200, "application/json", json(List.of(article)));
					return;
				}
			}
		}
		send(ex, 404, "text/plain", "error: unknown article " + articleId);
	}

	static void counts(Map<String, Object> article) {
		int id = ((BigDecimal) article.get("id")).intValue();
		article.put("likes", likes.getOrDefault(id, Set.of()).size());
		article.put("comments", comments.getOrDefault(id, List.of()).size());
	}

	static void addComment(HttpExchange ex, Map<String, String> p) throws IOException {
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("title", p.getOrDefault("title", ""));
		c.put("name", p.getOrDefault("name", ""));
		c.put("comment", p.getOrDefault("message", ""));
		c.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		c.put("id", ++lastCommentId);
		comments.computeIfAbsent(Integer.parseInt(p.get("articleid")), k -> new ArrayList<>()).add(0, c);
		send(ex, 200, "text/plain", "OK");
	}

	/** Query string and url-encoded body together. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = s.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(s.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(s.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	static String read(Path file) throws IOException {
		return Files.readString(file).replace(TOKEN, host);
	}

	static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String json(Object o) {
		if (o instanceof Map) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
			return j.toString();
		}
		if (o instanceof List) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			for (Object v : (List<?>) o) j.add(json(v));
			return j.toString();
		}
		if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			return b.append('"').toString();
		}
		return String.valueOf(o);
	}

	/** A small JSON reader: objects become LinkedHashMaps, arrays Lists, numbers BigDecimals. */
	static class Json {
		final String s;
		int i = 0;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == '}') { i++; return m; }
				do {
					skip();
					String key = (String) value();
					skip();
					i++; // ':'
					m.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == ']') { i++; return l; }
				do {
					l.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
						else if (c == 'n') c = '\n';
						else if (c == 't') c = '\t';
						else if (c == 'r') c = '\r';
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
			String t = s.substring(start, i);
			return t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : t.equals("null") ? null : new BigDecimal(t);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}
	}
}
