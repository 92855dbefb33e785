/*
 * Hosts three activity lists as swipeable fragment pages under an underline tab indicator, plus a
 * title-bar button that leads to the user's own sign-ups. initData creates the empty fragment and
 * title lists and the pager adapter. initView fills them, attaches the adapter to the ViewPager
 * and binds the indicator to the pager. This screen itself requests no data.
 */
package com.zendemex.client.activities.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.PreferentialActivitiesFragmentPagerAdapter;
import com.zendemex.client.activities.fragment.PreferentialActivitiesAllFragment;
import com.zendemex.client.activities.fragment.PreferentialActivitiesNearbyFragment;
import com.zendemex.client.activities.fragment.PreferentialActivitiesRecommendFragment;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.widget.PagerUnderLineIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动页面
 */
public class PreferentialActivitiesActivity extends BaseActivity {
	@ViewInject(R.id.titleView)
	private TitleView titleView;
	@ViewInject(R.id.under_line)
	PagerUnderLineIndicator indicator;
	@ViewInject(R.id.view_pager)
	ViewPager viewPager;

	private PreferentialActivitiesRecommendFragment recommendFragment;
	private PreferentialActivitiesNearbyFragment nearbyFragment;
	private PreferentialActivitiesAllFragment allFragment;
	private List<Fragment> fragments;
	private List<String> tabTitles;
	private PreferentialActivitiesFragmentPagerAdapter pagerAdapter;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_preferential_activities);
	}

	@Override
	public void initData() {
		fragments = new ArrayList<Fragment>();
		tabTitles = new ArrayList<String>();
		// Uses the support fragment manager, matching the support-library Fragment instances the
		// adapter is given.
		pagerAdapter = new PreferentialActivitiesFragmentPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle("\u4f18\u60e0\u6d3b\u52a8");
		titleView.setTitleRight(true);
		titleView.setRightContent("\u6211\u7684\u62a5\u540d", getResources().getDimension(R.dimen.font5));
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				// Signed-in users go to their sign-up list, which sends their user id with every
				// request. Everyone else is sent to the login screen.
				if (app.isLoggedIn()) {
					IntentHelper.startActivity(PreferentialActivitiesActivity.this,
							MyPreferentialActivitiesActivity.class);
				} else {
					IntentHelper.startActivity(PreferentialActivitiesActivity.this, LoginActivity.class);
				}
			}
		});

		recommendFragment = new PreferentialActivitiesRecommendFragment();
		nearbyFragment = new PreferentialActivitiesNearbyFragment();
		allFragment = new PreferentialActivitiesAllFragment();

		// Fragments and tab titles are added in the same order, so each title matches its page by
		// position.
		fragments.add(recommendFragment);
		fragments.add(nearbyFragment);
		fragments.add(allFragment);
		tabTitles.add("\u63a8\u8350");
		tabTitles.add("\u9644\u8fd1");
		tabTitles.add("\u5168\u90e8");
		pagerAdapter.setFragments(fragments);
		pagerAdapter.setTitles(tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 exceeds the two neighbours any of three pages can have, so all three
		// fragments stay alive while the user swipes.
		viewPager.setOffscreenPageLimit(3);
		indicator.setUnderLineWidth(50);
		indicator.setViewPager(viewPager);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClickEvent(View v) {

	}
}
