/*
 * Wraps the caller's adapter in WrapAdapter, which puts the refresh header at position 0, then the
 * added header views, the caller's items, and a footer last. The refresh header and footer stay in
 * the list at all times and are shown by changing their layout height. onTouchEvent grows the
 * header while the top is showing, and a release past refreshHeight starts a refresh.
 * onScrollStateChanged opens the footer and asks for more when scrolling stops at the last
 * position. refreshing and loadingMore block repeats until the complete methods clear them, and a
 * data observer on the inner adapter keeps the wrapper and empty view in step.
 */
package com.zendemex.client.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-down refresh, header views and load-more. Pulling the top down past the refresh
 * header's height and releasing calls onRefresh; coming to rest with the last row shown calls onLoadMore while
 * load-more is enabled. refreshComplete/loadMoreComplete end the states.
 */
public class XRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The listener under its other name. */
	public interface OnRefreshLoadListener extends LoadingListener {
	}

	/**
	 * Special view types are negative, apart from the usual non-negative types of the caller's
	 * adapter; header view i gets TYPE_HEADER_BASE + i.
	 */
	private static final int TYPE_REFRESH_HEADER = -10001;
	private static final int TYPE_FOOTER = -10002;
	private static final int TYPE_HEADER_BASE = -20000;
	/**
	 * Drag distance is halved before it becomes header height.
	 */
	private static final float DRAG_RATE = 2f;

	private LoadingListener loadingListener;
	private boolean pullRefreshEnabled = true;
	private boolean loadingMoreEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;

	private LinearLayout refreshHeader;
	private ImageView arrowView;
	private ProgressBar refreshProgress;
	private TextView refreshText;
	private int refreshHeight;
	private LinearLayout footer;
	private List<View> headerViews = new ArrayList<View>();
	private Adapter innerAdapter;
	private WrapAdapter wrapAdapter;
	private View emptyView;
	private float lastY = -1;

	private AdapterDataObserver dataObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			// Every change, even to a range, becomes a full refresh of the wrapper, since wrapper
			// positions are shifted by the headers and would not match the inner ranges.
			wrapAdapter.notifyDataSetChanged();
			checkEmpty();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			onChanged();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			onChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			onChanged();
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			onChanged();
		}
	};

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		refreshHeight = (int) (60 * density);
		int iconSize = (int) (24 * density);

		refreshHeader = new LinearLayout(context);
		refreshHeader.setGravity(Gravity.CENTER);
		arrowView = new ImageView(context);
		refreshProgress = new ProgressBar(context);
		refreshProgress.setVisibility(View.GONE);
		refreshText = new TextView(context);
		refreshHeader.addView(arrowView, new LinearLayout.LayoutParams(iconSize, iconSize));
		refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams(iconSize, iconSize));
		refreshHeader.addView(refreshText);
		// Height 0 keeps the refresh header hidden until it is pulled.
		refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.addView(new ProgressBar(context), new LinearLayout.LayoutParams(iconSize, iconSize));
		TextView footerText = new TextView(context);
		footerText.setText("正在加载...");
		footer.addView(footerText);
		// The footer likewise stays at height 0 until a load starts.
		footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		updateRefreshText();
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	public void setXRecyclerViewListener(LoadingListener listener) {
		setLoadingListener(listener);
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
		// Turning load-more off also closes a footer left open.
		if (!enabled)
			loadMoreComplete();
	}

	/** One plain spinner serves every style number. */
	public void setRefreshProgressStyle(int style) {
	}

	/** One plain spinner serves every style number. */
	public void setLoadingMoreProgressStyle(int style) {
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		// The wrapper reads headerViews on each call, so a full notify is enough to show the new
		// header.
		if (wrapAdapter != null)
			wrapAdapter.notifyDataSetChanged();
	}

	/** Shown instead of this list while the adapter holds no items. */
	public void setEmptyView(View view) {
		emptyView = view;
		checkEmpty();
	}

	public void refreshComplete() {
		refreshing = false;
		setRefreshHeaderHeight(0);
	}

	public void stopRefresh() {
		refreshComplete();
	}

	public void loadMoreComplete() {
		loadingMore = false;
		setHeight(footer, 0);
	}

	public void stopLoadMore() {
		loadMoreComplete();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Detaches from the old adapter so its changes no longer reach this list.
		if (innerAdapter != null)
			innerAdapter.unregisterAdapterDataObserver(dataObserver);
		innerAdapter = adapter;
		wrapAdapter = adapter == null ? null : new WrapAdapter();
		super.setAdapter(wrapAdapter);
		if (adapter != null)
			adapter.registerAdapterDataObserver(dataObserver);
		checkEmpty();
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		if (layout instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) layout;
			// header, refresh header and footer rows take the whole width
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Special rows fill a whole grid row; each of the caller's items takes one
					// span.
					return wrapAdapter != null && wrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
				}
			});
		}
	}

	private void checkEmpty() {
		if (emptyView == null)
			return;
		boolean empty = innerAdapter == null || innerAdapter.getItemCount() == 0;
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		// The list and the empty view always have opposite visibility.
		setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing
				|| innerAdapter == null || innerAdapter.getItemCount() == 0)
			return;
		LayoutManager layout = getLayoutManager();
		if (!(layout instanceof LinearLayoutManager) || layout.getChildCount() == 0)
			return;
		// The count includes the refresh header, header views and footer. With two header views
		// and ten items it is 14, so loading starts when position 13, the footer, is visible.
		if (((LinearLayoutManager) layout).findLastVisibleItemPosition() >= layout.getItemCount() - 1) {
			loadingMore = true;
			// Opens the footer so its spinner and text show.
			setHeight(footer, ViewGroup.LayoutParams.WRAP_CONTENT);
			loadingListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (lastY == -1)
			lastY = e.getRawY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (pullRefreshEnabled && !refreshing && isOnTop()) {
				int height = refreshHeader.getLayoutParams().height;
				if (deltaY > 0 || height > 0) {
					setRefreshHeaderHeight(height + (int) (deltaY / DRAG_RATE));
					// While the header has height, the move is not passed on, so the list does not
					// scroll at the same time.
					if (refreshHeader.getLayoutParams().height > 0)
						return false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && refreshHeader.getLayoutParams().height > 0) {
				// A release short of refreshHeight, or one made while pull refresh is off,
				// collapses the header.
				if (pullRefreshEnabled && refreshHeader.getLayoutParams().height > refreshHeight) {
					refreshing = true;
					setRefreshHeaderHeight(refreshHeight);
					if (loadingListener != null)
						loadingListener.onRefresh();
				} else {
					setRefreshHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(e);
	}

	private boolean isOnTop() {
		// The top counts as reached while the refresh header view has a parent, which is how
		// position 0 is recognised here.
		return refreshHeader.getParent() != null;
	}

	private void setRefreshHeaderHeight(int height) {
		setHeight(refreshHeader, Math.max(0, height));
		updateRefreshText();
	}

	private void updateRefreshText() {
		int height = refreshHeader.getLayoutParams().height;
		refreshProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		arrowView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		// Shows the release text once the header is pulled past refreshHeight, else the pull text.
		refreshText.setText(refreshing ? "正在刷新..." : height > refreshHeight ? "松开刷新" : "下拉刷新");
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	private static class SimpleViewHolder extends ViewHolder {
		SimpleViewHolder(View itemView) {
			super(itemView);
		}
	}

	/** The caller's adapter with the refresh header and header views before it and the footer after it. */
	private class WrapAdapter extends Adapter<ViewHolder> {

		private int headersCount() {
			// One slot for the refresh header, plus one for each added header view.
			return 1 + headerViews.size();
		}

		boolean isSpecial(int position) {
			// True for the refresh header, header views and footer: everything outside the
			// caller's item range.
			return position < headersCount() || position >= headersCount() + innerAdapter.getItemCount();
		}

		@Override
		public int getItemCount() {
			return headersCount() + innerAdapter.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0)
				return TYPE_REFRESH_HEADER;
			// Header views start at TYPE_HEADER_BASE: position 2 is the second header view, with
			// type -19999.
			if (position < headersCount())
				return TYPE_HEADER_BASE + position - 1;
			if (!isSpecial(position))
				return innerAdapter.getItemViewType(position - headersCount());
			return TYPE_FOOTER;
		}

		@Override
		public long getItemId(int position) {
			return isSpecial(position) ? NO_ID : innerAdapter.getItemId(position - headersCount());
		}

		@SuppressWarnings("unchecked")
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = null;
			if (viewType == TYPE_REFRESH_HEADER)
				view = refreshHeader;
			else if (viewType == TYPE_FOOTER)
				view = footer;
			else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size())
				view = headerViews.get(viewType - TYPE_HEADER_BASE);
			if (view == null)
				return innerAdapter.onCreateViewHolder(parent, viewType);
			// Header views without parameters get full width and their natural height.
			if (view.getLayoutParams() == null)
				view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			return new SimpleViewHolder(view);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Special rows are fixed views, so only the caller's rows are bound, with the header
			// count taken off the position.
			if (!isSpecial(position))
				innerAdapter.onBindViewHolder(holder, position - headersCount());
		}
	}
}
