/*
 * Wraps a PagerUnderLineIndicator in a horizontal scroll view so the tabs can be wider than the
 * screen. setViewPager lets the inner row build the tabs, then sizes each to its title plus 16 dp
 * padding per side and applies an optional background; on each page selection this view scrolls to
 * centre the selected tab.
 */
package com.zendemex.client.widget.TabPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zendemex.client.widget.PagerUnderLineIndicator;

/**
 * Scrolling row of tabs for a ViewPager's pages (a PagerUnderLineIndicator with tabs as wide as their titles),
 * keeping the selected tab in view. When the pager's adapter is a TabColorizer, its last non-zero entry is the
 * tabs' background drawable.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private PagerUnderLineIndicator tabs;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the tab row to this view's width when the tabs are narrower.
		setFillViewport(true);
		tabs = new PagerUnderLineIndicator(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		tabs.setViewPager(pager, initialPosition);
		// Removing first keeps this view from being registered twice when setViewPager is called
		// again.
		pager.removeOnPageChangeListener(this);
		pager.addOnPageChangeListener(this);
		int background = 0;
		if (pager.getAdapter() instanceof TabColorizer) {
			// Keeps the last non-zero entry; 0 means no background is set.
			for (int res : ((TabColorizer) pager.getAdapter()).getIndicatorColors())
				if (res != 0)
					background = res;
		}
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			// Replaces the row's equal-weight layout so each tab is as wide as its content.
			tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			if (background != 0)
				tab.setBackgroundResource(background);
			tab.setPadding(padding, 0, padding, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position < tabs.getChildCount()) {
			View tab = tabs.getChildAt(position);
			// Centres the tab, e.g. a view 400 wide and a tab at 500 that is 100 wide scroll to
			// 350.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
