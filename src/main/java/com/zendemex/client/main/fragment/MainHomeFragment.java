/*
 * Builds the home screen: a top entry row and a banner, both sized from the screen width, and five
 * entry buttons that open other screens or show a toast. Two radio tabs swap a hot-car page and a
 * special-offer page in a child container. A single-thread scheduler runs a banner task every five
 * seconds, and pager callbacks, page-change and touch listeners are each given this fragment. One
 * receiver for three home actions lives from initListener to onDestroy, and a second receiver for
 * two more actions is registered on each resume and removed on each pause.
 */
package com.zendemex.client.main.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.activity.ActivityActivity;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CityLocator;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.receiver.MainHomeReceiver;
import com.zendemex.client.privitro.activity.PriviTroListActivity;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.SubViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** 
 * 首页Fragment
 */
public class MainHomeFragment extends BaseFragment {

	@ViewInject(R.id.fragment_home_top_entry)
	private LinearLayout topEntryLayout;
	
	@ViewInject(R.id.fragment_home_banner)
	private RelativeLayout bannerLayout;
	
	ArrayList<View> pageViews;
	
	@ViewInject(R.id.fragment_home_pager)
	SubViewPager bannerPager;
	@ViewInject(R.id.fragment_home_index)
	LinearLayout pageIndicatorLayout;
	
	int currentPage;
	
	@ViewInject(R.id.fragment_home_btn_brand)
	private RelativeLayout brandEntry;
	@ViewInject(R.id.fragment_home_btn_activity)
	private LinearLayout activityEntry;
	@ViewInject(R.id.fragment_home_btn_special)
	private LinearLayout priviTroEntry;
	@ViewInject(R.id.fragment_home_btn_zenteren)
	private LinearLayout zenteRenEntry;
	@ViewInject(R.id.fragment_home_btn_testdrive)
	private LinearLayout comingSoonEntry;
	
	@ViewInject(R.id.fragment_activity_tab_over)
	private RadioButton hotCarRadio;
	@ViewInject(R.id.fragment_activity_tab_month)
	private RadioButton priviTroRadio;
	
	MainHomeHotCarFragment hotCarFragment;
	MainHomePriviTroFragment priviTroFragment;
	
	LinearLayout.LayoutParams itemLayoutParams;
	List<CarouselBean> carouselList;
	BannerPagerAdapter bannerAdapter;

	private ScheduledExecutorService bannerScheduler;
	/**
	 * These banner position and touch fields are package-private, and none of this class's own
	 * methods reads or writes them; the listener and task objects built with this fragment can
	 * reach them.
	 */
	int bannerIndex = 0;
	boolean isDragging;
	long lastActionTime;
	float downX, downY;
	float lastX, lastY;
	boolean isAutoPlayPaused;

	/**
	 * 主页广播
	 */
	private MainHomeReceiver mainHomeReceiver;

	BroadcastReceiver mainReceiver = new MainReceiver(this);

