/*
 * Pager adapter over a list of prebuilt views. Each page's key object is the view itself, which is
 * added to the container on instantiate and removed on destroy.
 */
package com.zendemex.client.framework.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	protected List<View> views;

	@Override
	public int getCount() {

		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Reference equality works because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view, 0);
		return view;
	}

}
