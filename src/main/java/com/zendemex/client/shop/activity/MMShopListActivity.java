/*
 * Sets the layout, creates a list adapter and injects annotated views; it requests no data,
 * handles no clicks and attaches the adapter to no view.
 */
package com.zendemex.client.shop.activity;

import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.privitro.adapter.MMShopListAdapter;

public class MMShopListActivity extends BaseActivity {

	private MMShopListAdapter adapter;
	
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mmshop_list);
	}

	@Override
	public void initData() {
		adapter = new MMShopListAdapter(this);
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
