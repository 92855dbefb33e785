/*
 * Calls XRecyclerView's onScrollStateChanged with IDLE directly. It checks that load-more fires
 * only when the last row is on screen, loading is enabled and no earlier load is still open. Rows
 * are a fixed 100 px inside an 800 px view, so the item count decides whether the last row is
 * visible.
 */
package com.zendemex.client.widget.xrecyclerview;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

	/**
	 * Shared by every list a test builds. A fresh test instance starts it at 0.
	 */
	private int loads;

	/**
	 * Builds a laid-out list of items rows, 100 px each, whose listener only counts onLoadMore.
	 * With 3 rows (300 px) the last row is visible; with 30 rows (3000 px) it is not.
	 */
	private XRecyclerView listOf(final int items) {
		XRecyclerView list = new XRecyclerView(RuntimeEnvironment.getApplication());
		list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
		list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				TextView view = new TextView(parent.getContext());
				view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return new RecyclerView.ViewHolder(view) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText("row " + position);
			}

			@Override
			public int getItemCount() {
				return items;
			}
		});
		list.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void restingOnTheLastRowLoadsMoreOnceUntilComplete() {
		XRecyclerView list = listOf(3);
		// Two IDLE states in a row give one load, because the second arrives while the first load
		// is still open. loadMoreComplete() closes it, and the next IDLE loads again.
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		list.loadMoreComplete();
		list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
	}

	@Test
	public void noLoadWhileTheLastRowIsOffScreenOrLoadingIsOff() {
		// Thirty rows leave the last row off screen, and the three-row list has loading turned off
		// first. Neither may call onLoadMore, so the shared counter must still be 0.
		listOf(30).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		XRecyclerView disabled = listOf(3);
		disabled.setLoadingMoreEnabled(false);
		disabled.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
		assertEquals(0, loads);
	}
}
