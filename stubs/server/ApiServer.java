/*
 * A small working replacement of the app's HTTP API server (none can be had here), written from what the app
 * sends and reads back: paths under /v1/... on port 80, "seq" and "access_token" in the query (or in the JSON
 * body), a JSON (or form) body, and the reply envelope {"result":{"user_id","seq","result_code","desc"},...}
 * with the request's seq echoed and the payload at the top level, always with HTTP 200 (app errors are result
 * codes). Data is kept in a Store. Each group of endpoints lives in its own file and registers its handlers by
 * path in the constructor below (AccountApi, ...); a later registration of a path replaces the earlier one.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ApiServer {

	public static final int PORT = 80;
	/** result_code when a path that needs an access_token gets none or an unknown one */
	public static final int BAD_TOKEN = 10010;

	public interface Handler {
		JsonObject handle(Req r) throws Exception;
	}

	static final class Route {
		final boolean token;
		final Handler handler;

		Route(boolean token, Handler handler) {
			this.token = token;
			this.handler = handler;
		}
	}

	/** One request: method, path, query (and form) parameters, JSON body, the signed-in user and the seq to echo. */
	public static final class Req {
		public final Store store;
		public String method, path, rawQuery;
		public final Map<String, String> query = new LinkedHashMap<String, String>();
		/** the JSON body, an empty object when there is none */
		public JsonObject body = new JsonObject();
		/** the user of the access_token (null on paths that need none) */
		public Store.User user;
		/** echoed in result.seq; a handler may set it where the code sends it elsewhere */
		public String seq;

		Req(Store store) {
			this.store = store;
		}

		/** A query (or form) parameter, else a top-level body field as text, else null. */
		public String param(String name) {
			if (query.containsKey(name))
				return query.get(name);
			return body.has(name) && body.get(name).isJsonPrimitive() ? body.get(name).getAsString() : null;
		}

		public long paramLong(String name, long dflt) {
			String v = param(name);
			try {
				return v == null ? dflt : Long.parseLong(v.trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}

		/**
		 * One page of items as the app's PageInfo (up_page, next_page, page, per_page, total_count, page_count, data):
		 * the page of the query (1-based), sizeKey's items a page (dflt when not sent); json gives an item's entry.
		 */
		public <T> JsonObject page(List<T> items, String sizeKey, int dflt, Function<T, ? extends JsonElement> json) {
			int page = (int) Math.max(1, paramLong("page", 1)), size = (int) Math.max(1, paramLong(sizeKey, dflt));
			int count = items.size(), pages = (count + size - 1) / size;
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(count, page * size); i++)
				data.add(json.apply(items.get(i)));
			JsonObject p = new JsonObject();
			p.addProperty("up_page", Math.max(1, page - 1));
			p.addProperty("next_page", page < pages ? page + 1 : page);
			p.addProperty("page", page);
			p.addProperty("per_page", size);
			p.addProperty("total_count", count);
			p.addProperty("page_count", pages);
			p.add("data", data);
			return p;
		}

		/** The envelope with result_code and desc; result.user_id is the signed-in user's id (0 when none). */
		public JsonObject reply(int code, String desc) {
			return reply(code, desc, user == null ? 0 : user.id);
		}

		public JsonObject reply(int code, String desc, long userId) {
			JsonObject result = new JsonObject();
			result.addProperty("user_id", userId);
			result.addProperty("seq", seq);
			result.addProperty("result_code", code);
			result.addProperty("desc", desc);
			JsonObject o = new JsonObject();
			o.add("result", result);
			return o;
		}

		public JsonObject ok(String desc) {
			return reply(0, desc);
		}

		public JsonObject ok() {
			return reply(0, "成功");
		}
	}

	/** Answers the bytes of a file path (null: no such file), sent as they are with a Content-Length, outside the envelope. */
	public interface FileHandler {
		byte[] handle(Store store, String path) throws Exception;
	}

	public final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, FileHandler> files = new HashMap<String, FileHandler>();
	private HttpServer http;

	public ApiServer(Store store) {
		this.store = store;
		AccountApi.register(this);
		HelpApi.register(this);
		WalletApi.register(this);
		SocialApi.register(this);
		SettingsApi.register(this);
		ProfileApi.register(this);
	}

	/**
	 * Registers handler for path (e.g. "/v1/login"; a path ending in "*" takes every path that starts with the part
	 * before it); with token set, requests without a known access_token get BAD_TOKEN.
	 */
	public void route(String path, boolean token, Handler handler) {
		routes.put(path, new Route(token, handler));
	}

	/** Registers handler for the paths under prefix (e.g. "/app/download/"), served as raw files (see FileHandler). */
	public void files(String prefix, FileHandler handler) {
		files.put(prefix, handler);
	}

	public ApiServer start(String host, int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.createContext("/", this::serve);
		files.forEach((prefix, handler) -> http.createContext(prefix, ex -> serveFile(ex, handler)));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		System.out.println("[api] listening on " + host + ":" + port);
		return this;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req(store);
		int status = 200;
		JsonObject reply;
		try {
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath();
			r.rawQuery = ex.getRequestURI().getRawQuery();
			parseParams(r.rawQuery, r.query);
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (text.startsWith("{"))
				r.body = JsonParser.parseString(text).getAsJsonObject();
			else
				parseParams(text, r.query);
			r.seq = r.param("seq");
			Route route = routes.get(r.path);
			for (Map.Entry<String, Route> e : routes.entrySet())
				if (route == null && e.getKey().endsWith("*") && r.path.startsWith(e.getKey().substring(0, e.getKey().length() - 1)))
					route = e.getValue();
			if (route == null) {
				status = 404;
				reply = r.reply(404, "no such path");
			} else {
				synchronized (store) {
					String token = r.param("access_token");
					r.user = token == null ? null : store.userByToken(token);
					if (route.token && r.user == null)
						reply = r.reply(BAD_TOKEN, "登录已失效，请重新登录");
					else
						reply = route.handler.handle(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = r.reply(500, "server error: " + e);
		}
		// the query and body may carry tokens and passwords: only the path and the answer are logged
		System.out.println("[api] " + r.method + " " + r.path + " -> " + status + " "
				+ reply.getAsJsonObject("result").get("result_code"));
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private void serveFile(HttpExchange ex, FileHandler handler) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		byte[] out = null;
		try {
			synchronized (store) {
				out = handler.handle(store, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("[api] " + ex.getRequestMethod() + " " + path + " -> " + (out == null ? 404 : 200));
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (out != null)
				os.write(out);
		}
	}

	/** k=v&k=v into map; values URL-decoded where they are encoded (the app mostly sends them raw). */
	static void parseParams(String text, Map<String, String> map) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// kept as sent
			}
			if (!k.isEmpty() && !map.containsKey(k))
				map.put(k, v);
		}
	}
}
