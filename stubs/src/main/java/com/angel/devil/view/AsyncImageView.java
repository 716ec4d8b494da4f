/*
 * Stand-in for AsyncImageView (com.angel.devil.view), an image view library not served by any
 * registry: an ImageView that shows its default image at once and loads the picture at its path
 * (http, https or file url, or an absolute file path) on a background thread, keeping decoded
 * bitmaps in a small memory cache. A null, unknown or failing path leaves the default image.
 */
package com.angel.devil.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncImageView extends ImageView {

	private static final String TAG = "AsyncImageView";
	/** 解码后的最长边，超过时按 2 的幂缩小 */
	private static final int MAX_SIDE = 1024;

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, TAG);
					t.setDaemon(true);
					return t;
				}
			});

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private String path;
	private int defaultImageResource;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageResource(int resId) {
		defaultImageResource = resId;
		setImageResource(resId);
	}

	public void setPath(String path) {
		this.path = path;
		if (!isLoadable(path)) {
			showDefault();
			return;
		}
		Bitmap cached = CACHE.get(path);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		showDefault();
		final String requested = path;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(requested);
				if (bitmap == null) {
					return;
				}
				CACHE.put(requested, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// 视图可能已被复用到别的地址
						if (requested.equals(AsyncImageView.this.path)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void showDefault() {
		if (defaultImageResource != 0) {
			setImageResource(defaultImageResource);
		}
	}

	private static boolean isLoadable(String path) {
		if (path == null) {
			return false;
		}
		String p = path.trim().toLowerCase();
		return p.startsWith("http://") || p.startsWith("https://") || p.startsWith("file:")
				|| p.startsWith("/");
	}

	private static Bitmap load(String path) {
		try {
			byte[] data = read(path.trim());
			if (data == null || data.length == 0) {
				return null;
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int sample = 1;
			while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + path + ": " + e);
			return null;
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "out of memory loading " + path);
			return null;
		}
	}

	private static byte[] read(String path) throws IOException {
		InputStream in;
		HttpURLConnection http = null;
		if (path.startsWith("/")) {
			in = new FileInputStream(path);
		} else {
			URLConnection conn = new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn instanceof HttpURLConnection) {
				http = (HttpURLConnection) conn;
				if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
					http.disconnect();
					return null;
				}
			}
			in = conn.getInputStream();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (http != null) {
				http.disconnect();
			}
		}
	}
}
