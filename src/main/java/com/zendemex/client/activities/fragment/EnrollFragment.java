/*
 * Shows the current user's enrolled activities in a paged XListView, ten per page, and opens the
 * details screen for a tapped row. loadFirstPage and loadNextPage send the same request with the
 * user id, the stored longitude and latitude and the shared pageIndex. The first page replaces the
 * list and switches between list and empty view; a next page appends to that same list. Load-more
 * is enabled only while the last page came back full. loadData registers a receiver whose two
 * broadcast actions reload page one, and onDestroy unregisters it.
 */
package com.zendemex.client.activities.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import app.parser.ActivityListParser;

import location.AppPreferences;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.activity.ActivityDetailsActivity;
import com.zendemex.client.activities.adapter.EnrollAdapter;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.activities.response.ActivityResponse;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

public class EnrollFragment extends BaseFragment {
	@ViewInject(R.id.xlistview)
	private XListView listView;
	@ViewInject(R.id.empty_layout)
	private ViewStub emptyStub;
	/**
	 * Inflated from emptyStub on the first empty result and reused afterwards, since a ViewStub
	 * can be inflated only once.
	 */
	private View emptyView;
	
	/**
	 * Holds the list last given to the adapter; loadNextPage appends to this same list, so a next
	 * page extends what the first page set.
	 */
	private List<ActivityBean> activities;
	private EnrollAdapter adapter;
	/**
	 * 1-based page number shared by both loads. It is advanced before a next-page request and
	 * stepped back when that request fails, so it names the last page loaded successfully.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_enroll, null);
	}

	@Override
	protected void initViews() {
		adapter = new EnrollAdapter(getActivity());
	}

	@Override
	protected void setupViews(View mainView) {
		ViewUtils.inject(this, mainView);
		
		// Load-more stays off until a first page returns a full pageSize of items.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the bean through the list's own adapter; only a non-null bean opens the
				// details screen, with its activityId under the "activityId" key.
				ActivityBean bean = (ActivityBean) parent.getAdapter().getItem(position);
				if(bean != null){
					Bundle bundle = new Bundle();
					bundle.putString("activityId", bean.activityId);
					IntentHelper.startActivityWithBundle(getActivity(), ActivityDetailsActivity.class, bundle);
				}
			}
		});
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				// Offline, the refresh indicator is just stopped; online, paging restarts from
				// page 1.
				if (!NetUtil.isNetworkAvailable(getActivity())) {
					listView.stopRefresh();
				} else {
					pageIndex = 1;
					loadFirstPage();
				}
			}
			
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(getActivity())) {
					listView.stopLoadMore();
				} else {
					// pageIndex is advanced before the request and loadNextPage's callback undoes
					// the step on failure: after a full first page it goes from 1 to 2, and a
					// failed page-2 response sets it back to 1.
					pageIndex += 1;
					loadNextPage();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// Either action reloads the first page through refreshReceiver; the matching unregister
		// happens in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendemex.client.activities.cancel.jpush");
		intentFilter.addAction("com.zendemex.client.activities.selectuser.jpush");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
		loadFirstPage();
	}

	@Override
	protected void onViewClick(View view) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}
	
	/**
	 * Resets paging and reloads page one when either action registered in loadData arrives; the
	 * intent's contents are not read.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			pageIndex = 1;
			loadFirstPage();
		}
	};
	
	/**
	 * Offline, it shows a toast and sends nothing. It does not change pageIndex itself, so callers
	 * set it to 1 first.
	 */
	private void loadFirstPage() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		// Parameters sent: uId of the logged-in user, the longitude and latitude stored in
		// AppPreferences, and the paging values as strings.
		String uId = app.getUserInfo().uId;
		String lon = AppPreferences.getInstance(getActivity().getApplicationContext()).getLongitude();
		String lat = AppPreferences.getInstance(getActivity().getApplicationContext()).getLatitude();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", uId);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("pageIndex",String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ActivityListParser(), ServerInterfaceDefinition.OPT_GET_MY_ENROLL),new RequestTask.ResultCallback<ActivityResponse>() {

			@Override
			public void onResult(ActivityResponse result, String jsonString) {
				// Stops the refresh indicator before any check, so it is stopped whichever branch
				// follows.
				listView.stopRefresh();
				if (result != null) {
					if (result.code == 0) {
						// A successful response replaces the list outright instead of merging into
						// it.
						activities = result.activityBeans;
						if (StringChecks.isListEmpty(activities)) {
							listView.setVisibility(View.GONE);
							if (emptyView == null) {
								emptyView = emptyStub.inflate();
							}
							emptyView.setVisibility(View.VISIBLE);
							TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_textview);
							tvMsg.setText("亲！你还没有报名搭帐篷活动！");
						} else {
							listView.setVisibility(View.VISIBLE);
							if (emptyView != null) {
								emptyView.setVisibility(View.GONE);
							}
							adapter.setBeans(activities);
							// The adapter is attached to the list on each successful first load
							// and then notified.
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// A short page means no further data: 7 items with pageSize 10 turns
							// load-more off, while exactly 10 keeps it on, even if the next page
							// turns out empty.
							if (result.activityBeans.size() < pageSize) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
						}
					} else {
						FileLogger.log("EnrollFragment", Log.INFO,getString(R.string.network_request_code) + result.code);
						FileLogger.log("EnrollFragment", Log.INFO,getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					FileLogger.log("EnrollFragment", Log.INFO,getString(R.string.network_request_error));
				}
			}
		});
	}
	
	private void loadNextPage() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		String uId = app.getUserInfo().uId;
		String lon = AppPreferences.getInstance(getActivity().getApplicationContext()).getLongitude();
		String lat = AppPreferences.getInstance(getActivity().getApplicationContext()).getLatitude();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", uId);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ActivityListParser(), ServerInterfaceDefinition.OPT_GET_MY_ENROLL),new RequestTask.ResultCallback<ActivityResponse>() {

			@Override
			public void onResult(ActivityResponse result, String jsonString) {
				// Stops the load-more indicator before looking at the result, so it also stops on
				// failure.
				listView.stopLoadMore();
				if (result != null) {
					if (result.code == 0) {
						// Appends the new page to the list from the first load and hands that same
						// list back to the adapter.
						activities.addAll(result.activityBeans);
						adapter.setBeans(activities);
						adapter.notifyDataSetChanged();
						if (result.activityBeans.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					} else {
						// Rolls pageIndex back so the next load-more asks for the same page again.
						pageIndex -= 1;
						FileLogger.log("EnrollFragment", Log.INFO,getString(R.string.network_request_code) + result.code);
						FileLogger.log("EnrollFragment", Log.INFO,getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					pageIndex -= 1;
					FileLogger.log("EnrollFragment", Log.INFO,getString(R.string.network_request_error));
				}
			}
		});
	}
	
}
