/*
 * Builds its header and footer in code and drives both from onTouchEvent. The header is a
 * zero-height list header whose height grows with a downward drag at the top. Releasing it above
 * headerHeight starts a refresh that holds it at that height until stopRefresh. The footer is
 * never resized: an upward drag at the bottom only adds to footerPull and changes its text, and a
 * release beyond PULL_LOAD_MORE_DELTA or a click starts load-more. pullRefreshing and pullLoading
 * block new pulls until the stop methods clear them.
 */
package com.zendemex.client.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. Pulling the first row down past the header's height and
 * releasing calls onRefresh; clicking the footer, or pulling the last row up and releasing, calls onLoadMore
 * while load-more is enabled. stopRefresh/stopLoadMore end the states.
 */
public class XListView extends ListView {

	/** Refresh and load-more callbacks. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The listener under its other name. */
	public interface XListViewListener extends IXListViewListener {
	}

	/** Pull distance, in pixels, that a release turns into load-more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** Drag is damped by this factor. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	/**
	 * -1 means no drag position is known yet.
	 */
	private float lastY = -1;

	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * 60 dp: the height a pulled header must pass to refresh, and the height it keeps while
	 * refreshing.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private boolean enablePullLoad = true;
	private boolean pullLoading = false;
	/**
	 * Accumulated upward drag, in damped pixels, while the last row is shown; reset on each
	 * release.
	 */
	private int footerPull;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		headerText = new TextView(context);
		headerView.addView(headerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		headerView.addView(headerText);
		// Starts at height 0, so the header takes no space until pulled.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		footerView.setPadding(pad, pad, pad, pad);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footerText = new TextView(context);
		footerView.addView(footerProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		footerView.addView(footerText);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer sits inside a holder, so hiding the footer itself leaves the holder in place
		// as the list's footer.
		LinearLayout footerHolder = new LinearLayout(context);
		footerHolder.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerHolder, null, false);
		setHeaderState();
		setFooterState(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable)
			setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Disabling also drops any load in progress, so the footer returns to its idle text.
		if (!enable)
			pullLoading = false;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(false);
	}

	public void stopRefresh() {
		// Acts only during a refresh, so a stray call does not collapse a header that is being
		// pulled.
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderHeight(0);
			setHeaderState();
		}
	}

	/** Ends a refresh that could not start (e.g. no network), the same way as stopRefresh. */
	public void cancelRefresh() {
		stopRefresh();
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterState(false);
		}
	}

	private void startRefresh() {
		pullRefreshing = true;
		setHeaderHeight(headerHeight);
		setHeaderState();
		if (listener != null)
			listener.onRefresh();
	}

	private void startLoadMore() {
		// Stops a second load while one runs, and footer clicks while load-more is off.
		if (!enablePullLoad || pullLoading)
			return;
		pullLoading = true;
		setFooterState(false);
		if (listener != null)
			listener.onLoadMore();
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
		// Clamped at 0, because pulling back up gives negative deltas.
		params.height = Math.max(0, height);
		headerView.setLayoutParams(params);
	}

	private void setHeaderState() {
		headerProgress.setVisibility(pullRefreshing ? View.VISIBLE : View.GONE);
		if (pullRefreshing)
			headerText.setText("正在刷新...");
		else
			headerText.setText(getHeaderHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterState(boolean ready) {
		footerProgress.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
		if (pullLoading)
			footerText.setText("正在加载...");
		else
			footerText.setText(ready ? "松开载入更多" : "查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives without a down event before it.
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Damping: a finger moving 18 pixels grows the header by 10.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState();
				// Keeps the header row at the top while it grows.
				setSelection(0);
				// Returns without the list's own handling, so the list does not scroll during the
				// pull.
				return true;
			} else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// An upward drag has a negative deltaY, so the pull grows: -90 pixels adds 50,
				// which is not yet past the 50-pixel threshold.
				footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
				setFooterState(footerPull > PULL_LOAD_MORE_DELTA);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A header pulled short of its full height, or pulled while pull refresh is off, snaps
			// back to 0.
			if (getHeaderHeight() > 0 && !pullRefreshing) {
				if (enablePullRefresh && getHeaderHeight() > headerHeight)
					startRefresh();
				else
					setHeaderHeight(0);
			}
			if (footerPull > PULL_LOAD_MORE_DELTA)
				startLoadMore();
			else
				setFooterState(false);
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
