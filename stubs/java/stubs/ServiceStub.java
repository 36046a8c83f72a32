/*
 * Stand-in for the servers the app calls, which cannot be reached here: the job service
 * (URL_SERVICES), the short-URL service and the reachability URL. One JDK HTTP server on
 * 127.0.0.1, a port of its own choosing; answers are computed from the request and the data in
 * stubs/data.json. start() runs it once per JVM and points the app's settings at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceStub {

	private static HttpServer server;
	private static String base;
	private static JSONObject data;
	private static final List<JSONObject> vacancies = new ArrayList<>();
	private static final List<String> longUrls = new ArrayList<>();

	/** Starts the server (once) and sets euresjobs.services.url, .reachability.url, .tinyurl.url. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8));
			// A vacancy with "count" stands for that many, with ids jvID-1 .. jvID-count.
			JSONArray all = data.getJSONArray("vacancies");
			for (int i = 0; i < all.length(); i++) {
				JSONObject v = all.getJSONObject(i);
				int count = v.optInt("count", 0);
				for (int n = 1; n <= Math.max(count, 1); n++) {
					JSONObject copy = new JSONObject(v.toString());
					if (count > 0) copy.put("jvID", v.getString("jvID") + "-" + n);
					vacancies.add(copy);
				}
			}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException | JSONException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", ServiceStub::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "service-stub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("euresjobs.services.url", base + "api/");
		System.setProperty("euresjobs.reachability.url", base + "ping");
		System.setProperty("euresjobs.tinyurl.url", base + "tiny/create?url=");
	}

	private static void handle(HttpExchange ex) throws IOException {
		Object reply;
		try {
			URI uri = ex.getRequestURI();
			String[] p = uri.getRawPath().substring(1).split("/");
			for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], StandardCharsets.UTF_8);
			Map<String, String> q = new HashMap<>();
			if (uri.getRawQuery() != null) {
				for (String part : uri.getRawQuery().split("&")) {
					String[] kv = part.split("=", 2);
					if (kv.length == 2) q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
			reply = answer(p, q);
		} catch (RuntimeException | JSONException e) {
			reply = 400;
		}
		int status = reply instanceof Integer ? (Integer) reply : reply instanceof URI ? 302 : 200;
		if (reply instanceof URI) ex.getResponseHeaders().set("Location", reply.toString());
		ex.getResponseHeaders().set("Content-Type", reply instanceof JSONObject ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		byte[] body = reply instanceof Integer || reply instanceof URI ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** A JSONObject or String answers 200, a URI redirects, an Integer is a bare status. */
	private static Object answer(String[] p, Map<String, String> q) throws JSONException {
		switch (seg(p, 0)) {
			case "ping":
				return "OK";
			case "tiny":
				return shortUrl(seg(p, 1), q.get("url"));
			case "api":
				break;
			default:
				return 404;
		}
		switch (seg(p, 1)) {
			case "get-info-latest-mobile-news": {
				JSONObject newest = null;
				for (JSONObject n : list("news")) {
					if (n.getString("lang").equalsIgnoreCase(seg(p, 2)) && (newest == null || n.getInt("ageDays") < newest.getInt("ageDays"))) newest = n;
				}
				return new JSONObject().put("news", newest == null ? new JSONObject() : pick(newest, "newsContent"));
			}
			case "get-isco-for-keyword-language": {
				String lang = seg(p, 2).toUpperCase(Locale.ROOT), keyword = lower(seg(p, 3));
				JSONArray groups = new JSONArray();
				for (JSONObject g : list("iscoGroups")) {
					String name = g.getJSONObject("names").optString(lang, null);
					if (name != null && lower(name).contains(keyword)) groups.put(g);
				}
				return new JSONObject().put("unitGroups", groups);
			}
			case "get-vacancies": {
				String isco = seg(p, 2), keyword = lower(seg(p, 3)), country = seg(p, 4);
				String region = q.get("region"), range = q.get("range"), contract = q.get("contract");
				JSONArray found = new JSONArray();
				int matching = 0;
				for (JSONObject v : vacancies) {
					if (!isco.equals("%") && !isco.equals(String.valueOf(v.optInt("isco")))) continue;
					if (!lower(v.optString("title")).contains(keyword)) continue;
					if (!country.equalsIgnoreCase("ALL") && !country.equalsIgnoreCase(v.optString("country"))) continue;
					if (region != null && !region.equalsIgnoreCase(v.optString("regionCode"))) continue;
					if (range != null && !(v.has("ageDays") && v.getInt("ageDays") <= Integer.parseInt(range))) continue;
					if (contract != null && !contract.equalsIgnoreCase(v.optString("contract"))) continue;
					if (++matching <= 100) found.put(pick(v, "pesID", "jvID", "title", "source", "euresFlag"));
				}
				return new JSONObject().put("vacancies", found).put("nbMatchingResults", matching);
			}
			case "get-vacancy-description":
				for (JSONObject v : vacancies) {
					if (v.getString("pesID").equals(seg(p, 2)) && v.getString("jvID").equals(seg(p, 3))) {
						JSONObject d = new JSONObject();
						if (!v.optBoolean("noDetails")) {
							d = without(v, "isco", "regionCode", "ageDays", "count");
							if (v.has("ageDays")) d.put("creationDate", date(-v.getInt("ageDays")));
						}
						return new JSONObject().put("vacancyDescription", d);
					}
				}
				return 460;
			case "get-advisers": {
				JSONArray found = new JSONArray();
				for (JSONObject a : list("advisers")) {
					if (a.optString("listedIn", a.optString("country")).equalsIgnoreCase(seg(p, 2))) found.put(pick(a, "id", "firstName", "lastName", "spokenLanguages"));
				}
				return new JSONObject().put("advisers", found);
			}
			case "get-advisers-description":
				for (JSONObject a : list("advisers")) {
					if (String.valueOf(a.getInt("id")).equals(seg(p, 3))) return new JSONObject().put("adviser", without(a, "listedIn"));
				}
				return 460;
			case "get-events": {
				JSONArray found = new JSONArray();
				String country = q.get("country");
				List<JSONObject> events = list("events");
				events.sort(Comparator.comparingInt(e -> e.optInt("startsInDays")));
				for (JSONObject e : events) {
					if (e.getInt("startsInDays") + e.optInt("durationDays", 0) < 0) continue;
					if (country != null && !country.equalsIgnoreCase(e.getString("countryCode"))) continue;
					found.put(pick(event(e), "id", "title", "startDate", "endDate", "countryCode"));
				}
				return new JSONObject().put("events", found);
			}
			case "get-events-description":
				for (JSONObject e : list("events")) {
					if (String.valueOf(e.getInt("id")).equals(seg(p, 3))) return new JSONObject().put("event", event(e));
				}
				return 460;
			default:
				return 404;
		}
	}

	/** Same long URL, same short URL: http://127.0.0.1:PORT/tiny/N, which redirects to it. */
	private static synchronized Object shortUrl(String what, String longUrl) {
		if (what.equals("create")) {
			if (longUrl == null || longUrl.isEmpty()) return 400;
			// Short URLs live only in this in-memory list, numbered from 1 in the order their long
			// URLs are first asked for, so they are gone once the JVM ends, unlike TinyURL, whose
			// short links outlive any one client.
			if (!longUrls.contains(longUrl)) longUrls.add(longUrl);
			return base + "tiny/" + (longUrls.indexOf(longUrl) + 1);
		}
		int n = what.matches("\\d{1,9}") ? Integer.parseInt(what) : 0;
		return n >= 1 && n <= longUrls.size() ? URI.create(longUrls.get(n - 1)) : 404;
	}

	/** An event as the service sends it: start and end dates (end null where the data has no length). */
	private static JSONObject event(JSONObject e) throws JSONException {
		JSONObject out = without(e, "startsInDays", "durationDays");
		out.put("startDate", date(e.getInt("startsInDays")));
		out.put("endDate", e.has("durationDays") ? date(e.getInt("startsInDays") + e.getInt("durationDays")) : JSONObject.NULL);
		return out;
	}

	private static String date(int daysFromToday) {
		return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	}

	private static List<JSONObject> list(String key) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = data.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
		return out;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : keys) if (o.has(k)) out.put(k, o.get(k));
		return out;
	}

	private static JSONObject without(JSONObject o, String... keys) throws JSONException {
		JSONObject out = new JSONObject(o.toString());
		for (String k : keys) out.remove(k);
		return out;
	}

	private static String seg(String[] p, int i) {
		return i < p.length ? p[i] : "";
	}

	private static String lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}
}
