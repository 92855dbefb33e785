/*
 * Numeric password field that draws six boxes instead of its text: onDraw does not call the
 * superclass, so only the boxes and one dot per entered character appear, and a length filter
 * keeps the text at six characters at most.
 */
package com.zendemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit password field drawn as six boxes, a dot in each box that holds a digit.
 */
public class PasswordInputView extends EditText {

	private static final int LENGTH = 6;

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordInputView(Context context) {
		this(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setCursorVisible(false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.GRAY);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Boxes start 1 px in so the 2 px border stays inside the view, e.g. width 302 gives boxes
		// 50 wide.
		float boxWidth = (getWidth() - 2f) / LENGTH;
		float height = getHeight() - 2f;
		canvas.drawColor(Color.WHITE);
		for (int i = 0; i < LENGTH; i++)
			canvas.drawRect(1 + i * boxWidth, 1, 1 + (i + 1) * boxWidth, 1 + height, borderPaint);
		int filled = getText() == null ? 0 : getText().length();
		// Dot radius is an eighth of the box's smaller side.
		float radius = Math.min(boxWidth, height) / 8f;
		for (int i = 0; i < filled && i < LENGTH; i++)
			canvas.drawCircle(1 + (i + 0.5f) * boxWidth, 1 + height / 2f, radius, dotPaint);
	}
}
