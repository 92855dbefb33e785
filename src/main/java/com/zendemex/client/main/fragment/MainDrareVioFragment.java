/*
 * Shows two tab pages in a child container and switches between them when a radio tab is checked.
 * A switch hides the visible page and either shows the chosen page or adds it the first time, so
 * each page keeps its view between switches. onCheckedChanged sets pendingFragment, and
 * switchFragment compares it with visibleFragment. initListener adds the first page and registers
 * a refresh broadcast receiver, and onDestroy unregisters that receiver.
 */
package com.zendemex.client.main.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;

/**
 * 消费兑换Fragment
 */
public class MainDrareVioFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

	@ViewInject(R.id.mall_tab_group)
	private RadioGroup tabGroup;
	@ViewInject(R.id.fragment_activity_tab_month)
	RadioButton purchaseRadio;
	
	/**
	 * pendingFragment is written by onCheckedChanged just before switchFragment reads it;
	 * visibleFragment always holds the page currently showing in mall_frag_container.
	 */
	private Fragment pendingFragment;
	private Fragment visibleFragment;
	
	private DrareVioFragment drareVioFragment;
	private PurchaseFragment purchaseFragment;

	BroadcastReceiver refreshReceiver = new MallRefreshReceiver(this);
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_main_mall, null);
		return mView;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected void initListener() {
		drareVioFragment = new DrareVioFragment();
		// Starting visibleFragment on this first page lets the first tab change hide it instead of
		// stacking the second page over it.
		visibleFragment = drareVioFragment;
		// getChildFragmentManager() returns this fragment's own manager, so the tab fragments
		// are added there and not to the manager this fragment belongs to.
		getChildFragmentManager().beginTransaction().add(R.id.mall_frag_container, visibleFragment).commitAllowingStateLoss();
		
		registerRefreshReceiver();
	}

	@Override
	protected void onViewClick(View v) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterRefreshReceiver();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each page is created the first time its tab is checked and the same instance is reused
		// on later checks.
		switch(checkedId){
		case R.id.fragment_activity_tab_over:
			if(drareVioFragment == null){
				drareVioFragment = new DrareVioFragment();
			}
			pendingFragment = drareVioFragment;
			break;
		case R.id.fragment_activity_tab_month:
			if(purchaseFragment == null){
				purchaseFragment = new PurchaseFragment();
			}
			pendingFragment = purchaseFragment;
			break;
		}
		switchFragment();
	}
	
	/**
	 * 切换当前Fragment
	 */
	private void switchFragment(){
		// Checking the tab of the page already showing leaves the container untouched and opens no
		// transaction.
		if(pendingFragment != visibleFragment){
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// A page stays in the child manager once added, so later switches only toggle
			// visibility and do not rebuild its view.
			if(pendingFragment.isAdded()){
				transaction.show(pendingFragment);
			}else{
				transaction.add(R.id.mall_frag_container, pendingFragment);
			}
			transaction.hide(visibleFragment).commitAllowingStateLoss();
			// Updated after the commit so the next switch hides this page.
			visibleFragment = pendingFragment;
		}
	}
	
	/** 注册消费兑换刷新的接收器  */
	public void registerRefreshReceiver() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("com.fragment.mainscoremallfragment");
		// The receiver is given this fragment and listens for the one refresh action, from
		// initListener until onDestroy.
		activity.registerReceiver(refreshReceiver, refreshFilter);
	}
	
	/** 卸载消费兑换刷新的接收器  */
	public void unregisterRefreshReceiver() {
		if (refreshReceiver != null) {
			activity.unregisterReceiver(refreshReceiver);
		}
	}
}
