/*
 * Stand-in for the app's web service (the constituency portal, whose service can't be had) and host of the
 * Facebook and Twitter stand-ins: one HTTP server on 127.0.0.1. Calls under /service/ are answered by Store;
 * uploaded pictures are served under /uploads/ and the pictures in stubs/server/images under /images/.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	static final String JSON = "application/json; charset=utf-8";
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

	private final File dataFile;
	private final HttpServer http;
	private JSONObject data;
	private Store store;

	private StubServer(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts a server on the port (0 picks a free one) with the content of the data file. */
	public static StubServer start(int port, File dataFile) throws IOException {
		StubServer server = new StubServer(port, dataFile);
		SocialApi.register(server);
		SignInApi.register(server);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Reloads the data file and rebuilds the service's store from its "service" section. */
	public synchronized void reset() {
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			store = new Store(new JSONObject(data.getJSONObject("service").toString()));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read " + dataFile, e);
		}
	}

	public synchronized JSONObject data() {
		return data;
	}

	/** The account with this id as the service holds it now, for the tests to read. */
	public synchronized JSONObject user(String userId) {
		return store.user(userId);
	}

	public HttpServer http() {
		return http;
	}

	/** Arguments: port and data file. */
	public static void main(String[] args) throws IOException {
		StubServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Stand-in server at http://127.0.0.1:" + server.getPort() + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.US);
		byte[] body = null;
		String type = "image/jpeg";
		try {
			if (lower.startsWith("/service/")) {
				Store.Req req = parse(exchange);
				JSONObject reply;
				synchronized (this) {
					reply = store.handle(lower.substring("/service/".length()), req);
				}
				if (reply != null) {
					body = reply.toString().getBytes(StandardCharsets.UTF_8);
					type = JSON;
				}
			} else if (lower.startsWith("/uploads/")) {
				synchronized (this) {
					body = store.uploads.get(path.substring(1));
				}
			} else if (lower.startsWith("/images/")) {
				File file = new File(new File(dataFile.getAbsoluteFile().getParentFile(), "images"), new File(path).getName());
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					type = "image/png";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
			return;
		}
		if (body == null) {
			send(exchange, 404, "text/plain", "Not found: " + path);
		} else {
			send(exchange, 200, type, body);
		}
	}

	static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A square PNG of one colour, standing in for a picture. */
	static void picture(HttpExchange exchange, int size, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	/** The address the request came to, ending with "/". */
	static String base(HttpExchange exchange) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
	}

	/** The fields of a query or a url-encoded form. */
	static Map<String, String> params(String raw) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null && raw.length() > 0) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	/** A handler of the Facebook and Twitter stand-ins; a JSON error (data lacking a field) answers 500. */
	abstract static class Answer implements HttpHandler {
		abstract void answer(HttpExchange ex) throws IOException, JSONException;

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				answer(ex);
			} catch (JSONException e) {
				send(ex, 500, JSON, JSONObject.quote(String.valueOf(e)));
			}
		}
	}

	/** Reads the fields of a multipart form, a JSON body or a url-encoded form. */
	private static Store.Req parse(HttpExchange exchange) throws IOException, JSONException {
		Store.Req req = new Store.Req();
		req.base = base(exchange);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase(Locale.US).startsWith("multipart/")) {
			multipart(body, type, req);
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				JSONObject json = new JSONObject(text);
				for (Iterator<String> keys = json.keys(); keys.hasNext();) {
					String key = keys.next();
					req.fields.put(key, json.optString(key));
				}
			} else {
				req.fields.putAll(params(text));
			}
		}
		return req;
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, the others to fields. */
	private static void multipart(byte[] body, String type, Store.Req req) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			if (next < 0) {
				break;
			}
			int split = indexOf(body, gap, start);
			String head = new String(body, start, split - start, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(body, split + gap.length, next - 2);
			Matcher name = NAME.matcher(head);
			if (name.find()) {
				if (head.contains("filename=")) {
					req.files.put(name.group(1), content);
				} else {
					req.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
