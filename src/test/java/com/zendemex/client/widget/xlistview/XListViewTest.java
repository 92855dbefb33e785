/*
 * Drives XListView with synthetic touch streams and footer clicks on a three-row list laid out at
 * 480x800. It counts the refresh and load-more callbacks to check that each fires once per cycle
 * until the matching stop call.
 */
package com.zendemex.client.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	/**
	 * Both counters are bumped by the listener. JUnit makes a new instance for each test, so both
	 * start at 0.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		list = new XListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		// A fixed 480x800 measure and layout gives the list real children, which footer() and the
		// touch handling need.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/**
	 * Sends DOWN at fromY, ten MOVEs in equal steps and UP at toY, all at x 100. For 50 to 500
	 * each step is 45 px: 95, 140, and so on up to 500.
	 */
	private void pull(float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * Takes the last laid-out child as the footer's container and its first child as the clickable
	 * footer. This holds only while every row fits on screen, as the three rows do here.
	 */
	private View footer() {
		return ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
	}

	@Test
	public void pullDownPastTheHeaderRefreshesOnceUntilStopped() {
		// A 10 px drag stays short of the refresh point, while 450 px passes it. A second long
		// pull during a refresh adds nothing until stopRefresh() resets the state.
		pull(50, 60);
		assertEquals(0, refreshes);
		pull(50, 500);
		assertEquals(1, refreshes);
		pull(50, 500);
		assertEquals(1, refreshes);
		list.stopRefresh();
		pull(50, 500);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerClickLoadsMoreOnlyWhenEnabledAndNotLoading() {
		// The first click starts a load, and further clicks are ignored until stopLoadMore(). With
		// pull-load disabled, a click does nothing even when the list is idle.
		footer().performClick();
		assertEquals(1, loads);
		footer().performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer().performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		footer().performClick();
		assertEquals(2, loads);
	}
}
