// Stand-in for the app's backend server: a small HTTP server (JDK com.sun.net.httpserver) that answers
// the app's JSON requests from in-memory state (Store) and keeps uploaded files as an object storage.
// Requests: POST {code, timeStamp, data, version, userId}; answers: {code, functionCode, msg, record,
// isSuccess, total, version}. Requests for another host (photo addresses http://<bucket>.<host>/<key>,
// reaching it as an HTTP proxy through the JVM's http.proxyHost/http.proxyPort) are object-storage
// PUTs and GETs.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

	/** One endpoint: computes the answer to a request from the store. */
	public interface Endpoint {
		Answer handle(Call call) throws Exception;
	}

	private static BackendServer forApp;

	private final HttpServer http;
	private final Store store;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Gson gson = new GsonBuilder().serializeNulls().create();

	public BackendServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		new AreaEndpoints(store).register(this);
		new UserEndpoints(store).register(this);
		new FeedEndpoints(store).register(this);
		new PraiseEndpoints(store).register(this);
		new PersonalEndpoints(store).register(this);
		new PlazaEndpoints(store).register(this);
		new DetailEndpoints(store).register(this);
		new AccountEndpoints(store).register(this);
		new CircleEndpoints(store).register(this);
		new SearchEndpoints(store).register(this);
		new SquareEndpoints(store).register(this);
		new PublishEndpoints(store).register(this);
		http.start();
	}

	/**
	 * Starts the stand-in on a free loopback port once and points the app at it: the system property
	 * dese.server (read by Const) and the JVM's HTTP proxy (for photo addresses on other hosts). The
	 * pointing is done on every call, because each Robolectric sandbox (another graphics mode, for
	 * example) has its own stand-in, and the settings are the JVM's.
	 */
	public static synchronized BackendServer startForApp() throws IOException {
		if (forApp == null) {
			forApp = new BackendServer(0, Store.seeded());
		}
		System.setProperty("dese.server", forApp.url());
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(forApp.port()));
		return forApp;
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://localhost:" + port();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestURI().getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			if (host != null && !host.startsWith("localhost") && !host.startsWith("127.")) {
				serveObject(exchange, host.replaceFirst(":\\d+$", "") + exchange.getRequestURI().getPath());
			} else {
				serveCall(exchange);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveObject(HttpExchange exchange, String name) throws IOException {
		if ("PUT".equals(exchange.getRequestMethod())) {
			store.putObject(name, read(exchange.getRequestBody()));
			reply(exchange, 200, "text/plain", new byte[0]);
			return;
		}
		byte[] data = store.getObject(name);
		if (data == null) {
			reply(exchange, 404, "text/plain", new byte[0]);
		} else {
			reply(exchange, 200, "application/octet-stream", data);
		}
	}

	private void serveCall(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null) {
			reply(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		Answer answer;
		synchronized (store) {
			answer = endpoint.handle(new Call(request));
		}
		JsonObject out = new JsonObject();
		out.addProperty("code", answer.code);
		out.addProperty("functionCode", path);
		out.addProperty("msg", answer.msg);
		JsonElement record = answer.record == null ? null : gson.toJsonTree(answer.record);
		out.add("record", record);
		out.addProperty("isSuccess", "0000".equals(answer.code));
		out.addProperty("total", answer.total);
		out.addProperty("version", "2.0");
		reply(exchange, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
