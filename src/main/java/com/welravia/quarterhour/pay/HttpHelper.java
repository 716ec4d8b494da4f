/*
 * Sends form-encoded POST requests and hands the response body to a callback. post builds the body
 * from the map and writes it over HttpURLConnection. It then reads the whole reply as UTF-8 text
 * and calls ProcesserJson.execute with that text and the HTTP status. All of this runs on the
 * calling thread.
 */
package com.welravia.quarterhour.pay;

import android.content.Context;

import com.welravia.quarterhour.util.TelecomUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付平台的表单请求
 */
public class HttpHelper {

	private static final String CHARSET = "UTF-8";

	/** 处理返回的 JSON 文本 */
	public interface ProcesserJson {
		/**
		 * Receives the body text, which is empty when no stream was available, and the HTTP status
		 * code; post ignores the returned int.
		 */
		int execute(String jsonStr, int statusCode);
	}

	public static boolean netwokAvaiable(Context context) {
		return TelecomUtil.netWorkAvaiable(context);
	}

	/**
	 * 以表单方式 POST 参数，读完返回内容后交给 p 处理（同步执行）
	 */
	public static void post(String url, Map<String, String> params, ProcesserJson p)
			throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with a null key or value are dropped, and the rest are URL-encoded in
				// the map's iteration order. For example, {"a": "x y", "b": "1"} can give
				// a=x+y&b=1.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=" + CHARSET);
			byte[] body = form.toString().getBytes(CHARSET);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			// Codes of 400 and above are read from the error stream, so the server's error body
			// still reaches the callback.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = "";
			if (in != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buff = new byte[4096];
				int len;
				while ((len = in.read(buff)) > 0) {
					bos.write(buff, 0, len);
				}
				in.close();
				text = new String(bos.toByteArray(), CHARSET);
			}
			if (p != null) {
				p.execute(text, status);
			}
		} finally {
			// Runs even when writing, reading or the callback throws; the IOException then passes
			// on to the caller.
			conn.disconnect();
		}
	}
}
