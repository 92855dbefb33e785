/*
 * Runs a Baidu POI keyword search within the current city and lists the results, 20 per page, with
 * load-more paging. onShow reads the keyword from MainHomePositionActivity and starts the search
 * at page 0. onLoadMore raises pageNum and requests the next page, and onGetPoiResult uses the
 * same pageNum to decide between replacing and appending results. A tapped result is turned into a
 * history bean, saved through MainPositionDao, and returned to the activity as its result.
 */
package com.zendemex.client.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.main.activity.MainHomePositionActivity;
import com.zendemex.client.main.adapter.FragmentTwoAdapter;
import com.zendemex.client.main.bean.MainPositionHistoryBean;
import com.zendemex.client.main.db.MainPositionDao;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.List;

/**
 * 文件名：PositionFragmentTwo.java
 * 描述: 地图找位置-地址搜索
 *
 */
public class PositionFragmentTwo extends BaseFragment implements OnGetPoiSearchResultListener {

	// ListView
	@ViewInject(R.id.xlistview)
	private XListView listView;
	// 加载空布局
	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyLayout;

	/**
	 * Receives the accumulated poiList after each result.
	 */
	private FragmentTwoAdapter adapter;

	/**
	 * Created in setupViews and destroyed in onDestroy.
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Holds page 0's results, with each later page appended to it.
	 */
	private List<PoiInfo> poiList;

	private String keyword;

	/**
	 * A zero-based page index shared by the request code and the result handler.
	 */
	private int pageNum = 0;
	/**
	 * The number of results asked for per page.
	 */
	private int pageSize = 20;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_two, null);
	}

	@Override
	protected void initViews() {
		adapter = new FragmentTwoAdapter(getActivity());
	}

	@Override
	protected void setupViews(View view) {
		ViewUtils.inject(this, view);

		// 初始化检索模块
		mPoiSearch = PoiSearch.newInstance();
		// The fragment itself receives every search callback.
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// Pull-to-refresh and load-more both start off; load-more is turned on only after a
		// non-empty successful result.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				if (NetUtil.isNetworkAvailable(context)) {
					// The page is raised before the request, so onGetPoiResult sees the new value
					// and appends. For example, a second load-more asks for page 2.
					pageNum++;
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(SoftApplication.city.city)
							.pageCapacity(pageSize).pageNum(pageNum).keyword(keyword));
				} else {
					showToastResId(R.string.network_is_not_available);
					// No request was sent, so the loading footer is stopped here instead of in
					// onGetPoiResult.
					listView.stopLoadMore();
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
				if (poiInfo != null) {
					// 历史记录bean
					MainPositionHistoryBean historyBean = new MainPositionHistoryBean();
					// The saved label is the address trimmed and with every space removed.
					historyBean.searchHistory = poiInfo.address.trim().replace(" ", "");
					historyBean.latitude = poiInfo.location.latitude;
					historyBean.longitude = poiInfo.location.longitude;
					historyBean.currentTimeMillis = System.currentTimeMillis();
					// 保存数据库
					MainPositionDao.getInstance(context).savePosition(historyBean);
					// 把数据传送到首页
					Intent intent = new Intent();
					// The result uses the same key and bean type as the history tab, so the caller
					// reads either tab's result the same way.
					intent.putExtra("mainPositionHistoryBean", historyBean);
					// The result is set before finish so that it reaches the calling activity.
					getActivity().setResult(getActivity().RESULT_OK, intent);
					getActivity().finish();
				}

			}
		});

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the search object created in setupViews.
		mPoiSearch.destroy();
	}

	@Override
	protected void onShow() {
		// 搜索关键词
		keyword = ((MainHomePositionActivity) getActivity()).searchKeyword;

		if (!StringChecks.isEmpty(keyword)) {
			// A non-empty keyword restarts at page 0, and the list and empty layout stay hidden
			// until the result arrives; an empty keyword sends no search.
			pageNum = 0;
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(SoftApplication.city.city)
					.pageCapacity(pageSize).pageNum(pageNum).keyword(keyword));
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The load-more footer is stopped for every result, whatever its outcome.
		listView.stopLoadMore();
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.GONE);
		// A null or not-found result shows the empty layout for page 0; a later page keeps the list.
		if (result == null || result.error == ERRORNO.RESULT_NOT_FOUND) {
			if (pageNum == 0) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
			return;
		}
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			// The toast names each suggested city followed by a comma. For example, two cities
			// give "在A,B,找到结果".
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			showToast(strInfo);
			return;
		}

		if (result.error == ERRORNO.NO_ERROR) {
			// An empty first page hides the list, but load-more stays enabled once it has been turned
			// on.
			if (pageNum == 0 && StringChecks.isListEmpty(result.getAllPoi())) {
				listView.setVisibility(View.GONE);
			} else {
				listView.setPullLoadEnable(true);
				listView.setVisibility(View.VISIBLE);
			}
			// Page 0 replaces poiList and any later page appends to it. For example, page 2 adds
			// its results after the 40 already held.
			if (pageNum == 0) {
				poiList = result.getAllPoi();
			} else {
				poiList.addAll(result.getAllPoi());
			}
			adapter.setPoiList(poiList);
			adapter.notifyDataSetChanged();
		}

	}

}
