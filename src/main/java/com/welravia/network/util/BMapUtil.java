/*
 * Renders a View that is not attached to a window into a new ARGB_8888 Bitmap. It measures the
 * view with no size limit, lays it out at that size, then draws it onto a Canvas backed by the
 * bitmap.
 */
package com.welravia.network.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 地图弹出框用：把一个 View 画成 Bitmap
 */
public class BMapUtil {

	private BMapUtil() {
	}

	public static Bitmap getBitmapFromView(View view) {
		// Without measure and layout, a detached view has zero size and draws nothing. UNSPECIFIED
		// lets it take its natural size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Clamped to at least 1 because createBitmap throws for a zero width or height; an empty
		// view measuring 0x0 still yields a 1x1 bitmap.
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}
