/*
 * Lets the user pick a search on the search screen from saved search history, the server's hot
 * brands, the logged-in user's wanted cars, or a brand or model chosen in CarBrandActivity. Each
 * path records the choice in the host MainHomeSearchActivity's shared filterCondition, saves a
 * history entry, broadcasts "com.search.refresh" and finishes the activity. initViews creates the
 * adapters and reads the history, and setupViews depends on that list, so it must run afterwards.
 * Hot brands arrive asynchronously from loadHotBrands, which appends a "more" sentinel item that
 * the grid's click handler recognises by name.
 */
package com.zendemex.client.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import main.parse.SearchHotBrandParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.activity.MainHomeSearchActivity;
import com.zendemex.client.main.adapter.MainHomeSearchAdapter;
import com.zendemex.client.main.adapter.SearchHotBrandAdapter;
import com.zendemex.client.main.adapter.SearchWantBuyCarAdapter;
import com.zendemex.client.main.bean.MainSearchHistoryBean;
import com.zendemex.client.main.bean.SearchHotBrandBean;
import com.zendemex.client.main.db.MainHomeSearchDao;
import com.zendemex.client.main.response.SearchHotBrandResponse;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.HorizontalListView;
import com.zendemex.client.widget.xgridview.XGridView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName:HomePageSearchFragment 
 * @Description:搜索首页面
 */
