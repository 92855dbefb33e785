/*
 * Shows a paged list of the activities the logged-in user has signed up for, in an XRecyclerView
 * with pull-to-refresh and load-more. loadData fetches the first page. A pull resets pageIndex to
 * 1 and a scroll to the end advances it. Every path goes through loadList, whose callback replaces
 * or extends activityList and passes it to the adapter. pageIndex is shared between the listener
 * and that callback, which rolls it back when a load-more fails. Tapping a row opens the details
 * screen for that row's activity id, and tapping its location starts map navigation.
 */
package com.zendemex.client.activities.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import app.parser.PreferentialActivitiesParser;

import map.MapNavigator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.PreferentialActivitiesAdapter;
import com.zendemex.client.activities.bean.PreferentialActivitiesBean;
import com.zendemex.client.activities.response.PreferentialActivitiesResponse;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.LoadState;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import location.AppPreferences;

import java.util.HashMap;
import java.util.List;

public class MyPreferentialActivitiesActivity extends BaseActivity {
	@ViewInject(R.id.titleView)
	private TitleView titleView;
	@ViewInject(R.id.empty_layout)
	private View emptyLayout;
	@ViewInject(R.id.tv_textview)
	private TextView emptyText;
	@ViewInject(R.id.xRecyclerView)
	private XRecyclerView recyclerView;

	private PreferentialActivitiesAdapter adapter;
	/**
	 * Rows currently shown. A first load or refresh replaces it; a load-more appends to it.
	 */
	private List<PreferentialActivitiesBean> activityList;

	/**
	 * One-based page number of the latest request. Refresh resets it to 1, a load-more raises it
	 * before sending, and a failed load-more lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Sent to the server as the page size, and also used as the threshold for spotting the last
	 * page.
	 */
	private int pageSize = 10;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_my_preferential_activities);
	}

	@Override
	public void initData() {
		adapter = new PreferentialActivitiesAdapter();
	}

	@Override
	public void initView() {
		// Binds the @ViewInject fields, so every view access below must come after it. The adapter
		// set below is the one created in initData.
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle("\u6211\u7684\u62a5\u540d");

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// 下拉动画
		recyclerView.setRefreshProgressStyle(22);
		// 加载更多动画
		recyclerView.setLoadingMoreProgressStyle(7);
		// 暂无数据
		emptyText.setText("\u6682\u65e0\u6570\u636e");
		recyclerView.setEmptyView(emptyLayout);
		recyclerView.setAdapter(adapter);
		recyclerView.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {
			@Override
			public void onRefresh() {
				// When offline, the spinner stops at once and the page number is left unchanged.
				if (!NetUtil.isNetworkAvailable(MyPreferentialActivitiesActivity.this)) {
					MyPreferentialActivitiesActivity.this.showToast(R.string.network_is_not_available);
					recyclerView.refreshComplete();
				} else {
					pageIndex = 1;
					loadList(LoadState.REFRESH.getState());
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(MyPreferentialActivitiesActivity.this)) {
					MyPreferentialActivitiesActivity.this.showToast(R.string.network_is_not_available);
					recyclerView.loadMoreComplete();
				} else {
					// Raised before the request so loadList asks for the next page. If that page
					// fails, the callback lowers it again: a failed request for page 3 leaves
					// pageIndex at 2, so the next attempt asks for page 3 again.
					pageIndex++;
					loadList(LoadState.LOADMORE.getState());
				}
			}
		});
		adapter.setItemClickListener(new PreferentialActivitiesAdapter.OnActivityClickListener() {
			@Override
			public void onActivityClicked(PreferentialActivitiesBean bean) {
				Bundle bundle = new Bundle();
				// This key must match the one PreferentialActivitiesDetailsActivity reads its
				// activity id from.
				bundle.putString("mActivityId", bean.mActivityId);
				IntentHelper.startActivityWithBundle(MyPreferentialActivitiesActivity.this,
						PreferentialActivitiesDetailsActivity.class, bundle);
			}
		});
		adapter.setLocationClickListener(new PreferentialActivitiesAdapter.OnLocationClickListener() {
			@Override
			public void onLocationClicked(String lon, String lat) {
				// The adapter reports longitude first, but the navigator takes latitude first,
				// hence the swapped order.
				MapNavigator.navigate(MyPreferentialActivitiesActivity.this, lat, lon);
			}
		});
	}

	@Override
	public void loadData() {
		this.loadList(LoadState.NORMAL.getState());
	}

	@Override
	public void onClickEvent(View v) {

	}

	/** 请求列表 */
	private void loadList(final int state) {
		// state is a LoadState value. It decides which spinner the callback stops and whether the
		// result replaces or extends the list.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			String longitude = AppPreferences.getInstance(this).getLongitude();
			String latitude = AppPreferences.getInstance(this).getLatitude();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("lon", longitude);
			params.put("lat", latitude);
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			// The user id is read without a login check. PreferentialActivitiesActivity opens this
			// screen only for logged-in users.
			params.put("uId", SoftApplication.instance.getUserInfo().uId);

			sendRequest(RequestFactory.getInstance().buildRequest(params,
					new PreferentialActivitiesParser(), ServerInterfaceDefinition.OPT_GET_MY_PREFERENTIAL_ACTIVITIES),
					new RequestTask.ResultCallback<PreferentialActivitiesResponse>() {
				@Override
				public void onResult(PreferentialActivitiesResponse t, String exception) {
					// 停止下拉和加载更多动画
					if (state == LoadState.REFRESH.getState()) {
						recyclerView.refreshComplete();
					} else if (state == LoadState.LOADMORE.getState()) {
						recyclerView.loadMoreComplete();
						// Only a load-more rolls pageIndex back; a failed first load or refresh
						// leaves it at 1.
						if (t == null || t.code != 0) {
							pageIndex--;
						}
					}

					if (t != null) {
						if (t.code == 0) {
							if (state == LoadState.NORMAL.getState() || state == LoadState.REFRESH.getState()) {
								activityList = t.list;
							} else if (state == LoadState.LOADMORE.getState()) {
								// 加在最后一个位置
								activityList.addAll(t.list);
							}
							adapter.setBeans(activityList);
							adapter.notifyDataSetChanged();

							// A short page marks the end. With pageSize 10, a page of 7 turns
							// load-more off. A page of exactly 10 leaves it on, and the next
							// load-more, returning 0 rows, turns it off.
							if (t.list.size() < pageSize) {
								recyclerView.setLoadingMoreEnabled(false);
							} else {
								recyclerView.setLoadingMoreEnabled(true);
							}
						} else {
							// An error code shows the server's message and logs the code and
							// message. A null response is only logged.
							showToast(t.msg);
							FileLogger.log("PreferentialActivitiesRecommendFragment", 4, getString(R.string.network_request_code) + t.code);
							FileLogger.log("PreferentialActivitiesRecommendFragment", 4, getString(R.string.network_request_msg) + t.msg);
						}
					} else {
						FileLogger.log("PreferentialActivitiesRecommendFragment", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}
}
