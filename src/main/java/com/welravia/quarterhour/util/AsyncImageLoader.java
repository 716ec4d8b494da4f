/*
 * The same image loader as the widget.gallery one, offered under the util package with no
 * behaviour of its own.
 */
package com.welravia.quarterhour.util;

/**
 * 异步图片加载，与widget.gallery.AsyncImageLoader相同。
 */
public class AsyncImageLoader extends com.welravia.quarterhour.widget.gallery.AsyncImageLoader {

	public AsyncImageLoader() {
		super();
	}
}
