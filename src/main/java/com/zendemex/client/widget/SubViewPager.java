/*
 * ViewPager that reports a single tap with the index of the page shown. The pager does not feed
 * its own detector: whatever handles its touches must pass each event to getGestureDetector() for
 * taps to be reported.
 */
package com.zendemex.client.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Banner ViewPager: a single tap tells the OnSimpleClickListener the current page. The pager's touch listener
 * feeds getGestureDetector() the events it gets.
 */
public class SubViewPager extends ViewPager {

	public interface OnSimpleClickListener {
		void onSimpleClick(int position);
	}

	private OnSimpleClickListener simpleClickListener;
	private GestureDetector gestureDetector;

	public SubViewPager(Context context) {
		this(context, null);
	}

	public SubViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The current item, not the tap position, names the page; without a listener the
				// tap is still consumed.
				if (simpleClickListener != null)
					simpleClickListener.onSimpleClick(getCurrentItem());
				return true;
			}
		});
	}

	public void setOnSimpleClickListener(OnSimpleClickListener listener) {
		simpleClickListener = listener;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
}
