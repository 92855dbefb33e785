/*
 * Draws a picker wheel straight onto the canvas: each row's text is read from the item view the
 * adapter returns, and rows sit two text sizes apart around the middle band. A drag shifts the
 * drawn rows by scrollOffset and, each time the offset passes half a row, steps the current item
 * by one through setCurrentItem, which tells the listeners; lifting the finger drops the leftover
 * offset so the wheel snaps onto the current item. Adapter data changes only trigger a redraw.
 */
package com.zendemex.client.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendemex.client.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter around the current item, which sits in the
 * middle band; a vertical drag moves the current item one row per row height and tells the listeners.
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	/** Label drawn right of the middle item, e.g. "年". */
	private String strText;
	private int textSize = 36;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * The last item view the adapter gave back, offered to it again for reuse; setViewAdapter
	 * clears it so a new adapter never gets the old one's view.
	 */
	private View itemView;
	private float lastY;
	/** Pixels dragged since the current item last moved. */
	private float scrollOffset;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter stops notifying this wheel before the new one is registered.
		if (viewAdapter != null)
			viewAdapter.unregisterDataSetObserver(dataObserver);
		viewAdapter = adapter;
		itemView = null;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// The count decides the measured height, so a layout pass is needed.
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setStrText(String strText) {
		this.strText = strText;
		invalidate();
	}

	/** @param size in pixels */
	public void setTextSize(int size) {
		textSize = size;
		// Text size sets both width and row height, hence layout and redraw.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored on another one.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0)
			return;
		if (index < 0 || index >= count) {
			if (!cyclic)
				return;
			// Wraps both ways, e.g. with 12 items -1 gives (-1 % 12 + 12) % 12 = 11 and 13 gives
			// 1.
			index = (index % count + count) % count;
		}
		// Setting the index already current notifies no one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy so a listener can add listeners while being told.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners))
				listener.onChanged(this, old, index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	/**
	 * Both add methods fill one list, so each listener hears every change after currentItem has
	 * moved.
	 */
	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int itemHeight() {
		// Twice the text size, e.g. 72 px for the default 36.
		return textSize * 2;
	}

	/** Text of the item at index (wrapped on a cyclic wheel), or null where there is none. */
	private CharSequence textAt(int index) {
		int count = itemsCount();
		if (count == 0)
			return null;
		if (cyclic)
			index = (index % count + count) % count;
		if (index < 0 || index >= count)
			return null;
		View view = viewAdapter.getItem(index, itemView, null);
		if (view != null)
			itemView = view;
		// An item view that isn't a TextView gives no text, so that row stays blank.
		return view instanceof TextView ? ((TextView) view).getText() : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for four text sizes of width and visibleItems rows of height, e.g. 144 by 360 px at
		// the defaults; resolveSize lets the parent's spec cap or fix these.
		int width = resolveSize(textSize * 4, widthMeasureSpec);
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int rowHeight = itemHeight();
		float centreY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(2);
		// The two lines bound the middle row, half a row above and below the centre.
		canvas.drawLine(0, centreY - rowHeight / 2f, getWidth(), centreY - rowHeight / 2f, paint);
		canvas.drawLine(0, centreY + rowHeight / 2f, getWidth(), centreY + rowHeight / 2f, paint);
		paint.setTextSize(textSize);
		// Ascent is negative and descent positive, so this shifts a centre line down to the
		// baseline that centres the text on it.
		float baseline = -(paint.descent() + paint.ascent()) / 2f;
		// One extra row on each side is drawn so text sliding in during a drag is already there;
		// with 5 visible items rows -3 to 3 are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			CharSequence text = textAt(currentItem + i);
			if (text == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text.toString(), getWidth() / 2f, centreY + i * rowHeight + scrollOffset + baseline, paint);
		}
		if (strText != null && textAt(currentItem) != null) {
			paint.setColor(Color.BLACK);
			float textWidth = paint.measureText(textAt(currentItem).toString());
			// Both texts are drawn centre-aligned, so the label's centre goes half the middle
			// text's width, half its own width and 4 px right of the centre.
			canvas.drawText(strText, getWidth() / 2f + textWidth / 2f + paint.measureText(strText) / 2f + 4,
					centreY + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go to other views while the wheel is disabled or empty.
		if (!isEnabled() || itemsCount() == 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int rowHeight = itemHeight();
			// dragging down brings the earlier items into the middle
			while (scrollOffset > rowHeight / 2f) {
				// Example with 72 px rows: an offset of 80 steps back one item and leaves 8; at
				// the first item of a non-cyclic wheel the offset is held at 36 instead.
				if (!step(-1)) {
					scrollOffset = rowHeight / 2f;
					break;
				}
				scrollOffset -= rowHeight;
			}
			while (scrollOffset < -rowHeight / 2f) {
				// Same as above in the other direction, held at -36 at the last item.
				if (!step(1)) {
					scrollOffset = -rowHeight / 2f;
					break;
				}
				scrollOffset += rowHeight;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any leftover offset under half a row is dropped, so the wheel settles on the current
			// item without animation.
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean step(int delta) {
		int target = currentItem + delta;
		// A cyclic wheel always steps, and setCurrentItem wraps the index.
		if (!cyclic && (target < 0 || target >= itemsCount()))
			return false;
		setCurrentItem(target);
		return true;
	}
}
