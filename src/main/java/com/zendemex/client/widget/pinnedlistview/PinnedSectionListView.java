/*
 * At every draw, finds the nearest section row at or above the first visible position and draws a
 * copy of its view over the top of the list's padded area. The copy comes from the adapter's
 * getView, reusing the previous copy when the view type matches, and is measured to the list's
 * inner width. A following section row that comes closer than the copy's height shifts the copy up
 * by the overlap. Nothing is kept between draws except that cached view and its type.
 */
package com.zendemex.client.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws the section row of the first visible row pinned at its top, pushed up by the next
 * section row as that one arrives. The adapter names the pinned (section) view types.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/** The adapter type under its other name. */
	public interface PinnedSectionCallback extends PinnedSectionListAdapter {
	}

	private View pinnedView;
	private int pinnedType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private PinnedSectionListAdapter sectionAdapter() {
		// Header and footer views wrap the adapter, so the inner adapter is the one checked for
		// the interface.
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	private boolean isPinned(int position) {
		// Asks the outer adapter for the type, because positions here count any list header views.
		return sectionAdapter().isItemViewTypePinned(getAdapter().getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionAdapter() == null || getChildCount() == 0)
			return;
		int first = getFirstVisiblePosition();
		int section = first;
		while (section >= 0 && !isPinned(section))
			section--;
		// Skipped when no section lies at or above the first row, or when the first row is itself
		// the section and has not yet scrolled under the top padding.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop()))
			return;
		int type = getAdapter().getItemViewType(section);
		pinnedView = getAdapter().getView(section, type == pinnedType ? pinnedView : null, this);
		pinnedType = type;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = pinnedView.getMeasuredHeight();
		pinnedView.layout(0, 0, width, height);
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTop() - getPaddingTop() >= height)
				break;
			if (isPinned(first + i)) {
				// With a 40-pixel copy and the next section row 30 pixels below the padding,
				// offset is -10.
				offset = child.getTop() - getPaddingTop() - height;
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, width, height);
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
