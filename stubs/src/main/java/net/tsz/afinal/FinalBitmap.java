/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), not served by any registry: a small bitmap
 * display helper that hands images to Universal Image Loader (already initialised by the app).
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	private static FinalBitmap instance;

	private FinalBitmap(Context context) {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public void display(ImageView imageView, String uri) {
		if (imageView == null || uri == null || uri.length() == 0) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.displayImage(uri, imageView);
		}
	}
}
