/*
 * Shows the current user's enrolled activities in pages of 10, sending the user id and the stored
 * longitude and latitude with each request. loadEnrollList fetches page 1 and replaces the list,
 * or swaps the list for an inflated empty view when the result is empty. loadNextPage appends
 * later pages, and both share pageIndex. Tapping a row opens ActivityDetailsActivity with that
 * activity's id, and either of two push broadcasts reloads from page 1.
 */
package com.zendemex.client.activities.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import app.parser.ActivityListParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.EnrollAdapter;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.activities.response.ActivityResponse;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import location.AppPreferences;

import java.util.HashMap;
import java.util.List;

/**
 * 我的报名列表
 * @ClassName: MyEnrollActivity 
 *
 */
public class MyEnrollActivity extends BaseActivity{

	@ViewInject(R.id.titleview) private TitleView titleView;
	@ViewInject(R.id.xlistview) private XListView listView;
	/**
	 * A ViewStub can be inflated only once, so the inflated view is kept in emptyView and reused.
	 */
	@ViewInject(R.id.empty_layout) private ViewStub emptyStub;
	
	/**
	 * Null until a successful page-1 load; loadNextPage appends to it.
	 */
	private List<ActivityBean> enrollActivities;
	private EnrollAdapter adapter;
	private View emptyView;
	
	/**
	 * 1-based page number; refresh and any received push reset it to 1.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_my_enroll);
	}

	@Override
	public void initData() {
		adapter = new EnrollAdapter(this);
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("\u6211\u7684\u62a5\u540d");
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the parent's adapter at the raw position, and a null
				// item opens nothing.
				ActivityBean bean = (ActivityBean)parent.getAdapter().getItem(position);
				if(bean != null){
					Bundle bundle = new Bundle();
					bundle.putString("activityId", bean.activityId);
					// The details screen gets the id inside a Bundle under the key "activityId".
					IntentHelper.startActivityWithBundle(MyEnrollActivity.this, ActivityDetailsActivity.class, bundle);
				}
			}
		});
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				// Offline, only the pull animation ends and no request is sent.
				if (!NetUtil.isNetworkAvailable(MyEnrollActivity.this)) {
					listView.stopRefresh();
					return;
				}
				pageIndex = 1;
				loadEnrollList();
			}
			
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(MyEnrollActivity.this)) {
					listView.stopLoadMore();
					return;
				}
				// Advanced before the request and rolled back in loadNextPage if the request fails.
				pageIndex++;
				loadNextPage();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}
	
	@Override
	public void initListeners() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendemex.client.activities.cancel.jpush");
		filter.addAction("com.zendemex.client.activities.selectuser.jpush");
		// Registered before the first load so that a push arriving during it still triggers a
		// reload; it is unregistered in onDestroy.
		registerReceiver(receiver, filter);
		loadEnrollList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	/**
	 * 加载报名列表
	 */
	private void loadEnrollList(){
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			return;
		}
		// The user id comes from the app's user info, and the longitude and latitude are the
		// strings kept in AppPreferences.
		String uId = app.getUserInfo().uId;
		String lon = AppPreferences.getInstance(getApplicationContext()).getLongitude();
		String lat = AppPreferences.getInstance(getApplicationContext()).getLatitude();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", uId);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ActivityListParser(), ServerInterfaceDefinition.OPT_GET_MY_ENROLL),new RequestTask.ResultCallback<ActivityResponse>() {

			@Override
			public void onResult(ActivityResponse response, String error) {
				// Stops the refresh animation on every outcome, before the result is checked.
				listView.stopRefresh();
				if (null != response) {
					if(response.code == 0){
						enrollActivities = response.activityBeans;
						//如果没有任何数据
						if(StringChecks.isListEmpty(enrollActivities)){
							listView.setVisibility(View.GONE);
							if(emptyView == null){
								emptyView = emptyStub.inflate();
							}
							TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_textview);
							emptyTextView.setText("\u4eb2\uff01\u4f60\u8fd8\u6ca1\u6709\u62a5\u540d\u642d\u5e10\u7bf7\u6d3b\u52a8\uff01");
						} else{
							// Undoes an earlier empty state so that a later non-empty load becomes
							// visible again.
							listView.setVisibility(View.VISIBLE);
							if(emptyView != null){
								emptyView.setVisibility(View.GONE);
							}
							adapter.setBeans(enrollActivities);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// A page shorter than pageSize is taken as the last one, e.g. 4 rows
							// disable load-more while 10 enable it.
							if(response.activityBeans.size() < pageSize){
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
						}
					} else{
						// Failures are only logged, and the shown list is left unchanged.
						FileLogger.log("MyEnrollActivity",4,getString(R.string.network_request_code)+response.code);
						FileLogger.log("MyEnrollActivity",4,getString(R.string.network_request_msg)+response.msg);
					}
				} else {
					FileLogger.log("MyEnrollActivity",4,getString(R.string.network_request_error));
					return;
				}
				
			}
		});
	}
	
	/**
	 * 加载报名列表下一页
	 * 如果下一页没有数据了，调用listView.setPullLoadEnable(false);
	 */
	private void loadNextPage(){
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			return;
		}
		String uId = app.getUserInfo().uId;
		String lon = AppPreferences.getInstance(getApplicationContext()).getLongitude();
		String lat = AppPreferences.getInstance(getApplicationContext()).getLatitude();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", uId);
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ActivityListParser(), ServerInterfaceDefinition.OPT_GET_MY_ENROLL),new RequestTask.ResultCallback<ActivityResponse>() {

			@Override
			public void onResult(ActivityResponse response, String error) {
				// Ends the load-more animation whatever the outcome.
				listView.stopLoadMore();
				if (null != response) {
					if(response.code == 0){
						// Adds the new page to the list the adapter already shows, so earlier rows
						// keep their positions.
						enrollActivities.addAll(response.activityBeans);
						adapter.setBeans(enrollActivities);
						adapter.notifyDataSetChanged();
						if(response.activityBeans.size() < pageSize){
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					} else{
						// Undoes the increment from onLoadMore so that the next pull asks for the
						// same page again.
						pageIndex--;
						FileLogger.log("MyEnrollActivity",4,getString(R.string.network_request_code)+response.code);
						FileLogger.log("MyEnrollActivity",4,getString(R.string.network_request_msg)+response.msg);
					}
				} else {
					pageIndex--;
					FileLogger.log("MyEnrollActivity",4,getString(R.string.network_request_error));
					return;
				}
			}
		});
	}
	
	//广播接收者
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//收到推送后重新加载列表
			pageIndex = 1;
			loadEnrollList();
		}
	};
}
