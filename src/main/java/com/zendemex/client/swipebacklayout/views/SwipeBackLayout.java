/*
 * Wraps an activity's content so that a drag from the left screen edge pulls it right. A release
 * past a third of the width, or a fast rightward fling, slides the content off and finishes the
 * activity. attachToActivity must run first, because every touch handler does nothing while
 * contentView is null. ViewDragHelper drives the drag, and DragCallback supplies the capture,
 * clamp and release rules.
 */
package com.zendemex.client.swipebacklayout.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; a drag from the left edge moves the content right, and a drag released past a
 * third of the width (or flung) slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

	private ViewDragHelper dragHelper;
	private Activity activity;
	private View contentView;
	private boolean enableGesture = true;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		// Only the left edge starts a drag; touches elsewhere never capture the content.
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	/**
	 * Moves the activity's decor content into this layout, which takes its place in the decor view.
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view's first child is taken as the whole content and moved under this layout.
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		contentView = content;
		// This layout is added last, so it sits in the decor where the content used to be.
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enableGesture || contentView == null)
			return false;
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture || contentView == null)
			return false;
		dragHelper.processTouchEvent(event);
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle animation and requests another frame until the content
		// comes to rest.
		if (dragHelper.continueSettling(true))
			postInvalidateOnAnimation();
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Direct touches never capture a view; capture only happens through onEdgeDragStarted
			// below.
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			dragHelper.captureChildView(contentView, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets the helper treat horizontal moves as drags.
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// For a width of 1080, a left of -20 becomes 0 and 1200 becomes 1080, so the content
			// never moves left of its place.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			// The threshold uses integer division: width 1080 gives 360, so a release at 400
			// slides out and one at 300 springs back. A velocity above 1000 pixels per second also
			// slides it out.
			boolean out = child.getLeft() > getWidth() / 3 || xvel > 1000;
			dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
			// The activity finishes once the content reaches the right edge. The isFinishing check
			// stops repeated position reports from finishing it again.
			if (left >= getWidth() && activity != null && !activity.isFinishing()) {
				activity.finish();
				// The closing animation is turned off, because the slide has already shown the
				// exit.
				activity.overridePendingTransition(0, 0);
			}
		}
	}
}
