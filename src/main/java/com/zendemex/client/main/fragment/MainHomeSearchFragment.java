/*
 * Home search page: a top bar with city, map and search entry, three filter tabs for brand, type
 * and area, and a container where a result child fragment or a brand child fragment is shown.
 * Every filter change is written into MainActivity's shared searchCondition, and then the result
 * fragment is shown again. Type and area are picked from drop-down popups built at tap time, the
 * brand through MainHomeSearchBranchFragment, which calls back through onSearchAction, and the
 * keyword through MainHomeSearchActivity, whose reply arrives in onActivityResult. loadData runs
 * whenever the page loads, rereads the city from preferences and clears brand and area filters
 * when the city has changed.
 */
package com.zendemex.client.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.main.activity.CityChoiceActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.activity.MainHomeSearchActivity;
import com.zendemex.client.main.adapter.SelectAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.util.ActivityNavigator;
import com.zendemex.client.util.ObtainCityInformation;
import com.zendemex.client.util.ScreenUtils;
import com.zendemex.client.util.ViewUtilsHelper;
import com.zendemex.client.widget.BombBoxView;
import listener.SearchActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页fragment
 */
public class MainHomeSearchFragment extends BaseFragment implements SearchActionListener {

	@ViewInject(R.id.city_layout)
	private RelativeLayout cityLayout;	//城市
	@ViewInject(R.id.map_layout)
	private RelativeLayout mapLayout;	//地图
	
	@ViewInject(R.id.search_bar_layout)
	private LinearLayout searchBarLayout;	//搜索栏
	@ViewInject(R.id.all_layout)
	private RelativeLayout allLayout;		//全部
	@ViewInject(R.id.type_layout)
	private RelativeLayout typeLayout;	//类型
	@ViewInject(R.id.sort_layout)
	private RelativeLayout sortLayout;	//区域
	@ViewInject(R.id.dim_layout)
	RelativeLayout dimLayout;
	
	@ViewInject(R.id.search_word)
	private TextView searchWordText;	//搜索词
	@ViewInject(R.id.search_hint)
	private TextView searchHintText;	//搜索默认提示
	
	@ViewInject(R.id.city_name)
	private TextView cityText;			//城市
	/**
	 * Host activity that owns the shared searchCondition and the map fragment; initObjects casts
	 * to it, so any other host throws.
	 */
	MainActivity mainActivity;
	/**
	 * 筛选
	 */
	@ViewInject(R.id.type_text)
	TextView typeText;	//类型
	@ViewInject(R.id.sort_text)
	TextView sortText;	//区域
	@ViewInject(R.id.car_name)
	private TextView carNameText;	//品牌
	
	private ListView popupListView;

	PopupWindow popupWindow;
	
	/**
	 * Both children are created lazily and swapped inside R.id.fragment_layout by hiding every
	 * child and showing one.
	 */
	private MainHomeSearchResultFragment resultFragment;	//搜索结果页
	private MainHomeSearchBranchFragment  branchFragment;	//搜索品牌
	
