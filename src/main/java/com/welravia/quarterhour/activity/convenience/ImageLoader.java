/*
 * Forwards each DisplayImage call to the shared BitMapCache instance for the given context,
 * passing the view, the URL and 0 to setImageViewSrc.
 */
package com.welravia.quarterhour.activity.convenience;

import android.content.Context;
import android.widget.ImageView;

import com.welravia.quarterhour.util.BitMapCache;

/**
 * 列表里的图片异步加载(内存和磁盘缓存)，交给 BitMapCache，即 universal-image-loader 去做。
 */
public class ImageLoader {

	private BitMapCache cache;

	public ImageLoader(Context context) {
		cache = BitMapCache.getInstance(context);
	}

	/**
	 * 加载中和地址为空时显示 ic_app_wait
	 */
	public void DisplayImage(String url, ImageView imageView) {
		// The third argument is always 0 here.
		cache.setImageViewSrc(imageView, url, 0);
	}
}
