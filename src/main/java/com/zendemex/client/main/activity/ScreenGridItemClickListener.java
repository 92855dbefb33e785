/*
 * Stores the area picked in the filter screen's grid as the county of the activity's shared search
 * condition. Nothing else is changed or reloaded here.
 */
package com.zendemex.client.main.activity;

import com.zendemex.client.main.adapter.MainHomeScreenGridAdapter;

/**
 * 筛选页点选区域:记入共享的筛选条件
 */
class ScreenGridItemClickListener implements MainHomeScreenGridAdapter.OnAreaSelectListener {

	private final MainHomeScreenActivity activity;

	ScreenGridItemClickListener(MainHomeScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAreaSelected(String area) {
		activity.searchCondition.getCondition().county = area;
	}
}
