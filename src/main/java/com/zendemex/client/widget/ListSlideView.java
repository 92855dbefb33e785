package com.zendemex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendemex.client.widget.xlistview.XListView;

/**
 * Refresh/load-more list whose rows are SlideViews: it hands the touches on a row to that row, and while the
 * row slides sideways the list lets the gesture go.
 */
public class ListSlideView extends XListView {

	/** Refresh and load-more callbacks of this list. */
	public interface ListLoadListener extends IXListViewListener {
	}

	private SlideView touchedRow;

	public ListSlideView(Context context) {
		super(context);
	}

	public ListSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchedRow = row instanceof SlideView ? (SlideView) row : null;
		}
		if (touchedRow != null && touchedRow.onRequireTouchEvent(ev)) {
			// the row slides: the list lets go of this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
