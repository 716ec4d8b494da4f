/*
 * Loads images from URLs on background threads and keeps them in a soft-reference cache keyed by
 * URL. loadDrawable returns a cached drawable at once. Otherwise it starts a new thread that
 * downloads through loadImageFromUrl, caches a non-null result and posts the callback to the main
 * looper; the caller gets null meanwhile.
 */
package com.welravia.quarterhour.widget.gallery;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：已缓存的直接返回，否则返回null，下载完成后在主线程回调。
 */
public class AsyncImageLoader {

	/**
	 * The garbage collector may clear soft references under memory pressure; a cleared entry
	 * counts as a miss and triggers a new download. Access is synchronized on the map because
	 * download threads write to it.
	 */
	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		// Each miss starts its own thread, so two calls for the same URL made before the first
		// finishes download it twice.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				// The callback is posted even when the download failed, and then receives a null
				// drawable.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (imageCallback != null) {
							imageCallback.imageLoaded(drawable, imageUrl);
						}
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			is = conn.getInputStream();
			// Any exception, such as a malformed URL, a timeout or an undecodable stream, is
			// caught and turns into null.
			return Drawable.createFromStream(is, "src");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
