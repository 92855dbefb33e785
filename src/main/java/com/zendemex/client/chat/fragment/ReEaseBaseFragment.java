/*
 * Supplies a base chat fragment whose lifecycle hooks do nothing except setupViews, which finds
 * the title bar in the inflated view. createView returns null, so subclasses supply their own
 * layout.
 */
package com.zendemex.client.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;

/**
 * 聊天Fragment基类
 */
public class ReEaseBaseFragment extends BaseFragment {
	protected RelativeLayout titleBar;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void setupViews(View view) {
		titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onViewClick(View v) {

	}

	/**
	 * 隐藏标题栏
	 */
	public void hideTitleBar() {
		// titleBar stays null until setupViews has run, or if the layout has no title_bar view;
		// calling before then does nothing.
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}
	}

}
