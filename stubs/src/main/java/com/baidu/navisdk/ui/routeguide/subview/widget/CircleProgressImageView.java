/*
 * Stand-in for the Baidu navigation SDK's CircleProgressImageView
 * (com.baidu.navisdk.ui.routeguide.subview.widget), not served by any registry: an ImageView
 * with a progress value (0..100) drawn as an arc and a short text drawn in its centre.
 */
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleProgressImageView extends ImageView {

	private int progress;
	private CharSequence text;
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressImageView(Context context) {
		super(context);
		init();
	}

	public CircleProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(4);
		arcPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setText(CharSequence text) {
		this.text = text;
		invalidate();
	}

	public CharSequence getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		oval.set(2, 2, getWidth() - 2, getHeight() - 2);
		canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
		if (text != null && text.length() > 0) {
			canvas.drawText(text.toString(), getWidth() / 2f,
					getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
