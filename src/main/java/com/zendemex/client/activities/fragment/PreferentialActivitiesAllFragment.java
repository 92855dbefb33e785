/*
 * Lists preferential activities in a paged XRecyclerView, ten per page, and opens either the
 * details screen or map navigation from a row. One loadActivities method serves the first load,
 * pull-to-refresh and load-more, told apart by a LoadState value the callback captures. That value
 * decides which indicator to stop, whether the result replaces or extends the list, and whether
 * pageIndex is rolled back. Each request sends the stored longitude and latitude, the paging
 * values and a fixed state of "2".
 */
package com.zendemex.client.activities.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.parser.PreferentialActivitiesParser;

import map.MapNavigator;

import location.AppPreferences;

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

public class PreferentialActivitiesAllFragment extends BaseFragment {
	@ViewInject(R.id.xRecyclerView)
	private XRecyclerView recyclerView;
	@ViewInject(R.id.empty_layout)
	private View emptyLayout;
	/**
	 * Message text inside the empty layout, set once in setupViews.
	 */
	@ViewInject(R.id.tv_textview)
	private TextView emptyText;

	private PreferentialActivitiesAdapter adapter;
	private List<PreferentialActivitiesBean> activities;
	/**
	 * 1-based page counter, advanced before a load-more request and stepped back if that request
	 * fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_preferential_activities_all, null);
	}

	@Override
	protected void initViews() {
		adapter = new PreferentialActivitiesAdapter();
	}

	@Override
	protected void setupViews(View mainView) {
		ViewUtils.inject(this, mainView);

		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setLoadingMoreProgressStyle(7);
		emptyText.setText("暂无数据");
		// Registers emptyLayout as the view XRecyclerView uses for empty content, so this class
		// never toggles it.
		recyclerView.setEmptyView(emptyLayout);
		// The adapter is attached before any data exists; later loads only call setBeans and
		// notifyDataSetChanged on it.
		recyclerView.setAdapter(adapter);
		recyclerView.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {

			@Override
			public void onRefresh() {
				// Offline, a refresh shows a toast and closes the indicator; online, it restarts
				// from page 1.
				if (NetUtil.isNetworkAvailable(getActivity())) {
					pageIndex = 1;
					loadActivities(LoadState.REFRESH.getState());
				} else {
					showToastResId(R.string.network_is_not_available);
					recyclerView.refreshComplete();
				}
			}

			@Override
			public void onLoadMore() {
				if (NetUtil.isNetworkAvailable(getActivity())) {
					// Advanced first; loadActivities steps it back if the response is null or
					// carries a non-zero code.
					pageIndex++;
					loadActivities(LoadState.LOADMORE.getState());
				} else {
					showToastResId(R.string.network_is_not_available);
					recyclerView.loadMoreComplete();
				}
			}
		});
		// A row tap opens the details screen with the bean's mActivityId under the "mActivityId"
		// key, started from this fragment.
		adapter.setItemClickListener(new PreferentialActivitiesAdapter.OnActivityClickListener() {

			@Override
			public void onActivityClicked(PreferentialActivitiesBean bean) {
				Bundle bundle = new Bundle();
				bundle.putString("mActivityId", bean.mActivityId);
				IntentHelper.startActivityFromFragmentWithBundle(PreferentialActivitiesAllFragment.this, PreferentialActivitiesDetailsActivity.class, bundle);
			}
		});
		// A location tap passes defaultAddress and then areaName on to MapNavigator.navigate.
		adapter.setLocationClickListener(new PreferentialActivitiesAdapter.OnLocationClickListener() {

			@Override
			public void onLocationClicked(String areaName, String defaultAddress) {
				MapNavigator.navigate(getActivity(), defaultAddress, areaName);
			}
		});
	}

	@Override
	protected void loadData() {
		// The first load uses NORMAL, which replaces the list like REFRESH but has no indicator to
		// stop.
		loadActivities(LoadState.NORMAL.getState());
	}

	@Override
	protected void onViewClick(View view) {
	}

	/**
	 * state holds one of the LoadState getState() values and is captured by the callback to pick
	 * the indicator to stop and how the result is merged.
	 */
	private void loadActivities(final int state) {
		if (NetUtil.isNetworkAvailable(getActivity())) {
			String lon = AppPreferences.getInstance(getActivity()).getLongitude();
			String lat = AppPreferences.getInstance(getActivity()).getLatitude();

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("lon", lon);
			params.put("lat", lat);
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			// The state parameter is sent as "2" in every load mode.
			params.put("state", "2");
			sendRequest(RequestFactory.getInstance().buildRequest(params, new PreferentialActivitiesParser(), ServerInterfaceDefinition.OPT_GET_PREFERENTIAL_ACTIVITIES), new RequestTask.ResultCallback<PreferentialActivitiesResponse>() {

				@Override
				public void onResult(PreferentialActivitiesResponse result, String jsonString) {
					// Indicators close before the result is checked, so they stop even on failure.
					// Only a failed load-more rolls back pageIndex: pageIndex 3 with a null result
					// becomes 2 again.
					if (state == LoadState.REFRESH.getState()) {
						recyclerView.refreshComplete();
					} else if (state == LoadState.LOADMORE.getState()) {
						recyclerView.loadMoreComplete();
						if (result == null || result.code != 0) {
							pageIndex--;
						}
					}
					
					if (result != null) {
						if (result.code == 0) {
							if (state == LoadState.NORMAL.getState() || state == LoadState.REFRESH.getState()) {
								// NORMAL and REFRESH replace the list with the response's list;
								// LOADMORE appends it to the current one.
								activities = result.list;
							} else if (state == LoadState.LOADMORE.getState()) {
								activities.addAll(result.list);
							}
							adapter.setBeans(activities);
							adapter.notifyDataSetChanged();
							// Fewer than pageSize items, e.g. 4 of 10, turns load-more off; a full
							// page turns it back on.
							if (result.list.size() < pageSize) {
								recyclerView.setLoadingMoreEnabled(false);
							} else {
								recyclerView.setLoadingMoreEnabled(true);
							}
						} else {
							// A non-zero code shows the server's msg as a toast and logs the code
							// and message; a null result is only logged.
							showToast(result.msg);
							FileLogger.log("PreferentialActivitiesAllFragment", Log.INFO, getString(R.string.network_request_code) + result.code);
							FileLogger.log("PreferentialActivitiesAllFragment", Log.INFO, getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						FileLogger.log("PreferentialActivitiesAllFragment", Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		} else {
			// Offline, it shows a toast and sends no request.
			showToastResId(R.string.network_is_not_available);
		}
	}

}
