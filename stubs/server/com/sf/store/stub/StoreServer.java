package com.sf.store.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sf.store.util.Eryptogram;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store's server (the real one cannot be had here): a JDK HttpServer on
 * 127.0.0.1 that keeps its state in memory, seeded from stubs/store-data.json. It answers what
 * the app sends: requests on the API path are told apart by the path after it, or for the bare
 * API path by the "action" of the JSON that the "params" form field carries, encrypted with the
 * app's own Eryptogram. Replies are the envelope {"scs","msg","rst"}, encrypted where the app's
 * parser decrypts and plain where it does not.
 */
public final class StoreServer {
	public static final String API = "/partner/mgt/service/sf/api/";

	/** One operation of the server. */
	interface Action {
		Reply handle(Request request) throws Exception;
	}

	private static StoreServer instance;

	private final HttpServer http;
	private final String url;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Action> paths = new HashMap<String, Action>();
	StoreData data;

	/** Starts the server once and points the app's store.url setting at it. */
	public static synchronized StoreServer start() {
		if (instance == null) {
			try {
				instance = new StoreServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private StoreServer() throws IOException {
		data = StoreData.load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty("store.url", url);
		AccountActions.register(this);
		CounterActions.register(this);
		ExceptionActions.register(this);
		StockActions.register(this);
		ToolActions.register(this);
		PageActions.register(this);
		StoreInfoActions.register(this);
		http.createContext("/", this::serve);
		http.start();
	}

	public String url() {
		return url;
	}

	/** Puts the state back to what the data file seeds. */
	public synchronized void reset() {
		data = StoreData.load();
	}

	/** The state, for the start and the tests to read. */
	public StoreData data() {
		return data;
	}

	void action(String name, Action action) {
		actions.put(name, action);
	}

	/** An operation on its own path, relative to the server's root. */
	void path(String path, Action action) {
		paths.put(path, action);
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request(exchange);
			Action action = paths.get(request.path);
			if (action == null && request.path.equals(API)) {
				JsonObject json = request.json();
				action = json == null ? null : actions.get(json.get("action").getAsString());
			} else if (action == null && request.path.startsWith(API)) {
				action = actions.get(request.path.substring(API.length()));
			}
			reply = action == null ? Reply.status(404) : action.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500);
		}
		reply.send(exchange);
	}

	/** A request as the server reads it: path, form or query fields, and the decrypted JSON. */
	static final class Request {
		final String path;
		final Map<String, String> fields = new HashMap<String, String>();
		final HttpExchange exchange;
		final byte[] body;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			this.path = exchange.getRequestURI().getPath();
			this.body = exchange.getRequestBody().readAllBytes();
			decode(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				decode(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void decode(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}

		String field(String name) {
			return fields.get(name);
		}

		/** The JSON carried encrypted in "params", or null when there is none. */
		JsonObject json() {
			String params = fields.get("params");
			if (params == null || params.isEmpty()) {
				return null;
			}
			String plain = new Eryptogram().decryptData(params);
			return plain == null ? null : JsonParser.parseString(plain).getAsJsonObject();
		}

		/** The decrypted value of a field that carries a bare encrypted value. */
		String decrypted(String name) {
			String value = fields.get(name);
			return value == null ? null : new Eryptogram().decryptData(value);
		}
	}

	/** A reply: status, type and body. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<String, String>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply status(int status) {
			return new Reply(status, "text/plain", new byte[0]);
		}

		static Reply text(String type, String text) {
			return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
		}

		/** The envelope as plain JSON. */
		static Reply plain(JsonObject json) {
			return text("application/json; charset=utf-8", json.toString());
		}

		/** The envelope encrypted as the decrypting parsers read it. */
		static Reply encrypted(JsonObject json) {
			return text("text/plain; charset=utf-8", new Eryptogram().encryptData(json.toString()));
		}

		void send(HttpExchange exchange) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", type);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** {"scs":scs,"msg":msg,"rst":rst}, rst left out when null. */
	static JsonObject envelope(String scs, String msg, Object rst) {
		JsonObject json = new JsonObject();
		json.addProperty("scs", scs);
		json.addProperty("msg", msg);
		if (rst != null) {
			json.add("rst", rst instanceof JsonElement ? (JsonElement) rst : new Gson().toJsonTree(rst));
		}
		return json;
	}

	static JsonObject ok(String msg, Object rst) {
		return envelope("0", msg, rst);
	}

	static JsonObject fail(String msg) {
		return envelope("1", msg, null);
	}
}
