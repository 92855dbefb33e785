/*
 * Lists the activities the my-release endpoint returns for the user id in app.getUserInfo() near
 * the stored coordinates, in an XListView with pull-to-refresh and pull-to-load-more. A tapped row
 * opens ActivityDetailsActivity. Two request paths share pageIndex and releaseList.
 * requestMyRelease serves the first load and refresh and replaces the list, while
 * loadMoreMyRelease appends a page and stops the load-more footer. Load-more starts disabled and
 * is enabled only after a full page arrives. An empty first page hides the list and shows a
 * message from an inflated stub instead.
 */
package com.zendemex.client.activities.fragment;

import android.os.Bundle;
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
import com.zendemex.client.activities.adapter.ReleaseAdapter;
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

public class ReleaseFragment extends BaseFragment {

	@ViewInject(R.id.xlistview)
	private XListView xListView;
	/**
	 * A ViewStub can be inflated only once, so the view it produces is kept in emptyView and
	 * reused.
	 */
	@ViewInject(R.id.empty_layout)
	private ViewStub emptyStub;

	/**
	 * Page cursor shared by both request paths. Refresh resets it to 1 and load-more advances it.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	/**
	 * Set by requestMyRelease and appended to by loadMoreMyRelease.
	 */
	private List<ActivityBean> releaseList;

	private ReleaseAdapter adapter;
	private View emptyView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_release, null);
	}

	@Override
	protected void initViews() {

		adapter = new ReleaseAdapter(getActivity());
	}

	@Override
	protected void setupViews(View view) {

		ViewUtils.inject(this, view);

		// Load-more stays off until requestMyRelease sees a full page, so the footer cannot fire
		// before any list has been loaded.
		xListView.setPullLoadEnable(false);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item is read through parent's adapter with the click position, and rows that
				// yield no bean are ignored.
				ActivityBean activityBean = (ActivityBean) parent.getAdapter()
						.getItem(position);
				if (activityBean != null) {
					Bundle bundle = new Bundle();
					bundle.putString("activityId", activityBean.activityId);
					IntentHelper.startActivityWithBundle(getActivity(),
							ActivityDetailsActivity.class, bundle);
				}
			}
		});

		xListView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network the refresh spinner is stopped silently, because no request
				// and hence no callback would follow.
				if (!NetUtil
						.isNetworkAvailable(ReleaseFragment.this.getActivity())) {
					xListView.stopRefresh();
					return;
				}
				// Refresh goes back to page 1, and requestMyRelease then replaces releaseList.
				pageIndex = 1;
				requestMyRelease();
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil
						.isNetworkAvailable(ReleaseFragment.this.getActivity())) {
					xListView.stopLoadMore();
					return;
				}
				// Raised before loadMoreMyRelease sends it; that method's failure branches lower
				// it again.
				pageIndex++;

				loadMoreMyRelease();
			}
		});
	}

	@Override
	protected void loadData() {

		requestMyRelease();
	}

	@Override
	protected void onViewClick(View view) {

	}

	/**
	 * Fetches the page at pageIndex and replaces releaseList with the result. An empty result
	 * swaps the list for the stub message, while a non-empty one shows the list and sets load-more
	 * from the page length.
	 */
	private void requestMyRelease() {

		if (!NetUtil.isNetworkAvailable(getActivity())) {
			showToastResId(R.string.network_is_not_available);
			return;
		}

		// The user id for the query comes from the app's user info.
		String uId = app.getUserInfo().uId;

		String lon = AppPreferences.getInstance(getActivity().getApplicationContext()).getLongitude();
		String lat = AppPreferences.getInstance(getActivity().getApplicationContext()).getLatitude();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", uId);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(
				params, new ActivityListParser(),
				ServerInterfaceDefinition.OPT_GET_MY_RELEASE),
				new RequestTask.ResultCallback<ActivityResponse>() {

			@Override
			public void onResult(ActivityResponse result, String decriteria) {

				// Called after every response, including the first load, where it only clears a
				// refresh that may be running.
				xListView.stopRefresh();
				if (result != null) {
					if (result.code == 0) {
						releaseList = result.activityBeans;
						// When the page is empty, the list is hidden and the stub's text view
						// carries the message.
						if(StringChecks.isListEmpty(releaseList)){
							xListView.setVisibility(View.GONE);
							// Inflated only on the first empty result; later empty results reuse
							// the same view.
							if (emptyView == null) {
								emptyView = emptyStub.inflate();
							}
							TextView textView = (TextView) emptyView
									.findViewById(R.id.tv_textview);
							textView.setText("亲！你还没有发布搭帐篷活动！");
						}else{
							xListView.setVisibility(View.VISIBLE);
							adapter.setActivities(releaseList);
							// The adapter is attached again on each non-empty load, so a refresh
							// rebinds the list to the new data.
							xListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// For example, with pageSize 10, 4 items keep load-more off and 10
							// items turn it on.
							if (result.activityBeans.size() < pageSize) {
								xListView.setPullLoadEnable(false);
							}else{
								xListView.setPullLoadEnable(true);
							}
						}
					} else {
						// 失败
						FileLogger.log("ReleaseFragment", 4, getResources().getString(
								R.string.network_request_code)
								+ result.code);
						FileLogger.log("ReleaseFragment", 4, getResources().getString(
								R.string.network_request_msg)
								+ result.msg);
					}
				} else {
					FileLogger.log("ReleaseFragment", 4, getResources().getString(
							R.string.network_request_error));
				}

			}
		});

	}

	/**
	 * Fetches the page at pageIndex and appends it to releaseList. On failure it moves pageIndex
	 * back so the same page is requested next time.
	 */
	private void loadMoreMyRelease() {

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
		sendRequest(RequestFactory.getInstance().buildRequest(
				params, new ActivityListParser(),
				ServerInterfaceDefinition.OPT_GET_MY_RELEASE),
				new RequestTask.ResultCallback<ActivityResponse>() {

			@Override
			public void onResult(ActivityResponse result, String decriteria) {

				xListView.stopLoadMore();
				if (result != null) {
					if (result.code == 0) {
						// Added to the list from the last requestMyRelease, so rows keep growing
						// until a refresh replaces it.
						releaseList.addAll(result.activityBeans);
						adapter.setActivities(releaseList);
						adapter.notifyDataSetChanged();
						// The same short-page rule as the first load: fewer than pageSize items
						// ends load-more.
						if (result.activityBeans.size() < pageSize) {
							xListView.setPullLoadEnable(false);
						}else{
							xListView.setPullLoadEnable(true);
						}
					} else {
						// 失败
						pageIndex--;
						FileLogger.log("ReleaseFragment", 4, getResources().getString(
								R.string.network_request_code)
								+ result.code);
						FileLogger.log("ReleaseFragment", 4, getResources().getString(
								R.string.network_request_msg)
								+ result.msg);
					}
				} else {
					// A null result is handled like a server error: the page is rolled back and
					// the failure is logged.
					pageIndex--;
					FileLogger.log("ReleaseFragment", 4, getResources().getString(
							R.string.network_request_error));
				}

			}
		});

	}
}
