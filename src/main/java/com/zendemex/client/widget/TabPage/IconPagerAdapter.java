package com.zendemex.client.widget.TabPage;

/**
 * Adapter that supplies tab icons for the pages.
 */
public interface IconPagerAdapter {
	
	/**
	 * Get the icon resource ids of the pages in the adapter.
	 */
	int[] getIconResId();
	
	// From PagerAdapter
	int getCount();
}