	// 设置内容
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_main_home_search, null);
	}

	// 初始化数据对象
	@Override
	protected void initObjects() {
		
		// Set here and not in a constructor, because the activity is only reachable once the
		// fragment is attached.
		mainActivity = (MainActivity) this.getActivity();
	}

	@Override
	protected void initViews(final View view) {
		ViewUtils.inject(this, view);
		// 给文本控件设置监听
		allLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		searchBarLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		
		// 隐藏显示
		searchHintText.setVisibility(View.VISIBLE);
		searchWordText.setVisibility(View.GONE);
		
		// 获得城市信息
		CityBean cityInfo = JSONObject
				.parseObject(preferences.getCityJson(), CityBean.class);
		// 设置城市名称
		cityText.setText(cityInfo.city);
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void loadData() {
		
		super.loadData();
		
		// 获取当前城市
		String name = cityText.getText().toString().trim();
		
		// 获得城市信息
		CityBean cityInfo = JSONObject
				.parseObject(preferences.getCityJson(), CityBean.class);
		
		// 类型
		if("0".equals(mainActivity.searchCondition.getCondition().type)){
			typeText.setText(R.string.all_reset);
		}else if("1".equals(mainActivity.searchCondition.getCondition().type)){
			typeText.setText(R.string.shop_4s);
		}else if ("2".equals(mainActivity.searchCondition.getCondition().type)){
			typeText.setText(R.string.consult);
		}
		
		// After a city switch the old brand, model and district would not fit the new city, so
		// they are cleared and searchType drops to "0" before results are shown.
		if(!name.equals(cityInfo.city)){ //切换了城市
						
			cityText.setText(cityInfo.city);
			mainActivity.searchCondition.getCondition().cartId = "";
			mainActivity.searchCondition.getCondition().cartTypeId = "";
			mainActivity.searchCondition.getCondition().searchType = "0";
			mainActivity.searchCondition.getCondition().county = "";
			mainActivity.searchCondition.getCondition().carName = "";
			
			showResultFragment(); //返回搜索结果界面
		}else{ //没有切换城市
			
			showResultFragment(); //返回搜索结果界面
		}
		// 区域
		sortText.setText(ViewUtilsHelper.isEmpty(mainActivity.searchCondition.getCondition().county) ? "区域" : mainActivity.searchCondition.getCondition().county);
		carNameText.setText(ViewUtilsHelper.isEmpty(mainActivity.searchCondition.getCondition().carName) ? "品牌" : mainActivity.searchCondition.getCondition().carName);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.all_layout:		//全部
				// Choosing "all" drops any keyword and brand mode, then toggles between brand list
				// and results: a visible brand list gives way to results, otherwise the brand list
				// is shown.
				mainActivity.searchCondition.getCondition().searchWord = "";
				mainActivity.searchCondition.getCondition().searchType = "0";
				if(branchFragment != null && branchFragment.isVisible()){	//显示了品牌fragment 隐藏品牌fragment显示搜索结果fragment
					FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
					transaction.hide(branchFragment);
					transaction.show(resultFragment);
					transaction.commit();
				} else{
					this.showBranchFragment();
				}
				break;
			case R.id.sort_layout:		//区域
				this.showCityPopup();
				break;
			case R.id.type_layout:		//类型
				this.showTypePopup(); 
				break;
			case R.id.city_layout:			//城市
				// City choice happens in another activity; the new city is picked up by the next
				// loadData through the name comparison.
				ActivityNavigator.startActivity(getActivity(), CityChoiceActivity.class);
				break;
			case R.id.map_layout:			//地图
				/**
				 * 扯开地图view覆盖全屏
				 */
				if(mainActivity.mapFragment == null){
					mainActivity.mapFragment = new MainHomeMapFragment();
				}
				mainActivity.switchFragment(true, mainActivity.mapFragment, 0, 90);
				break;
			case R.id.search_bar_layout:	//搜索栏跳转搜索页
				//记得隐藏品牌fragment与结果fragment
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				List<Fragment> lists = getChildFragmentManager().getFragments();
				for(Fragment frag : lists){
					transaction.hide(frag);
				}
				transaction.commit();
				
				Bundle bundle = new Bundle();
				ActivityNavigator.startActivityForResult(this,
						MainHomeSearchActivity.class, bundle, 100);
				break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = this.getActivity();
		// Only an OK result with request code 100 is handled; anything else leaves the condition
		// as it was.
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			case 100: // 查询条件返回
				// The keyword replaces the hint, and resultId goes to the brand id when searchType
				// is "1", to the model id when it is "2", and otherwise both ids are cleared;
				// searchType is read as it already stands in the shared condition.
				mainActivity.searchCondition.getCondition().searchWord = data.getStringExtra("searchWord");
				searchHintText.setVisibility(View.GONE);
				searchWordText.setVisibility(View.VISIBLE);
				searchWordText.setText(mainActivity.searchCondition.getCondition().searchWord);
				if("1".equals(mainActivity.searchCondition.getCondition().searchType)){
					mainActivity.searchCondition.getCondition().cartId = data.getStringExtra("resultId");
				}else if("2".equals(mainActivity.searchCondition.getCondition().searchType)){
					mainActivity.searchCondition.getCondition().cartTypeId = data.getStringExtra("resultId");
				} else {
					mainActivity.searchCondition.getCondition().cartId = "";
					mainActivity.searchCondition.getCondition().cartTypeId = "";
				}
				break;
			}
		}
	}
	
	/**
	 * 显示popupWindow
	 */

	public void showTypePopup() {

		// Measured with unspecified specs so the popup content has sizes before it is shown.
		final LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_mainhomesearch, null);
		view.measure(0, 0);

		final BombBoxView bg = (BombBoxView) view
				.findViewById(R.id.bombbox_bg_layout);
		popupListView = (ListView) view.findViewById(R.id.popup_listview);
		bg.setPadding(0, 0, 0, ScreenUtils.dip2px(context, 20));
		SelectAdapter adapter = new SelectAdapter(getActivity());
		popupListView.setOnItemClickListener(new TypeItemClickListener(this));
		// The type popup always has these three fixed options.
		List<String> notice = new ArrayList<String>();
		notice.add("全部");
		notice.add("4S店");
		notice.add("销售顾问");
		adapter.setList(notice);
		popupListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		ListAdapter gridAdapter = popupListView.getAdapter();
		int totalHeight = 0;
		// Each item is inflated and measured on its own to get the list's natural height; with
		// three 40px items and a 1px divider, rect_height is 120 + 2 = 122.
		for (int i = 0; i < gridAdapter.getCount(); i++) {
			View listItem = gridAdapter.getView(i, null, popupListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		int rect_height = totalHeight
				+ (popupListView.getDividerHeight() * (gridAdapter.getCount() - 1));

		bg.setFocusableInTouchMode(true);

		// The background view gets the tab's left edge and size so its shape lines up under the
		// type tab.
		bg.setOffset(typeLayout.getLeft());
		bg.setWidget_width(typeLayout.getMeasuredWidth());
		bg.setWidget_height(typeLayout.getMeasuredHeight());
		bg.setRect_height(rect_height);
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// An empty background drawable lets touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new TypePopupDismissListener(this));
		// The dim overlay is shown with the popup, and TypePopupDismissListener is the hook for
		// when it closes.
		dimLayout.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(typeLayout);
	}

	public void showCityPopup() {
		// 获得城市信息
		CityBean cityInfo = JSONObject
				.parseObject(preferences.getCityJson(), CityBean.class);

		final LinearLayout view = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.popup_mainhomesearch, null);
		view.measure(0, 0);
		final BombBoxView bg = (BombBoxView) view
				.findViewById(R.id.bombbox_bg_layout);
		bg.setPadding(0, 0, 0, ScreenUtils.dip2px(context, 20));
		popupListView = (ListView) view.findViewById(R.id.popup_listview);

		final SelectAdapter adapter = new SelectAdapter(getActivity());
		popupListView.setOnItemClickListener(new AreaItemClickListener(this));
		List<String> notice = new ArrayList<String>();
		// Area options are the districts of the city stored in preferences, replacing the empty
		// list made just above.
		notice = new ObtainCityInformation(context).getDistricts(cityInfo.city);
		adapter.setList(notice);

		popupListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		ListAdapter gridAdapter = popupListView.getAdapter();
		// 弹窗的最大高度
		int max_height = ScreenUtils.getScreenHeight(context) / 3;
		int totalHeight = 0;
		int mewHeight = 0;
		// 分隔线的总高度
		int listViewHeight = popupListView.getDividerHeight()
				* (gridAdapter.getCount() - 1);

		bg.setFocusableInTouchMode(true);
		bg.setOffset(sortLayout.getLeft());
		bg.setWidget_width(sortLayout.getMeasuredWidth());
		bg.setWidget_height(sortLayout.getMeasuredHeight());

		// Up to five districts get a list exactly as tall as its items plus dividers; more
		// districts get the fixed cap, and the list scrolls inside it.
		if (popupListView.getAdapter().getCount() <= 5) {
			// 当条目少的时候，获得view的高度，自适应popupwindow高度
			for (int i = 0; i < gridAdapter.getCount(); i++) {
				View listItem = gridAdapter.getView(i, null, popupListView);
				listItem.measure(0, 0);
				mewHeight = listItem.getMeasuredHeight();
				totalHeight += mewHeight;
			}

			totalHeight = totalHeight + listViewHeight;
			bg.setRect_height(totalHeight);
			// 通过重设ListView这个View的布局参数，控制ListView的高度，进而动态控制光晕盒子的高度
			popupListView.getLayoutParams().height = totalHeight;
		} else {

			bg.setRect_height(max_height);
			popupListView.getLayoutParams().height = max_height;
		}

		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new AreaPopupDismissListener(this));
		dimLayout.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(sortLayout);
	}
	
	@Override
	public void onSearchAction(int type) {
		// Codes come from the brand child: 200 model chosen gives searchType "2", 300 all brands
		// also clears the keyword and gives "0", 400 one brand gives "1"; each refreshes the brand
		// tab and shows results, and other codes are ignored.
		switch (type) {
		case 200: //选择车型
			carNameText.setText(ViewUtilsHelper.isEmpty(mainActivity.searchCondition.getCondition().carName) ? "品牌" : mainActivity.searchCondition.getCondition().carName);
			mainActivity.searchCondition.getCondition().searchType = "2";
			showResultFragment();
			break;
		case 300: //全部品牌
			carNameText.setText(ViewUtilsHelper.isEmpty(mainActivity.searchCondition.getCondition().carName) ? "品牌" : mainActivity.searchCondition.getCondition().carName);
			mainActivity.searchCondition.getCondition().searchWord = "";
			mainActivity.searchCondition.getCondition().searchType = "0";	//不带品牌
			showResultFragment();
			break;
		case 400: //选择品牌
			carNameText.setText(ViewUtilsHelper.isEmpty(mainActivity.searchCondition.getCondition().carName) ? "品牌" : mainActivity.searchCondition.getCondition().carName);
			mainActivity.searchCondition.getCondition().searchType = "1";
			showResultFragment();
			break;
		}
	}
	
	/**
	 * 显示搜索结果页
	 */
	final void showResultFragment(){
		
		// Created once and then only hidden or shown, so its state and loaded results survive
		// switching.
		if(resultFragment == null){
			resultFragment = new MainHomeSearchResultFragment();
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if(!ViewUtilsHelper.isEmptyList(fragments)){
			for(Fragment fragment : fragments){
				transaction.hide(fragment);
			}
		}
		// A fragment is added only the first time; adding it again would throw, so later calls
		// just show it.
		if(resultFragment.isAdded()){
			transaction.show(resultFragment);
		}else{
			transaction.add(R.id.fragment_layout, resultFragment);
		}
		transaction.commit();
	}
	
	/**
	 * 显示品牌页
	 */
	private void showBranchFragment(){
		// The brand view shows the default hint rather than the last keyword.
		searchHintText.setVisibility(View.VISIBLE);
		searchWordText.setVisibility(View.GONE);
		if(branchFragment == null){
			branchFragment = new MainHomeSearchBranchFragment();
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if(!ViewUtilsHelper.isEmptyList(fragments)){
			for(Fragment fragment : fragments){
				transaction.hide(fragment);
			}
		}
		if(branchFragment.isAdded()){
			transaction.show(branchFragment);
		}else{
			transaction.add(R.id.fragment_layout, branchFragment);
		}
		// commitAllowingStateLoss does not throw when called after the host has saved its state,
		// unlike commit.
		transaction.commitAllowingStateLoss();
	}
}
