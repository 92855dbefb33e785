package com.zendemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Popup box drawn under a tab: a white box rect_height high, with an arrow on top pointing at the tab's
 * middle (the tab starts offset pixels from the left and is widget_width wide). Its children sit below the arrow.
 */
public class BombBoxView extends LinearLayout {

	private int offset;
	private int widgetWidth;
	private int widgetHeight;
	private int rectHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public BombBoxView(Context context) {
		this(context, null);
	}

	public BombBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
	}

	public void setOffset(int offset) {
		this.offset = offset;
		invalidate();
	}

	public void setWidget_width(int width) {
		widgetWidth = width;
		invalidate();
	}

	/** The arrow is a quarter of the tab's height (10dp when that is unknown). */
	public void setWidget_height(int height) {
		widgetHeight = height;
		setPadding(getPaddingLeft(), arrowHeight(), getPaddingRight(), getPaddingBottom());
	}

	public void setRect_height(int height) {
		rectHeight = height;
		invalidate();
	}

	private int arrowHeight() {
		return widgetHeight > 0 ? widgetHeight / 4 : (int) (10 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int arrow = arrowHeight();
		float centre = offset + widgetWidth / 2f;
		path.reset();
		path.moveTo(centre, 0);
		path.lineTo(centre - arrow, arrow);
		path.lineTo(centre + arrow, arrow);
		path.close();
		canvas.drawPath(path, paint);
		int bottom = rectHeight > 0 ? Math.min(getHeight(), arrow + rectHeight) : getHeight();
		canvas.drawRect(0, arrow, getWidth(), bottom, paint);
		super.onDraw(canvas);
	}
}
