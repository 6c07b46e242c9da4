package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend, for local runs and tests: a small HTTP server on 127.0.0.1 that
 * answers the app's form POSTs to .../manager/WebserviceApiImpl/&lt;name&gt;.do with the JSON
 * envelope {"code", "msg", "result"} (100 success, 500 no more rows, 200 refused with a Chinese
 * msg). Its state lives in memory, seeded at start from stubs/server/data.json (the directory can
 * be changed with -Dyuyang.backend.dir=...); the rules are in Backend. GET serves the images the
 * data names (images/&lt;file&gt;) and a plain page for share and banner links (page/&lt;kind&gt;/&lt;id&gt;).
 * The app is pointed at it with -Dyuyang.service.url=&lt;getBaseUrl()&gt;. The "sign" field is not
 * checked.
 */
public final class BackendServer {

	private static final String SERVICE_PATH = "/manager/WebserviceApiImpl/";

	private final HttpServer http;
	private final Backend backend;
	private final Path dir;
	private final String host;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private BackendServer(HttpServer http, Path dir) throws IOException {
		this.http = http;
		this.dir = dir;
		this.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		this.backend = new Backend(dir, host);
		http.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1:port; port 0 takes a free port. */
	public static BackendServer start(int port) throws IOException {
		Path dir = Paths.get(System.getProperty("yuyang.backend.dir", "stubs/server"));
		BackendServer server = new BackendServer(
				HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), dir);
		server.http.start();
		return server;
	}

	/** The service base the app appends endpoint names to, e.g. http://127.0.0.1:8080/manager/WebserviceApiImpl/. */
	public String getBaseUrl() {
		return host + SERVICE_PATH.substring(1);
	}

	public void stop() {
		http.stop(0);
	}

	/** The feedback saveSuggest.do stored, each with "suggest" and "contact". */
	public synchronized List<Map<String, String>> suggestions() {
		return new ArrayList<>(backend.suggestions);
	}

	/** The code getSecurityCode.do last texted to the phone (its reply does not carry it) until it is used, or null. */
	public synchronized String securityCode(String phone) {
		return backend.securityCodes.get(phone);
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.getBaseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(SERVICE_PATH) && path.endsWith(".do")) {
				if (!"POST".equals(ex.getRequestMethod())) {
					send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Map<String, String> params = readForm(ex);
				String name = path.substring(SERVICE_PATH.length(), path.length() - ".do".length());
				Map<String, Object> reply;
				synchronized (this) {
					reply = backend.call(name, params);
				}
				if (reply == null) {
					send(ex, 404, "text/plain", ("no such service: " + name).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.startsWith("/images/")) {
				String file = path.substring("/images/".length());
				byte[] upload;
				synchronized (this) {
					upload = backend.uploads.get(file);
				}
				if (upload != null) {
					send(ex, 200, "image/jpeg", upload);
				} else if (file.matches("[A-Za-z0-9_-]+\\.png") && Files.isRegularFile(dir.resolve(file))) {
					send(ex, 200, "image/png", Files.readAllBytes(dir.resolve(file)));
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				}
			} else {
				String[] parts = path.split("/");
				String[] page = null;
				if (parts.length == 4 && parts[1].equals("page")) {
					synchronized (this) {
						page = backend.page(parts[2], parts[3]);
					}
				}
				if (page == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(page[0])
							+ "</title></head><body><h1>" + escape(page[0]) + "</h1><p>" + escape(page[1]) + "</p></body></html>";
					send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		}
	}

	/** Fields of a url-encoded (UTF-8) or multipart/form-data body, plus those of the query string. */
	private static Map<String, String> readForm(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		decodeInto(params, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
			// ISO-8859-1 keeps one char per byte, so each part's bytes can be taken back out.
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				String head = split < 0 ? "" : part.substring(0, split);
				if (!head.contains("name=\"") || head.contains("filename=")) {
					continue;
				}
				String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				String value = part.substring(split + 4).replaceAll("\r\n$", "");
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			decodeInto(params, new String(body, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void decodeInto(Map<String, String> params, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
