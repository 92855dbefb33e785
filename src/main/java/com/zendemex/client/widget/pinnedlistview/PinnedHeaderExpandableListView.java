/*
 * Positions one header view, owned by this list and drawn after its children, over the top of the
 * list. After each layout and each scroll step, configureHeaderView maps the first visible flat
 * position to a group and child and asks the provider for a state. Unless the state hides the
 * header, it lets the provider fill the header, measures it at the list's width and lays it out,
 * shifted upward when pushed. dispatchDraw then draws it only while headerVisible is set. A
 * provider exists only when the adapter passed to setAdapter implements the interface.
 */
package com.zendemex.client.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps a header view pinned at its top for the group of the first visible row; the
 * adapter (a PinnedHeaderProvider) says per row whether the header is hidden, shown, or pushed up by the next
 * group, and fills it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Implemented by the adapter; getPinnedState returns one of the three constants below.
	 */
	public interface PinnedHeaderProvider {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/** @param childPosition -1 for the group row itself */
		int getPinnedState(int groupPosition, int childPosition);

		void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

		void setSectionPosition(int section, int position);

		int getSectionPosition(int position);
	}

	private PinnedHeaderProvider provider;
	private View headerView;
	private boolean headerVisible;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolling so the header follows every scroll step.
		super.setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		// Gives the header list-style parameters when it has none, so measureChild has width and
		// height rules to read.
		if (view.getLayoutParams() == null)
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		provider = adapter instanceof PinnedHeaderProvider ? (PinnedHeaderProvider) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null)
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			// Re-places the header after each layout, since the rows and their positions may have
			// changed.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int flatPosition) {
		// Cleared first, so every early return leaves the header undrawn.
		headerVisible = false;
		if (headerView == null || provider == null || getChildCount() == 0)
			return;
		long packed = getExpandableListPosition(flatPosition);
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		// A negative group means the flat position holds no group or child row, such as a list
		// header view.
		if (group < 0)
			return;
		int state = provider.getPinnedState(group, child);
		if (state == PinnedHeaderProvider.PINNED_HEADER_GONE)
			return;
		int height = headerView.getMeasuredHeight();
		int y = 0;
		if (state == PinnedHeaderProvider.PINNED_HEADER_PUSHED_UP) {
			int firstBottom = getChildAt(0).getBottom();
			// With a 40-pixel header and the first row ending at 25, y is -15, so only the
			// header's lower 25 pixels stay visible as the next group pushes it out.
			if (firstBottom < height)
				y = firstBottom - height;
		}
		provider.configurePinnedHeader(headerView, group, child, 255);
		// Measured again after the provider fills it, because new content can change its height.
		headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerView.layout(0, y, headerView.getMeasuredWidth(), y + headerView.getMeasuredHeight());
		headerVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so it covers them.
		if (headerVisible)
			drawChild(canvas, headerView, getDrawingTime());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
