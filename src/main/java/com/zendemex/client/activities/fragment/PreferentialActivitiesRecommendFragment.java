/*
 * Shows a paged, pull-to-refresh list of preferential activities around the coordinates stored in
 * AppPreferences. It uses the same endpoint, parser and adapter as the nearby fragment but sends
 * state "0". initViews creates the adapter, setupViews injects the views and wires the list and
 * adapter listeners, and loadData asks for the first page. All fetches go through
 * requestActivities, and its callback branches on the captured LoadState. pageIndex is shared by
 * refresh, which resets it to 1, and load-more, which advances it; a failed load-more undoes the
 * advance inside the callback's failure branches.
 */
package com.zendemex.client.activities.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.parser.PreferentialActivitiesParser;

import location.AppPreferences;

import map.MapNavigator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.activity.PreferentialActivitiesDetailsActivity;
import com.zendemex.client.activities.adapter.PreferentialActivitiesAdapter;
import com.zendemex.client.activities.bean.PreferentialActivitiesBean;
import com.zendemex.client.activities.response.PreferentialActivitiesResponse;
import com.zendemex.client.framework.LoadState;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

public class PreferentialActivitiesRecommendFragment extends BaseFragment {

	@ViewInject(R.id.xRecyclerView)
	private XRecyclerView recyclerView;
	@ViewInject(R.id.empty_layout)
	private View emptyLayout;
	@ViewInject(R.id.tv_textview)
	private TextView tvEmpty;

	/**
	 * Page number for the next request, starting at 1, so that load-more requests the page after
	 * the last one shown.
	 */
	private int pageIndex = 1;
	/**
	 * Used both as the requested page length and as the size below which a page counts as the last
	 * one.
	 */
	private int pageSize = 10;

	private PreferentialActivitiesAdapter adapter;

