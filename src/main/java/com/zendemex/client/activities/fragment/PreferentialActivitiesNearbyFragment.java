/*
 * Shows a paged, pull-to-refresh list of preferential activities around the coordinates stored in
 * AppPreferences, requested with state "1". The base fragment's hooks run in turn: initViews
 * builds the adapter, setupViews injects the views and wires the listeners, and loadData fetches
 * the first page. Every fetch goes through requestActivities, whose callback uses the LoadState
 * value to decide whether to replace or append the list. pageIndex is the shared cursor: refresh
 * resets it, load-more advances it before the request, and the callback steps it back when a
 * load-more page fails. Tapping a row opens the details screen, and tapping its location starts
 * map navigation.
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

public class PreferentialActivitiesNearbyFragment extends BaseFragment {

	@ViewInject(R.id.xRecyclerView)
	private XRecyclerView recyclerView;
	@ViewInject(R.id.empty_layout)
	private View emptyLayout;
	@ViewInject(R.id.tv_textview)
	private TextView tvEmpty;

	/**
	 * Page number sent with the next request, starting at 1, so that a load-more asks for the page
	 * after the last one shown.
	 */
	private int pageIndex = 1;
	/**
	 * Sent to the server as the page length and also used as the threshold that decides whether
	 * more pages may exist.
	 */
	private int pageSize = 10;

	private PreferentialActivitiesAdapter adapter;

	/**
	 * Backing list for the adapter. It is replaced on the first load or a refresh and appended to
	 * on load-more, and it stays null until a first successful page arrives.
	 */
	private List<PreferentialActivitiesBean> activityList;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(
				R.layout.fragment_preferential_activities_nearby, null);
	}

	@Override
	protected void initViews() {

		adapter = new PreferentialActivitiesAdapter();
	}

	@Override
	protected void setupViews(View view) {

		// Must run before recyclerView, emptyLayout or tvEmpty are touched, because those fields
		// are only filled by this injection.
		ViewUtils.inject(this, view);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setRefreshProgressStyle(22);
		recyclerView.setLoadingMoreProgressStyle(7);

		tvEmpty.setText("暂无数据");
		recyclerView.setEmptyView(emptyLayout);
		recyclerView.setAdapter(adapter);

		recyclerView.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {
			@Override
			public void onRefresh() {

				// requestActivities would also bail out without a network but would never reach a
				// callback, so the refresh spinner has to be stopped here.
				if (!NetUtil
						.isNetworkAvailable(PreferentialActivitiesNearbyFragment.this
								.getActivity())) {
					showToastResId(R.string.network_is_not_available);
					recyclerView.stopRefresh();
					return;
				}
				// A refresh restarts from the first page, and its callback replaces activityList
				// instead of extending it.
				pageIndex = 1;
				requestActivities(LoadState.REFRESH.getState());
			}

			@Override
			public void onLoadMore() {

				if (!NetUtil
						.isNetworkAvailable(PreferentialActivitiesNearbyFragment.this.getActivity())) {
					showToastResId(R.string.network_is_not_available);
					recyclerView.stopLoadMore();
					return;
				}

				// Advanced before the request so that the new number is sent. If the page fails,
				// the callback moves it back, for example from 2 to 1, so the next attempt asks
				// for page 2 again.
				pageIndex++;
				requestActivities(LoadState.LOADMORE.getState());
			}
		});

		adapter.setItemClickListener(new PreferentialActivitiesAdapter.OnActivityClickListener() {

			@Override
			public void onActivityClicked(PreferentialActivitiesBean bean) {

				Bundle bundle = new Bundle();
				// Only the activity id is handed on, and the key must match what the details
				// screen reads.
				bundle.putString("mActivityId",
						bean.mActivityId);
				IntentHelper
						.startActivityFromFragmentWithBundle(
								PreferentialActivitiesNearbyFragment.this,
								PreferentialActivitiesDetailsActivity.class,
								bundle);
			}

		});

		adapter.setLocationClickListener(new PreferentialActivitiesAdapter.OnLocationClickListener() {

			// Coordinates arrive longitude first but are passed to MapNavigator latitude first.
			@Override
			public void onLocationClicked(String longitude, String latitude) {
				// 导航到指定地点
				MapNavigator.navigate(
						PreferentialActivitiesNearbyFragment.this.getActivity(),
						latitude, longitude);
			}
		});

	}

	@Override
	protected void loadData() {

		// The first load uses NORMAL, which replaces the list like a refresh but stops no spinner.
		requestActivities(LoadState.NORMAL.getState());
	}

	@Override
	protected void onViewClick(View view) {

	}

	/**
	 * Builds the query from the stored coordinates and the current pageIndex, then posts it. The
	 * captured state tells the callback which spinner to stop and whether to replace or extend the
	 * list. Without a network it only shows a toast and sends nothing.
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
		params.put("state", "1");

		sendRequest(RequestFactory.getInstance().buildRequest(
				params,
				new PreferentialActivitiesParser(),
				ServerInterfaceDefinition.OPT_GET_PREFERENTIAL_ACTIVITIES),
				new RequestTask.ResultCallback<PreferentialActivitiesResponse>() {

			@Override
			public void onResult(PreferentialActivitiesResponse result,
					String decriteria) {

				// The spinner is stopped before the result is examined, so it ends on success and
				// failure alike.
				if (state == LoadState.REFRESH.getState()) {
					recyclerView.stopRefresh();
				} else if (state == LoadState.LOADMORE.getState()) {
					recyclerView.stopLoadMore();
					// On load-more, a null result or a nonzero code rolls pageIndex back, because
					// that page was never added.
					if (result == null || result.code != 0) {
						pageIndex--;
					}
				}

				if (result != null) {
					if (result.code == 0) {
						if (state == LoadState.NORMAL.getState()
								|| state == LoadState.REFRESH.getState()) {
							// The parsed list itself becomes the backing list, so later load-more
							// pages are added into this same object.
							activityList = result.list;
						} else if (state == LoadState.LOADMORE.getState()) {
							activityList.addAll(result.list);
						}

						adapter.setBeans(activityList);
						adapter.notifyDataSetChanged();

						// 成功
						if (result.list.size() < pageSize) {
							// A short page marks the end. With pageSize 10, a page of 7 turns
							// load-more off. A full page of 10 keeps it on, and if nothing
							// remains, the next request returns fewer items and switches it off
							// then.
							recyclerView.setLoadingMoreEnabled(false);
						}else{
							recyclerView.setLoadingMoreEnabled(true);
						}
					} else {
						// 失败
						showToast(result.msg);
						// The server answered with an error code, so its message is shown and both
						// the code and the message are logged.
						FileLogger
								.log("PreferentialActivitiesNearbyFragment", 4,
										getString(R.string.network_request_code)
												+ result.code);
						FileLogger
								.log("PreferentialActivitiesNearbyFragment", 4,
										getString(R.string.network_request_msg)
												+ result.msg);
					}
				} else {
					// A null result is only logged and shows no toast.
					FileLogger.log("PreferentialActivitiesNearbyFragment", 4,
							getString(R.string.network_request_error));
				}

			}
		});

	}
}
