package com.zendemex.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zendemex.client.R;

/**
 * List row that slides left to show an action area (R.id.holder, holding the R.id.delete text) right of its
 * content. ListSlideView hands it the row's touches; the listener hears 1 when a slide starts, then 2 when the
 * row stays open or 0 when it closes.
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlideChanged(View view, int status);
	}

	private FrameLayout contentHolder;
	private RelativeLayout holder;
	private OnSlideListener onSlideListener;
	private Scroller scroller;
	private boolean slideEnabled = true;
	private int touchSlop;
	private float downX, downY;
	private int downScrollX;
	private boolean dragging;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		contentHolder = new FrameLayout(context);
		addView(contentHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		holder = new RelativeLayout(context);
		holder.setId(R.id.holder);
		TextView delete = new TextView(context);
		delete.setId(R.id.delete);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(Color.RED);
		delete.setGravity(Gravity.CENTER);
		holder.addView(delete, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(holder, new LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 3,
				LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		contentHolder.removeAllViews();
		contentHolder.addView(view);
	}

	/** Whether the row may slide at all. */
	public void setFlag(boolean slideEnabled) {
		this.slideEnabled = slideEnabled;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	/** Slides the row shut. */
	public void close() {
		smoothScrollTo(0);
	}

	/** Shuts the row at once, without sliding (for a recycled row). */
	public void reset() {
		scroller.abortAnimation();
		scrollTo(0, 0);
	}

	/**
	 * Follows a touch of the list on this row; true while the row is being slid sideways.
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		if (!slideEnabled)
			return false;
		int holderWidth = holder.getWidth();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downScrollX = getScrollX();
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
				dragging = true;
				scroller.abortAnimation();
				notifyStatus(OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			if (dragging)
				scrollTo(Math.max(0, Math.min(holderWidth, (int) (downScrollX - dx))), 0);
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging)
				return false;
			dragging = false;
			boolean open = getScrollX() > holderWidth / 2;
			smoothScrollTo(open ? holderWidth : 0);
			notifyStatus(open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			return true;
		}
		return false;
	}

	private void notifyStatus(int status) {
		if (onSlideListener != null)
			onSlideListener.onSlideChanged(this, status);
	}

	private void smoothScrollTo(int x) {
		scroller.abortAnimation();
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
