/*
 * TextView that strokes a rounded rectangle around its bounds in the current text colour, then
 * draws its text over it.
 */
package com.zendemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView framed by a rounded border in its text colour.
 */
public class TextViewShape extends TextView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public TextViewShape(Context context) {
		this(context, null);
	}

	public TextViewShape(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(getCurrentTextColor());
		// Inset by 1 px so the 2 px stroke, centred on the edge, is not cut off.
		rect.set(1, 1, getWidth() - 1, getHeight() - 1);
		// Corner radius is a quarter of the height.
		float radius = getHeight() / 4f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		super.onDraw(canvas);
	}
}
