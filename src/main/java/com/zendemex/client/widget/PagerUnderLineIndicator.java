/*
 * Builds one equal-width text tab per page title of a ViewPager and listens to that pager: scroll
 * callbacks move the underline between the current tab and the next, and selection recolours the
 * tabs. The underline is drawn over the children in dispatchDraw from currentPage and pageOffset,
 * which the callbacks update; tapping a tab sets the pager's page.
 */
package com.zendemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.widget.TabPage.PageIndicator;

/**
 * Row of tabs, one per page title of a ViewPager, with a line under the current tab that follows the pager's
 * scrolling; tapping a tab shows its page.
 */
public class PagerUnderLineIndicator extends LinearLayout implements PageIndicator {

	/**
	 * Text colour of the selected tab and colour of the underline.
	 */
	private static final int SELECTED_COLOR = Color.rgb(0xF0, 0x4E, 0x30);

	private ViewPager viewPager;
	/**
	 * In dp; converted to pixels with the screen density when drawn.
	 */
	private int underLineWidth = 50;
	private int currentPage;
	private float pageOffset;
	private Paint paint = new Paint();

	public PagerUnderLineIndicator(Context context) {
		this(context, null);
	}

	public PagerUnderLineIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		paint.setColor(SELECTED_COLOR);
	}

	/** @param width in dp */
	public void setUnderLineWidth(int width) {
		underLineWidth = width;
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		setViewPager(pager, pager.getCurrentItem());
	}

	public void setViewPager(final ViewPager pager, int initialPosition) {
		// Removes the old pager's listener so only the current pager drives the tabs.
		if (viewPager != null)
			viewPager.removeOnPageChangeListener(this);
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps into the tab range, e.g. 5 with three pages gives 2; with no pages it gives 0.
		currentPage = Math.max(0, Math.min(initialPosition, count - 1));
		pageOffset = 0;
		if (count > 0)
			pager.setCurrentItem(currentPage);
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == currentPage);
			if (tab instanceof TextView)
				((TextView) tab).setTextColor(i == currentPage ? SELECTED_COLOR : Color.DKGRAY);
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page at the left of the visible area and positionOffset how far the next
		// page has come in, from 0 to 1.
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		pageOffset = 0;
		updateTabs();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Nothing is drawn before tabs exist or when the page index is past them.
		if (currentPage >= getChildCount())
			return;
		View tab = getChildAt(currentPage);
		float centre = tab.getLeft() + tab.getWidth() / 2f;
		if (pageOffset > 0 && currentPage + 1 < getChildCount()) {
			View next = getChildAt(currentPage + 1);
			// Moves the centre toward the next tab's centre by the offset, e.g. centres 50 and 150
			// at 0.4 give 90.
			centre += (next.getLeft() + next.getWidth() / 2f - centre) * pageOffset;
		}
		float density = getResources().getDisplayMetrics().density;
		float half = underLineWidth * density / 2f;
		// A bar underLineWidth dp wide and 2 dp high along the bottom edge.
		canvas.drawRect(centre - half, getHeight() - 2 * density, centre + half, getHeight(), paint);
	}
}
