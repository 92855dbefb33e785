package com.zendemex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Row that scrolls sideways to show the buttons laid out right of its screen-wide content. On release it
 * snaps open (past half the buttons' width) or shut; the listener hears every touch down/move
 * (onOtherItemSliding) and each opening (onSlidingStart).
 */
public class SlidingButtonView extends HorizontalScrollView {

	public interface SlidingButtonListener {
		void onSlidingStart(View view);

		void onOtherItemSliding(SlidingButtonView view);
	}

	private SlidingButtonListener listener;

	public SlidingButtonView(Context context) {
		this(context, null);
	}

	public SlidingButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setHorizontalScrollBarEnabled(false);
	}

	public void setSlidingButtonListener(SlidingButtonListener listener) {
		this.listener = listener;
	}

	/** Width of the buttons beyond the visible content. */
	private int buttonsWidth() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
	}

	public void close() {
		smoothScrollTo(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (listener != null)
				listener.onOtherItemSliding(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollX() >= buttonsWidth() / 2 && buttonsWidth() > 0) {
				smoothScrollTo(buttonsWidth(), 0);
				if (listener != null)
					listener.onSlidingStart(this);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
