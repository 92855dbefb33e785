/*
 * Draws a grey full ring and over it an arc sweeping progress/max of a turn from the top; the
 * setters clamp their values and post a redraw, so they can be called from any thread.
 */
package com.zendemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing progress/max as an arc drawn clockwise from the top.
 */
public class RoundProgressBar extends View {

	private int max = 100;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setMax(int max) {
		// At least 1, so the sweep never divides by zero.
		this.max = Math.max(1, max);
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke is a twelfth of the smaller side, at least 4 px, and the radius sits a stroke
		// inside the edge: 120 by 120 gives stroke 10, radius 50.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		paint.setStrokeWidth(stroke);
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0xF0, 0x4E, 0x30));
		// Angle -90 is the top; progress 25 of 100 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
