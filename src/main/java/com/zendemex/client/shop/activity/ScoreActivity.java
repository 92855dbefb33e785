/*
 * Hosts the shop rating screen as two fragments in one container, switched by a radio group: a
 * test-drive fragment shown first and a buy-car fragment. Both fragments receive the intent's
 * "bundle" extra as their arguments. initViews adds the test-drive fragment. onCheckedChanged
 * picks the fragment for the checked button, creating it on first use, and switchFragment adds or
 * shows it and hides the previous one, so each fragment is added only once.
 */
package com.zendemex.client.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.shop.fragment.ScoreBuyCarFragment;
import com.zendemex.client.shop.fragment.ScoreTestDriveFragment;

public class ScoreActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.title_left)
	private RelativeLayout backLayout;
	@ViewInject(R.id.radio_group)
	private RadioGroup radioGroup;
	/** 构造变量 */
	private Bundle args;
	private ScoreTestDriveFragment testDriveFragment;
	private ScoreBuyCarFragment buyCarFragment;
	private Fragment currentFragment;
	/**
	 * The fragment now visible in fl_container; switchFragment hides it and then replaces this
	 * reference with currentFragment.
	 */
	private Fragment shownFragment;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_score);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		args = intent.getBundleExtra("bundle");
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);

		backLayout.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		testDriveFragment = new ScoreTestDriveFragment();
		testDriveFragment.setArguments(args);
		// Recorded as shown right away, so the first switch to the right-hand button hides it.
		shownFragment = testDriveFragment;
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_container, shownFragment).commit();
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_left:
			if(testDriveFragment == null){
				testDriveFragment = new ScoreTestDriveFragment();
				testDriveFragment.setArguments(args);
			}
			currentFragment = testDriveFragment;
			break;
		case R.id.rb_right:
			if (buyCarFragment == null) {
				buyCarFragment = new ScoreBuyCarFragment();
				buyCarFragment.setArguments(args);
			}
			currentFragment = buyCarFragment;
			break;

		default:
			break;
		}
		switchFragment();
	}

	/***
	 * 切换Fragment
	 */
	private void switchFragment() {
		// 如果当前显示的Fragment和点击所需要显示的Fragment不是同一个
		if (currentFragment != shownFragment) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// isAdded：Return true if the fragment is currently added to its activity.
			// 如果该Fragment之前已经被添加过
			if (currentFragment.isAdded()) {
				ft.show(currentFragment);
			} else {
				//如果该Fragment之前没有被添加过
				ft.add(R.id.fl_container, currentFragment);
			}
			// Hiding instead of removing keeps the previous fragment's views and state for the
			// next switch back.
			ft.hide(shownFragment).commit();
			shownFragment = currentFragment;
		}
	}

}