	CityChangeListener cityChangeListener;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_main_home, null);
		return mView;
	}

	@Override
	protected void initData() {
		bannerAdapter = new BannerPagerAdapter();

		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 20 on the right and 10 below.
		itemLayoutParams.setMargins(0, 0, 20, 10);

		pageViews = new ArrayList<View>();
		carouselList = new ArrayList<CarouselBean>();
	}

	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		
		// Integer division runs before the multiply. On a 1080-pixel-wide screen the top row is
		// 540 and the banner is 1080/16 = 67, times 7 = 469, not 472.5.
		topEntryLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(context)/2;
		bannerLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(context)/16*7;
		
		brandEntry.setOnClickListener(this);
		activityEntry.setOnClickListener(this);
		priviTroEntry.setOnClickListener(this);
		zenteRenEntry.setOnClickListener(this);
		comingSoonEntry.setOnClickListener(this);
		
		// The radio buttons use plain click listeners, so tab changes go through onViewClick to
		// switchHomeTab, which reads isChecked.
		hotCarRadio.setOnClickListener(this);
		priviTroRadio.setOnClickListener(this);

		bannerPager.setCallback(new BannerPagerCallback(this));
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		bannerPager.setOnTouchListener(new BannerTouchListener(this));
		
		// The guard stops a second scheduler from starting if initView runs again while one
		// exists; onDestroy shuts it down and clears the field.
		if (bannerScheduler == null) {
			startBannerAutoScroll();
		}
	}
	
	@Override
	protected void initListener() {
		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction("com.fragment.mainhome");
		mainFilter.addAction("com.fragment.mainhome.choosecity");
		mainFilter.addAction("com.fragment.mainhome.citychange");
		// mainReceiver stays registered until onDestroy, unlike mainHomeReceiver, which follows
		// resume and pause.
		activity.registerReceiver(mainReceiver, mainFilter);
		cityChangeListener = new CityChangeListener(this);
	}

	@Override
	protected void onFragmentResume() {
		super.onFragmentResume();
		// A receiver still held from an earlier resume is unregistered first, so only one instance
		// is registered. Both branches then register a fresh receiver for the same two actions.
		if (mainHomeReceiver != null) {
			activity.unregisterReceiver(mainHomeReceiver);
			mainHomeReceiver = new MainHomeReceiver();
			IntentFilter homeFilter = new IntentFilter();
			homeFilter.addAction("com.fragment.mainhome.zenteren");
			homeFilter.addAction("com.fragment.mainhome.testdrive");
			activity.registerReceiver(mainHomeReceiver, homeFilter);
		} else {
			mainHomeReceiver = new MainHomeReceiver();
			IntentFilter homeFilter = new IntentFilter();
			homeFilter.addAction("com.fragment.mainhome.zenteren");
			homeFilter.addAction("com.fragment.mainhome.testdrive");
			activity.registerReceiver(mainHomeReceiver, homeFilter);
		}
	}

	@Override
	protected void onFragmentPause() {
		super.onFragmentPause();
		if (mainHomeReceiver != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException;
				// the field is cleared either way, so the next resume takes the fresh-registration
				// branch.
				activity.unregisterReceiver(mainHomeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mainHomeReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerScheduler != null) {
			// shutdownNow stops future runs and interrupts a run in progress; clearing the field
			// lets a later initView start a new scheduler.
			bannerScheduler.shutdownNow();
			bannerScheduler = null;
		}
		if (mainReceiver != null) {
			activity.unregisterReceiver(mainReceiver);
		}
	}

	@Override
	protected void onViewClick(View view) {
		// The bundle is shared across cases and cleared before use. The brand entry sends type 0
		// and the other entry sends type 2, both with method 0, to the same activity.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		// 首页顶部入口
		case R.id.fragment_home_btn_brand:
			// The entry's home tip flag is cleared before its screen opens.
			userStore.homeTips.setBrandTip(false);
			bundle.clear();
			bundle.putInt("type", 0);
			bundle.putInt("method", 0);
			openActivity(CarBrandActivity.class, bundle);
			break;
		case R.id.fragment_home_btn_activity:
			userStore.homeTips.setActivityTip(false);
			openActivity(ActivityActivity.class);
			break;
		case R.id.fragment_home_btn_special:
			openActivity(PriviTroListActivity.class);
			break;
		case R.id.fragment_home_btn_zenteren:
			userStore.homeTips.setZenteRenTip(false);
			bundle.clear();
			bundle.putInt("type", 2);
			bundle.putInt("method", 0);
			openActivity(CarBrandActivity.class, bundle);
			break;
		case R.id.fragment_home_btn_testdrive:
			showToast("此功能暂未开通");
			break;
		// 首页最新选择器
		case R.id.fragment_activity_tab_over:
			switchHomeTab();
			break;
		case R.id.fragment_activity_tab_month:
			switchHomeTab();
			break;
		default:break;
		}
	}
	
	/**
	 * 启动轮播图自动滚动
	 */
	private void startBannerAutoScroll() {
		// The first run comes 5 seconds after start and then one every 5 seconds, on the
		// scheduler's thread rather than the main thread.
		bannerScheduler = Executors.newSingleThreadScheduledExecutor();
		bannerScheduler.scheduleAtFixedRate(new BannerAutoScrollTask(this),
				5, 5, TimeUnit.SECONDS);
	}
	
	/**
	 * 显示城市选择
	 */
	final void showCityPicker(){
		CityLocator cityLocator = new CityLocator(context, "0");
		String savedCityInfo = userStore.getSelectedCityJson();
		// The saved city JSON must parse to an object, because its cityNo is read directly to seed
		// the locator.
		CityBean savedCity = JSONObject.parseObject(savedCityInfo, CityBean.class);
		String savedNo = savedCity.cityNo;
		cityLocator.setCityNo(savedNo);
		cityLocator.setListener(new CityLocateListener(this));
		cityLocator.start();
	}
	
	/**
	 * 切换首页上下tab
	 */
	final void switchHomeTab(){
		
		// replace removes whatever page is in the container, so switching tabs usually re-adds the
		// chosen page fresh; show only applies while the chosen page is still attached.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		
		if (hotCarRadio.isChecked()) {
			
			if (hotCarFragment == null) {
				hotCarFragment = new MainHomeHotCarFragment();
			}
			if (hotCarFragment.isAdded()) {
				transaction.show(hotCarFragment);
			} else {
				transaction.replace(R.id.fragment_home_container, hotCarFragment);
			}
			
		} else if (priviTroRadio.isChecked()) {
			
			if (priviTroFragment == null) {
				priviTroFragment = new MainHomePriviTroFragment();
			}
			if (priviTroFragment.isAdded()) {
				transaction.show(priviTroFragment);
			} else {
				transaction.replace(R.id.fragment_home_container, priviTroFragment);
			}
		}
		// If neither radio is checked, an empty transaction is committed.
		transaction.commitAllowingStateLoss();
	}
}
