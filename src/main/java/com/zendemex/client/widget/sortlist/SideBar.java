/*
 * Lays the 27 letters out in equal rows across the view's height and maps each touch's y to a row.
 * The row under the finger is kept in chosen, drawn in a highlight colour, and reported to the
 * listener only when it changes. Lifting or cancelling clears it along with the tinted background.
 */
package com.zendemex.client.widget.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Column of the letters A-Z and "#"; touching or sliding over a letter tells the listener that letter.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = (float) getHeight() / LETTERS.length;
		// Text fills at most 80% of a row or of the view's width, whichever is smaller.
		paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.rgb(0xF0, 0x4E, 0x30) : Color.DKGRAY);
			// Moves the baseline so the glyphs sit vertically centred in row i.
			float baseline = rowHeight * i + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With a height of 540, each of the 27 rows is 20 pixels, so y = 45 gives index 2, "C".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
			break;
		default:
			setBackgroundColor(Color.argb(0x40, 0, 0, 0));
			// The range check drops touches dragged above or below the view.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null)
					listener.onTouchingLetterChanged(LETTERS[index]);
			}
			break;
		}
		invalidate();
		// Returns true for every event, so the whole gesture stays with this view.
		return true;
	}
}