	/**
	 * Adapter data. It is replaced on NORMAL or REFRESH and extended on LOADMORE, and it is null
	 * until the first successful page.
	 */
	private List<PreferentialActivitiesBean> activityList;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(
				R.layout.fragment_preferential_activities_recommend, null);
	}

	@Override
	protected void initViews() {

		adapter = new PreferentialActivitiesAdapter();
	}

	@Override
	protected void setupViews(View view) {

		// Fills the @ViewInject fields, so it has to come before any use of recyclerView,
		// emptyLayout or tvEmpty.
		ViewUtils.inject(this, view);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setRefreshProgressStyle(2);
		recyclerView
		.setLoadingMoreProgressStyle(2);

		tvEmpty.setText("暂无数据");
		recyclerView.setEmptyView(emptyLayout);
		recyclerView.setAdapter(adapter);

		recyclerView.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {
			@Override
			public void onRefresh() {

				// No request is made without a network, so nothing else would stop the refresh
				// spinner; it is stopped here.
				if (!NetUtil
						.isNetworkAvailable(PreferentialActivitiesRecommendFragment.this
								.getActivity())) {
					showToastResId(R.string.network_is_not_available);
					recyclerView.stopRefresh();
					return;
				}
				// A refresh starts over from page 1, and its callback replaces the list instead of
				// appending.
				pageIndex = 1;
				requestActivities(LoadState.REFRESH.getState());

			}

			@Override
			public void onLoadMore() {

				if (!NetUtil
						.isNetworkAvailable(PreferentialActivitiesRecommendFragment.this
								.getActivity())) {
					showToastResId(R.string.network_is_not_available);
					recyclerView.stopLoadMore();
					return;
				}

				// Incremented before sending so the new page number goes out. Failure branches in
				// the callback decrement it again.
				pageIndex++;
				requestActivities(LoadState.LOADMORE.getState());
			}
		});

		adapter.setItemClickListener(new PreferentialActivitiesAdapter.OnActivityClickListener() {

			@Override
			public void onActivityClicked(PreferentialActivitiesBean bean) {

				Bundle bundle = new Bundle();
				// Only the id is passed to the details screen, under a key that screen must read.
				bundle.putString("mActivityId",
						bean.mActivityId);
				IntentHelper
						.startActivityFromFragmentWithBundle(
								PreferentialActivitiesRecommendFragment.this,
								PreferentialActivitiesDetailsActivity.class,
								bundle);
			}
		});

		adapter.setLocationClickListener(new PreferentialActivitiesAdapter.OnLocationClickListener() {

			// The listener supplies longitude first, while MapNavigator receives latitude first.
			@Override
			public void onLocationClicked(String longitude, String latitude) {
				// 导航到指定地点
				MapNavigator.navigate(
						PreferentialActivitiesRecommendFragment.this.getActivity(),
						latitude, longitude);
			}
		});
	}

	@Override
	protected void loadData() {

		// NORMAL replaces the list like a refresh but leaves both spinners alone.
		requestActivities(LoadState.NORMAL.getState());
	}

	@Override
	protected void onViewClick(View view) {

	}

	/**
	 * Sends the stored coordinates and the current pageIndex to the activities endpoint. The
	 * callback uses state to stop the matching spinner, then replaces or extends activityList on
	 * success. Without a network it shows a toast and returns before sending.
	 */
	private void requestActivities(final int state) {

		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return;
		}

		String longitude = AppPreferences.getInstance(getActivity())
				.getLongitude();
		String latitude = AppPreferences.getInstance(getActivity())
				.getLatitude();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lon", longitude);
		params.put("lat", latitude);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("state", "0");

		sendRequest(RequestFactory.getInstance().buildRequest(
				params,
				new PreferentialActivitiesParser(),
				ServerInterfaceDefinition.OPT_GET_PREFERENTIAL_ACTIVITIES),
				new RequestTask.ResultCallback<PreferentialActivitiesResponse>() {

					@Override
					public void onResult(PreferentialActivitiesResponse result,
							String decriteria) {

						// Stopped before the result is checked, so the spinner ends whatever the
						// outcome.
						if (state == LoadState.REFRESH.getState()) {
							recyclerView.stopRefresh();
						} else if (state == LoadState.LOADMORE.getState()) {
							recyclerView.stopLoadMore();
						}

						if (result != null) {
							if (result.code == 0) {
								if (state == LoadState.NORMAL.getState()
										|| state == LoadState.REFRESH
												.getState()) {
									// The response's list object becomes the backing list, and
									// later pages are added into it.
									activityList = result.list;
								} else if (state == LoadState.LOADMORE
										.getState()) {
									activityList.addAll(result.list);
								}

								adapter.setBeans(activityList);
								adapter.notifyDataSetChanged();

								// 成功
								if (result.list.size() < pageSize) {
									// For example, with pageSize 10 a page of 3 disables
									// load-more. A page of exactly 10 leaves it enabled until a
									// later, shorter page arrives.
									recyclerView.setLoadingMoreEnabled(false);
								}else{
									recyclerView.setLoadingMoreEnabled(true);
								}
							} else {
								// 失败
								if (state == LoadState.LOADMORE.getState()) {
									// Only a failed load-more rolls back the page, for example
									// from 3 to 2, so retrying requests page 3 again.
									pageIndex--;
								}
								// The server's message is shown to the user, and the code and
								// message are written to the log.
								showToast(result.msg);
								FileLogger.log("PreferentialActivitiesRecommendFragment", 4, getString(
										R.string.network_request_code)
										+ result.code);
								FileLogger.log("PreferentialActivitiesRecommendFragment", 4, getString(
										R.string.network_request_msg)
										+ result.msg);
							}
						} else {
							// A null result also rolls back a load-more page but shows no toast,
							// only a log line.
							if (state == LoadState.LOADMORE.getState()) {
								pageIndex--;
							}
							FileLogger.log("PreferentialActivitiesRecommendFragment", 4,
									getString(R.string.network_request_error));
						}

					}
				});

	}
}
