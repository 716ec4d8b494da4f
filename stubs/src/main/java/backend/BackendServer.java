/*
 * Stand-in for the app's own backend server (which cannot be had): a small working HTTP server on
 * 127.0.0.1. It serves the API router (/router, method in the "method" parameter), the pay order
 * page (/pay/IntegratedPlatformOrder.action), the service agreement (/protocol.html), simple web
 * pages (/wap/*), app and update downloads. The seed's pictures (/img/*) are plain PNG placeholders
 * made here, one solid colour each, following the name; a merchant's card page (/wap/vcard.html?id=N)
 * is a QR code image of its card (MECARD: name, phone, address), made with zxing. The API itself is in Api.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

	private final HttpServer http;
	private final ExecutorService pool;
	private final Api api = new Api();
	/** The pace of app downloads: this many bytes, then a pause of so many milliseconds (about 500 KB/s). */
	private static final int PACE_BYTES = 16 * 1024, PACE_MILLIS = 30;

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 picks a free port. */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code issued for this phone (also printed to stdout), or null. */
	public String lastCode(String phone) {
		return api.lastCode(phone);
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18114);
		System.out.println("[backend] stand-in server at http://127.0.0.1:" + s.getPort() + "/router");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", placeholder(path.substring(5)));
			} else if (path.equals("/wap/vcard.html")) {
				JSONObject c = api.card(p.get("id"));
				if (c == null) {
					send(ex, 404, "text/plain", "no such merchant".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "image/png", qr("MECARD:N:" + me(c.optString("contentname")) + ";TEL:" + me(c.optString("phone"))
							+ ";ADR:" + me(c.optString("address")) + ";;"));
				}
			} else if (path.equals("/protocol.html")) {
				html(ex, "用户服务协议", "<p>一、用户应妥善保管账号和密码。</p><p>二、用户发布的点评、报错等信息应真实合法。</p>"
						+ "<p>三、优惠券以商户实际使用规则为准。</p><p>四、本服务不会向第三方泄露用户的个人信息。</p>");
			} else if (path.startsWith("/wap/")) {
				html(ex, path.substring(5), "<p>" + path.substring(5) + "</p>");
			} else if (path.equals("/pay/IntegratedPlatformOrder.action")) {
				json(ex, 200, api.payOrder(p, base));
			} else if (path.startsWith("/download/")) {
				file(ex, path.substring(10), 0, 2048, false);
			} else {
				String m = p.get("method");
				if (m == null || m.isEmpty()) {
					m = path;
				}
				m = m.startsWith("/") ? m.substring(1) : m;
				if (m.equals("appdownload/load")) {
					download(ex, p);
				} else if (!api.knows(m)) {
					json(ex, 404, Api.obj("returnCode", "0", "msg", "unknown method: " + m));
				} else {
					JSONObject out = api.call(m, p, base);
					System.out.println("[backend] " + m + " -> " + out.optString("returnCode"));
					json(ex, 200, out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * appdownload/load: the app's file (appSize is in KB); downloadSize (or a Range header) resumes
	 * at an offset. It is sent at a phone network's pace, so a download can be paused on the way.
	 */
	private void download(HttpExchange ex, Map<String, String> p) throws IOException {
		JSONObject app = api.app(p.get("appId"));
		if (app == null) {
			send(ex, 404, "text/plain", "no such app".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		try {
			if (range != null && range.startsWith("bytes=")) {
				from = Long.parseLong(range.substring(6, range.indexOf('-')));
			} else if (p.get("downloadSize") != null) {
				from = Long.parseLong(p.get("downloadSize"));
			}
		} catch (RuntimeException e) {
			from = -1;
		}
		file(ex, app.optString("_file") + ".apk", from, app.optInt("appSize", 2) * 1024, true);
	}

	private void file(HttpExchange ex, String name, long from, int size, boolean paced) throws IOException {
		byte[] data = Api.apk(name, size);
		if (from < 0 || from > data.length) {
			send(ex, 416, "text/plain", "bad range".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().add("content-disposition", "attachment; filename=" + name);
		if (from > 0) {
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		byte[] part = java.util.Arrays.copyOfRange(data, (int) from, data.length);
		if (!paced) {
			send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", part);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(from > 0 ? 206 : 200, part.length == 0 ? -1 : part.length);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = 0; i < part.length; i += PACE_BYTES) {
				out.write(part, i, Math.min(PACE_BYTES, part.length - i));
				out.flush();
				Thread.sleep(PACE_MILLIS);
			}
		} catch (IOException | InterruptedException e) {
			// the client paused the download or went away
		}
	}

	/** A picture of the seed: 160x120, one solid colour that follows its name. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xfff) / 4096f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		return png(img);
	}

	/** A QR code of the text, black on white, 300x300. */
	private static byte[] qr(String text) throws IOException, WriterException {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		return png(img);
	}

	/** A MECARD field: its special characters escaped. */
	private static String me(String s) {
		return s.replaceAll("([\\\\;:,])", "\\\\$1");
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void html(HttpExchange ex, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void json(HttpExchange ex, int status, JSONObject o) throws IOException {
		send(ex, status, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** Adds the pairs of a query string or x-www-form-urlencoded body (a later value wins). */
	private static void form(String q, Map<String, String> p) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			if (!k.isEmpty()) {
				p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
