/*
 * Builds a URLConnection for the stored URL with a 15 s connect timeout and a 30 s read timeout.
 * The caller sets the method and starts the exchange.
 */
package com.welravia.quarterhour.util;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 打开一个下载地址的连接
 */
public class HttpConnectionWraper {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private Context context;
	private String url;

	public HttpConnectionWraper(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public URLConnection getConnection() throws IOException {
		// openConnection only creates the connection object; no network traffic happens until
		// connect or getInputStream.
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		return connection;
	}
}
