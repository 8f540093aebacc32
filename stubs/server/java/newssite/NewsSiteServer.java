/*
 * Answers from the JSON it reads once at start, so its posts, categories and albums never change
 * while it runs, unlike a live site.
 */
package newssite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the news site the app reads (a test/dev tool, not app code): a small server on the
 * JDK's HttpServer that answers the WordPress JSON API endpoints of MetrovarthaWebservice for the
 * Malayalam site (at the root) and the English site (under /en), from the data in
 * /newssite/site.json, and serves the images in /newssite/images/ (directly, through
 * timthumb.php?src=..., and as YouTube thumbnails /vi/ID/hqdefault.jpg). "{base}" in the data is
 * replaced by this server's base URL.
 */
public class NewsSiteServer {
	private static final int PER_PAGE = 10;
	private static final String TIMTHUMB = "/wp-content/themes/newstheme/scripts/timthumb.php";

	private final JsonObject data;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private NewsSiteServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(NewsSiteServer.class.getResourceAsStream("/newssite/site.json"),
				StandardCharsets.UTF_8)) {
			data = new JsonParser().parse(r).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	/** Starts the server on 127.0.0.1; port 0 picks a free port. */
	public static NewsSiteServer start(int port) {
		try {
			return new NewsSiteServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] a) {
		System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 8080).baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			boolean en = path.startsWith("/en/");
			if (en)
				path = path.substring(3);
			if (path.startsWith("/images/")) {
				image(ex, path.substring(8));
			} else if (path.equals(TIMTHUMB) && q.get("src") != null) {
				// Real timthumb resizes or crops the source image; here every parameter but src is
				// ignored, and the file named by the last path segment of src is sent unchanged.
				image(ex, q.get("src").substring(q.get("src").lastIndexOf('/') + 1));
			} else if (path.startsWith("/vi/") && path.endsWith("/hqdefault.jpg")) {
				// Every YouTube thumbnail request gets the same grey.png, sent as PNG, whatever
				// the video ID, where YouTube serves that video's own JPEG thumbnail.
				image(ex, "grey.png");
			} else {
				JsonElement body = api(path, en, q);
				if (body == null)
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json; charset=UTF-8",
							body.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON answer for an API path (prefix /en already removed), or null for 404. */
	private JsonElement api(String path, boolean en, Map<String, String> q) {
		JsonObject site = data.getAsJsonObject(en ? "en" : "ml");
		JsonObject albums = site.getAsJsonObject("albums");
		String tail = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/wp-json/posts"))
			return posts(site, en, q.get("filter[cat]"), q.get("page"));
		if (path.startsWith("/wp-json/posts/")) {
			for (JsonElement p : site.getAsJsonArray("posts"))
				if (p.getAsJsonObject().get("ID").getAsString().equals(tail))
					return post(p.getAsJsonObject(), en);
			return null;
		}
		if (path.equals("/wp-json/taxonomies/category/terms")) {
			JsonArray terms = new JsonArray();
			for (Entry<String, JsonElement> c : data.getAsJsonObject("categories").entrySet())
				terms.add(term(site, c.getKey()));
			return terms;
		}
		if (path.startsWith("/wp-json/taxonomies/category/terms/"))
			return data.getAsJsonObject("categories").has(tail) ? term(site, tail) : null;
		if (path.equals("/wp-json/adds"))
			return en ? null : data.get("ads");
		if (path.equals("/wp-json/gallerys")) {
			JsonObject out = new JsonObject();
			for (Entry<String, JsonElement> e : albums.entrySet()) {
				JsonObject a = e.getValue().getAsJsonObject(), g = new JsonObject();
				g.addProperty("ID", e.getKey());
				g.add("title", a.get("title"));
				g.add("thumbnail", a.get("thumbnail"));
				g.addProperty("count", String.valueOf(a.getAsJsonObject("images").entrySet().size()));
				out.add(e.getKey(), g);
			}
			return out;
		}
		if (path.startsWith("/wp-json/gallery/") && albums.has(tail)) {
			JsonObject images = new JsonObject(), out = new JsonObject();
			images.add("images", albums.getAsJsonObject(tail).get("images"));
			out.add(tail, images);
			return out;
		}
		if (path.equals("/wp-json/video"))
			return site.get("videos");
		return null;
	}

	/** Posts in category cat (all when absent), page page (from 1), PER_PAGE to a page. */
	private JsonArray posts(JsonObject site, boolean en, String cat, String page) {
		JsonArray all = new JsonArray(), out = new JsonArray();
		for (JsonElement p : site.getAsJsonArray("posts"))
			if (cat == null || cat.isEmpty() || inCategory(p.getAsJsonObject(), cat))
				all.add(post(p.getAsJsonObject(), en));
		int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * PER_PAGE;
		for (int i = Math.max(0, from); i < Math.min(all.size(), from + PER_PAGE); i++)
			out.add(all.get(i));
		return out;
	}

	private static boolean inCategory(JsonObject post, String cat) {
		for (JsonElement c : post.getAsJsonArray("categories"))
			if (c.getAsString().equals(cat))
				return true;
		return false;
	}

	private static JsonObject post(JsonObject p, boolean en) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "ID", "title", "content", "date" })
			o.add(k, p.get(k));
		o.addProperty("link", "{base}" + (en ? "/en" : "") + "/?p=" + p.get("ID").getAsString());
		JsonElement image = p.get("featured_image");
		JsonObject featured = new JsonObject();
		featured.add("guid", image);
		// Only guid is kept in featured_image, where the WordPress JSON API gives a fuller
		// attachment object.
		o.add("featured_image", image.isJsonNull() ? JsonNull.INSTANCE : featured);
		return o;
	}

	private JsonObject term(JsonObject site, String id) {
		String name = data.getAsJsonObject("categories").get(id).getAsString();
		int count = 0;
		for (JsonElement p : site.getAsJsonArray("posts"))
			if (inCategory(p.getAsJsonObject(), id))
				count++;
		JsonObject t = new JsonObject();
		t.addProperty("ID", Integer.parseInt(id));
		t.addProperty("name", name);
		t.addProperty("slug", name.toLowerCase().replace(' ', '-'));
		t.addProperty("count", count);
		return t;
	}

	private void image(HttpExchange ex, String name) throws IOException {
		try (InputStream in = NewsSiteServer.class.getResourceAsStream("/newssite/images/" + name)) {
			if (in == null)
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "image/png", in.readAllBytes());
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return q;
	}
}
