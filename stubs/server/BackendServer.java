/*
 * Stand-in for the app's back-end server, which cannot be had here: a small working one on the
 * JDK alone (com.sun.net.httpserver), on 127.0.0.1. It answers every call that ArticleManager
 * sends from what its command line gives it and what it stores:
 *
 *   java stubs/server/BackendServer.java PORT [AD_SWITCH] [DATA_DIR]
 *
 * AD_SWITCH ("1" or "0", default "0") is the answer to advStart. DATA_DIR holds the lists as JSON
 * arrays: article.json, book.json, msg.json and media.json (a missing one is an empty list).
 * modifyUserInfo stores the profile it is sent; uploadhead stores the "avatar" file and answers
 * the address at which it then serves it. Every answer is {"state":1,"data":...} or
 * {"state":0,"msg":"..."}.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

	public final Map<String, String> profile = new ConcurrentHashMap<>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final String adSwitch;
	private final Path data;
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		BackendServer backend = new BackendServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "0",
				args.length > 2 ? args[2] : null);
		System.out.println("BackendServer on " + backend.address());
	}

	public BackendServer(int port, String adSwitch, String dataDir) throws IOException {
		this.adSwitch = adSwitch;
		this.data = dataDir == null ? null : Paths.get(dataDir);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath().substring(1);
		if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
			reply(exchange, "image/jpeg", files.get(path.substring(6)));
			return;
		}
		String answer;
		switch (path) {
		case "advStart":
			answer = ok(quote(adSwitch));
			break;
		case "list":
			Path list = data == null ? null : data.resolve(form(body).get("type") + ".json");
			answer = ok(list != null && Files.isRegularFile(list) ? Files.readString(list) : "[]");
			break;
		case "modifyUserInfo":
			profile.putAll(form(body));
			answer = ok(quote("1"));
			break;
		case "uploadhead":
			byte[] avatar = part(exchange, body, "avatar");
			if (avatar == null) {
				answer = refuse("no avatar file");
			} else {
				String name = (files.size() + 1) + ".jpg";
				files.put(name, avatar);
				answer = ok(quote(address() + "files/" + name));
			}
			break;
		default:
			answer = refuse("unknown call: " + path);
		}
		reply(exchange, "application/json; charset=utf-8", answer.getBytes(UTF_8));
	}

	private static String ok(String dataJson) {
		return "{\"state\":1,\"data\":" + dataJson + "}";
	}

	private static String refuse(String msg) {
		return "{\"state\":0,\"msg\":" + quote(msg) + "}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> form(byte[] body) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : new String(body, UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return fields;
	}

	/** The bytes of a multipart/form-data part by its field name, or null. */
	private static byte[] part(HttpExchange exchange, byte[] body, String name) {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, ISO_8859_1);
		int at = text.indexOf("name=\"" + name + "\"");
		if (!type.contains("boundary=") || at < 0) {
			return null;
		}
		int start = text.indexOf("\r\n\r\n", at) + 4;
		int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
		return Arrays.copyOfRange(body, start, end);
	}

	private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