public class HomePageSearchFragment extends BaseFragment {
	@ViewInject(R.id.tv_homepage_empty)
	private TextView emptyView;
	@ViewInject(R.id.xgridview)
	private XGridView hotBrandGridView;
	@ViewInject(R.id.lv_list)
	private ListView historyListView;
	@ViewInject(R.id.hlv_listview)
	private HorizontalListView wantBuyCarListView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.ll_want_buycar)
	private LinearLayout wantBuyCarLayout;
	@ViewInject(R.id.ly_home_history)
	private LinearLayout historyLayout;

	/** 存放搜索记录的集合 */
	private List<MainSearchHistoryBean> searchHistory;
	/** 搜索记录的适配器 */
	private MainHomeSearchAdapter historyAdapter;
	/** 您想买的车的适配器 */
	private SearchWantBuyCarAdapter wantBuyCarAdapter;
	/** 热门品牌的适配器 */
	private SearchHotBrandAdapter hotBrandAdapter;
	/** 搜索的界面 */
	private MainHomeSearchActivity searchActivity;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the root is null, the layout's root layout parameters are not resolved against
		// the container and the view is not attached here.
		return inflater.inflate(R.layout.fragment_home_page, null);
	}

	@Override
	protected void initViews() {
		// The fragment must be hosted by MainHomeSearchActivity, or this cast throws
		// ClassCastException; every click path writes to that activity's filterCondition.
		searchActivity = (MainHomeSearchActivity)getActivity();
		historyAdapter = new MainHomeSearchAdapter(context);
		wantBuyCarAdapter = new SearchWantBuyCarAdapter(context);
		hotBrandAdapter = new SearchHotBrandAdapter(context);
		// 得到数据库中的数据
		searchHistory = MainHomeSearchDao.getInstance(context).queryHistory(
				"currentTimeMillis", 10, true);
	}

	@Override
	protected void setupViews(View v) {
		// 绑定控件
		ViewUtils.inject(this, v);
		// 设置按钮的点击事件
		emptyView.setOnClickListener(this);
		// 设置您想买的车的适配器
		wantBuyCarListView.setAdapter(wantBuyCarAdapter);
		// 判断是否登录
		if (app.isLoggedIn()) {
			wantBuyCarLayout.setVisibility(View.VISIBLE);
			// 得到您想买车的集合
			List<WantBuyCarBean> cars = app.getUserInfo().wantcar;
			wantBuyCarAdapter.setWantBuyCars(cars);
			wantBuyCarAdapter.notifyDataSetChanged();
		} else {
			wantBuyCarLayout.setVisibility(View.GONE);
		}
		// An empty or absent history hides both the clear button and the history section, so there
		// is nothing to clear.
		if (StringChecks.isListEmpty(searchHistory)) {
			emptyView.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			// 设置搜索历史的适配器
			historyListView.setAdapter(historyAdapter);
			historyAdapter.setHistories(searchHistory);
			// 设置listview的高度
			setListViewHeightBasedOnChildren(historyListView);
			historyAdapter.notifyDataSetChanged();
		}
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainSearchHistoryBean itemHistory = (MainSearchHistoryBean) parent.getAdapter().getItem(position);
				// Spaces are removed before the entry is saved and searched, so " 宝马 X5" becomes
				// "宝马X5".
				itemHistory.searchHistory = itemHistory.searchHistory.replace(" ", "");
				itemHistory.currentTimeMillis = System.currentTimeMillis();
				MainHomeSearchDao.getInstance(context).saveHistory(itemHistory);
				// Type "0" is a plain keyword search; cartIds, cartTypeIds and carName keep
				// whatever values they already had.
				searchActivity.filterCondition.searchType = "0";
				searchActivity.filterCondition.searchWord = itemHistory.searchHistory;
				Intent intent = new Intent();
				intent.setAction("com.search.refresh");
				// The refresh broadcast goes out before finish(), so receivers see the
				// filterCondition that was just written.
				searchActivity.sendBroadcast(intent);
				searchActivity.finish();
			}

		});
		hotBrandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchHotBrandBean hotBrandBean = (SearchHotBrandBean) parent.getAdapter().getItem(position);
				if(hotBrandBean != null) {
					// The "more" sentinel appended in loadHotBrands is matched by its display
					// name; it opens the brand picker for result with request code 100, which
					// onActivityResult handles.
					if(getString(R.string.main_meimei_more).equals(hotBrandBean.name)) {
						Bundle bundle = new Bundle();
						// The enum is passed as its ordinal, so the receiver must map the int back
						// to the same CarBrandEnum order.
						bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL_SHOW.ordinal());
						IntentHelper.startActivityForResultFromFragmentWithBundle(HomePageSearchFragment.this, CarBrandActivity.class, bundle, 100);
					} else {
						MainSearchHistoryBean historyBean = new MainSearchHistoryBean();
						historyBean.searchHistory = hotBrandBean.name;
						historyBean.currentTimeMillis = System.currentTimeMillis();
						MainHomeSearchDao.getInstance(context).saveHistory(historyBean);
						// The keyword is cleared so the search runs on the brand id alone, with
						// type "1"; cartTypeIds is left unchanged.
						searchActivity.filterCondition.searchWord = "";
						searchActivity.filterCondition.carName = hotBrandBean.name;
						searchActivity.filterCondition.cartIds = hotBrandBean.cartId;
						searchActivity.filterCondition.searchType = "1";
						Intent intent = new Intent();
						intent.setAction("com.search.refresh");
						searchActivity.sendBroadcast(intent);
						searchActivity.finish();
					}
				}
			}

		});
		wantBuyCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WantBuyCarBean wantBuyCarBean = (WantBuyCarBean) parent.getAdapter().getItem(position);
				if(wantBuyCarBean != null) {
					searchActivity.filterCondition.carName = wantBuyCarBean.cartTypeName;
					searchActivity.filterCondition.searchWord = "";
					// Type "0" is a brand and fills cartIds with search type "1"; type "1" is a
					// model and fills cartTypeIds with search type "2". Any other type leaves the
					// ids and searchType from the previous search.
					if("0".equals(wantBuyCarBean.type)) {
						searchActivity.filterCondition.cartIds = wantBuyCarBean.cartTypeId;
						searchActivity.filterCondition.searchType = "1";
					}else if("1".equals(wantBuyCarBean.type)) {
						searchActivity.filterCondition.cartTypeIds = wantBuyCarBean.cartTypeId;
						searchActivity.filterCondition.searchType = "2";
					}
					MainSearchHistoryBean historyBean = new MainSearchHistoryBean();
					// Unlike history clicks, the car name is saved with its spaces kept.
					historyBean.searchHistory = wantBuyCarBean.cartTypeName;
					historyBean.currentTimeMillis = System.currentTimeMillis();
					MainHomeSearchDao.getInstance(context).saveHistory(historyBean);
					Intent intent = new Intent();
					intent.setAction("com.search.refresh");
					searchActivity.sendBroadcast(intent);
					searchActivity.finish();
				}
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MainHomeSearchActivity searchActivity = this.searchActivity;
		// Only an OK result for request code 100 changes the filter; other results leave it
		// untouched and the activity stays open.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 100:
				Bundle bundle = data.getBundleExtra("bundle");
				Serializable serializable = bundle.getSerializable("key");
				// A chosen model clears the brand id, uses the model's type id, and joins name and
				// carModel into carName, e.g. "奥迪" + "A4L" gives "奥迪A4L".
				if(serializable instanceof CarModelsContentBean){
					searchActivity.filterCondition.searchWord = "";
					searchActivity.filterCondition.cartIds = "";
					searchActivity.filterCondition.cartTypeIds = ((CarModelsContentBean) serializable).cartTypeId;
					searchActivity.filterCondition.carName = (((CarModelsContentBean) serializable).name+((CarModelsContentBean) serializable).carModel).toString();
					searchActivity.filterCondition.searchType = "2";
				}
				if(serializable instanceof CarBrandListBean){
					CarBrandListBean carBrandListBean = (CarBrandListBean) serializable;
					// A brand with no cartId resets every filter field and falls back to keyword
					// type "0" with an empty keyword.
					if(carBrandListBean == null || carBrandListBean.cartId == null || "".equals(carBrandListBean.cartId)) {
						searchActivity.filterCondition.searchWord = "";
						searchActivity.filterCondition.searchType = "0";
						searchActivity.filterCondition.cartIds = "";
						searchActivity.filterCondition.cartTypeIds = "";
						searchActivity.filterCondition.carName = "";
					} else {
						searchActivity.filterCondition.searchWord = "";
						searchActivity.filterCondition.cartIds = ((CarBrandListBean) serializable).cartId;
						searchActivity.filterCondition.carName = ((CarBrandListBean) serializable).name;
						searchActivity.filterCondition.searchType = "1";
					}
				}
				// History is saved only when a car name was set, so the reset case adds no entry.
				if(!StringChecks.isEmpty(searchActivity.filterCondition.carName)) {
					MainSearchHistoryBean historyBean = new MainSearchHistoryBean();
					historyBean.searchHistory = searchActivity.filterCondition.carName;
					historyBean.currentTimeMillis = System.currentTimeMillis();
					MainHomeSearchDao.getInstance(context).saveHistory(historyBean);
				}
				// The broadcast and finish happen even when the returned object is neither a model
				// nor a brand.
				Intent intent = new Intent();
				intent.setAction("com.search.refresh");
				searchActivity.sendBroadcast(intent);
				searchActivity.finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void loadData() {
		// 显示进度条
		loadingLayout.setVisibility(View.VISIBLE);
		// 加载热门品牌数据
		loadHotBrands();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// 清空搜索记录的显示
		case R.id.tv_homepage_empty:
			// This deletes exactly the records read in initViews; the list object itself is not
			// emptied, and only the views are hidden.
			MainHomeSearchDao.getInstance(context).deleteHistory(
					searchHistory);
			emptyView.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 加载热门品牌数据
	 */
	private void loadHotBrands() {
		// 判断网络是否可用
		if (!NetUtil.isNetworkAvailable(searchActivity)) {
			// With no network the grid stays empty and no request is sent.
			showToastResId(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 构建请求的参数
			HashMap<String, Object> params = new HashMap<String, Object>();
			SearchHotBrandParser parser = new SearchHotBrandParser();
			// 构建请求并发送
			sendRequest(RequestFactory.getInstance().buildRequest(
					params, parser, ServerInterfaceDefinition.OPT_GET_SEARCH_HOT_BRAND),
					new RequestTask.ResultCallback<SearchHotBrandResponse>() {
				@Override
				public void onResult(SearchHotBrandResponse response, String error) {
					// The response can arrive after the fragment is detached; views and getString
					// must not be used then.
					if (!isAdded()) {
						return;
					}
					// 隐藏进度条
					loadingLayout.setVisibility(View.GONE);
					if (response != null) {
						switch (response.code) {
						/**  数据请求成功  */
						case 0:
							SearchHotBrandBean moreCars = new SearchHotBrandBean();
							// Both cartId and name hold the "more" text, which the grid click
							// handler compares against.
							moreCars.cartId = getString(R.string.main_meimei_more);
							moreCars.name = getString(R.string.main_meimei_more);
							List<SearchHotBrandBean> hotBrands = response.searchHotBrandBeans;
							// The sentinel is appended after the server's brands, so it is always
							// the last cell.
							hotBrands.add(moreCars);
							// 设置热门品牌的适配器
							hotBrandAdapter.setBrands(hotBrands);
							hotBrandGridView.setAdapter(hotBrandAdapter);
							hotBrandAdapter.notifyDataSetChanged();
							break;
						// Non-zero codes only hide the progress view and leave the grid without an
						// adapter.
						default:
							break;
						}
					}
				}
			});
		}
	}

}
