/*
 * Draws a row of five stars filled to a level given in tenths of a star, with an optional half
 * star. setPower clamps the level, sets the accessibility description and asks for a redraw.
 * onMeasure sizes the view from the fixed star size and gap. onDraw rebuilds the shared starPath
 * for each slot through buildStar, then paints it grey, orange, or grey with an orange left half.
 */
package com.welravia.quarterhour.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 商家星级：五颗星，可显示半星。
 * 等级与评论的评分同一刻度，即星数乘10（35 为三星半，50 为五星）。
 */
public class ShopPower extends View {

	/**
	 * Also sets the clamp ceiling in setPower: STAR_COUNT * 10 = 50.
	 */
	private static final int STAR_COUNT = 5;
	private static final int COLOR_ON = 0xFFFFA500;
	private static final int COLOR_OFF = 0xFFDDDDDD;

	/**
	 * Level in tenths, kept within 0..50 by setPower; the units digit only decides whether a half
	 * star shows.
	 */
	private int power = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path starPath = new Path();
	private int starSize;
	private int starGap;

	public ShopPower(Context context) {
		super(context);
		init();
	}

	public ShopPower(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShopPower(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		starSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		// A 12dp star gets a 2dp gap; at density 2.0, starSize 24px gives starGap 4px.
		starGap = starSize / 6;
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * @param level 星数乘10，超出0~50的按边界算
	 */
	public void setPower(int level) {
		if (level < 0) {
			level = 0;
		} else if (level > STAR_COUNT * 10) {
			level = STAR_COUNT * 10;
		}
		power = level;
		// For example, 35 gives "3.5星", 34 gives "3星" because 4 < 5, and 50 gives "5星".
		setContentDescription((power / 10) + (power % 10 >= 5 ? ".5" : "") + "星");
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At starSize 24 and starGap 4 with no padding, width = 5*24 + 4*4 = 136.
		int w = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize
				+ (STAR_COUNT - 1) * starGap;
		int h = getPaddingTop() + getPaddingBottom() + starSize;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Shrinks the stars when the view is laid out shorter than starSize. Horizontal steps use
		// the reduced size, so the stars stay starGap apart.
		int size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		// 满星个数和是否有半星
		int full = power / 10;
		// For 35, full = 3 and half = true. Stars 0 to 2 are orange, star 3 is grey with its left
		// half painted orange, and star 4 is grey.
		boolean half = power % 10 >= 5;
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (size + starGap);
			buildStar(left, top, size);
			if (i < full) {
				paint.setColor(COLOR_ON);
				canvas.drawPath(starPath, paint);
			} else {
				paint.setColor(COLOR_OFF);
				canvas.drawPath(starPath, paint);
				if (i == full && half) {
					canvas.save();
					// The clip limits the orange repaint to the left half; save/restore drops the
					// clip before the next star is drawn.
					canvas.clipRect(left, top, left + size / 2f, top + size);
					paint.setColor(COLOR_ON);
					canvas.drawPath(starPath, paint);
					canvas.restore();
				}
			}
		}
	}

	/**
	 * Overwrites the shared starPath, so each star must be drawn before the next call.
	 */
	private void buildStar(float left, float top, float size) {
		starPath.reset();
		float cx = left + size / 2f;
		float cy = top + size / 2f;
		float outer = size / 2f;
		float inner = outer * 0.4f;
		for (int i = 0; i < 10; i++) {
			// Ten vertices 36° apart, starting straight up and alternating outer and inner radius
			// (inner is 40% of outer). y is subtracted because screen y grows downward.
			double angle = Math.PI / 2 + i * Math.PI / 5;
			float r = (i % 2 == 0) ? outer : inner;
			float x = cx + (float) (r * Math.cos(angle));
			float y = cy - (float) (r * Math.sin(angle));
			if (i == 0) {
				starPath.moveTo(x, y);
			} else {
				starPath.lineTo(x, y);
			}
		}
		starPath.close();
	}
}
