/*
 * Shows the paged list of users who signed up for one activity, lets the user toggle each one's
 * apply state, and submits the chosen user ids. loadReleaseUsers fetches page 1 and replaces the
 * list, while loadNextPage appends later pages to that same list; both share pageIndex and the
 * adapter. The adapter's apply callback rebuilds selectedUserIds and moves checkedCount, which the
 * title shows as checked/total, and the confirm button posts selectedUserIds. Two push broadcasts
 * swap in a new activityId, reset all of this state and reload from page 1.
 */
package com.zendemex.client.activities.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import app.parser.ActivityReleaseUserParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.ActivityReleaseUserAdapter;
import com.zendemex.client.activities.bean.ActivityReleaseUserBean;
import com.zendemex.client.activities.response.ActivityReleaseUserResponse;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 活动报名人
 * @ClassName: ActivityReleaseUserActivity 
 *
 */
public class ActivityReleaseUserActivity extends BaseActivity{

	/**
	 * Bound by ViewUtils.inject in initViews, so these are null before that call.
	 */
	@ViewInject(R.id.titleview) private TitleView titleView;
	@ViewInject(R.id.xlistview) private XListView listView;
	@ViewInject(R.id.tv_confirm) private TextView confirmView;
	
	/**
	 * Read from the launching intent and sent with every request; a start or cancel push replaces
	 * it with the id carried by the broadcast.
	 */
	private String activityId;
	/**
	 * Null until the first successful page-1 load; loadNextPage appends to this same list, so it
	 * needs that load to have succeeded first.
	 */
	private List<ActivityReleaseUserBean> releaseUsers;
	private ActivityReleaseUserAdapter adapter;
	/**
	 * Comma-joined ids from the adapter's selection. It is null until the first apply toggle,
	 * and again after a push switches activity, and becomes "" once nothing is selected.
	 */
	private String selectedUserIds;
	
	/**
	 * 1-based page number sent to the server; refresh and either push reset it to 1.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	/**
	 * Number of rows whose applyState is "1", shown in the title as checked/total, e.g. "3/10"
	 * followed by the suffix string.
	 */
	private int checkedCount = 0;
	/**
	 * Makes sure checkedCount is counted only once per reload from page 1, from its first successful load.
	 */
	private Boolean firstLoad = true;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_activity_release_user);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Requires the caller to pass a Bundle under the key "bundle" holding "activityId";
		// without it bundle is null and the next line throws.
		Bundle bundle = intent.getBundleExtra("bundle");
		activityId = bundle.getString("activityId");
		// Created here so that initViews can attach its apply listener to it.
		adapter = new ActivityReleaseUserAdapter(this);
		
	}

	@Override
	public void initViews() {
		// Must run first, because it binds the @ViewInject fields that the lines below use.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("\u62a5\u540d\u7684\u4eba");
		confirmView.setOnClickListener(this);
		// Load-more stays off until a page-1 response returns a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				// Without a network this only ends the pull animation and leaves the page and
				// count state untouched.
				if (!NetUtil.isNetworkAvailable(app)) {
					listView.stopRefresh();
					return;
				}
				pageIndex = 1;
				// firstLoad and checkedCount are reset together so the reload recounts checked
				// rows from zero instead of adding to the old total.
				firstLoad = true;
				checkedCount = 0;
				loadReleaseUsers();
			}
			
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(app)) {
					listView.stopLoadMore();
					return;
				}
				// Advanced before the request and rolled back in loadNextPage if the request fails.
				pageIndex++;
				loadNextPage();
			}
		});
		adapter.setListener(new ActivityReleaseUserAdapter.OnApplyChangeListener() {
			
			@Override
			public void onApplyChanged(List<ActivityReleaseUserBean> beans,int position, List<String> selectedIds) {
				// Joins the adapter's current selection into one string, e.g. ["7", "12"] gives
				// "7,12", and an empty selection gives "".
				selectedUserIds = "";
				for(int i=0;i<selectedIds.size();i++){
					if(StringChecks.isEmpty(selectedUserIds)){
						selectedUserIds = selectedIds.get(i);
					} else{
						selectedUserIds = selectedUserIds + ","+selectedIds.get(i);
					}
				}
				
				// Flips the tapped row between "0" and "1" and moves checkedCount with it; a row
				// in any other state is left as is and the count does not change.
				ActivityReleaseUserBean bean = beans.get(position);
                if("0".equals(bean.applyState)){
                	bean.applyState = "1";
                	checkedCount++;
                	beans.set(position, bean);
                	adapter.setBeans(beans);
                	adapter.notifyDataSetChanged();
                	
                } else if("1".equals(bean.applyState)){
                	bean.applyState = "0";
                	checkedCount--;
                	beans.set(position, bean);
                	adapter.setBeans(beans);
                	adapter.notifyDataSetChanged();
                }
                // The total here is the size of the list the adapter passed in, not a separate
                // count.
                titleView.setRightContent(checkedCount + "/" + beans.size() + "\u4eba",getResources().getDimension(R.dimen.font9));
			}
		});
	}

	@Override
	public void initListeners() {
		IntentFilter filter = new IntentFilter();
		// Both actions are handled by the same reset in receiver.
		filter.addAction("com.zendemex.client.activities.start.jpush");
		filter.addAction("com.zendemex.client.activities.cancelenrool.jpush");
		// Registered before the first load so a push arriving during it is not missed, and only
		// for senders holding the app's signature permission. It is unregistered in onDestroy.
		registerReceiver(receiver, filter, getPackageName() + ".permission.JPUSH_MESSAGE", null);
		// Initial page-1 load; refresh and pushes repeat it.
		loadReleaseUsers();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				submitSelectedUsers();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播接受者
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	/**
	 * 加载报名列表
	 */
	private void loadReleaseUsers(){
		// Offline, no request is made and pageIndex and the list keep their values.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ActivityReleaseUserParser(), ServerInterfaceDefinition.OPT_GET_RELEASE_USER),new RequestTask.ResultCallback<ActivityReleaseUserResponse>() {

			@Override
			public void onResult(ActivityReleaseUserResponse response, String error) {
				// Stops the refresh animation on every outcome, before the result is checked.
				listView.stopRefresh();
				if (null != response) {
					if(response.code == 0){
						// Page 1 replaces the whole list, and setAdapter is called again so the
						// XListView shows the new data.
						releaseUsers = response.activityReleaseUserBeans;
						adapter.setBeans(releaseUsers);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Counted only from the first successful load after a refresh or switch.
						// Apply toggles adjust it afterwards.
						if(firstLoad){
							for(int j=0;j<releaseUsers.size();j++){
								if("1".equals(releaseUsers.get(j).applyState)){
									checkedCount++;
								}
							}
							firstLoad = false;
						}
						
						titleView.setRightContent(checkedCount + "/" + releaseUsers.size() + "\u4eba",getResources().getDimension(R.dimen.font9));
						// A short page marks the end, e.g. with pageSize 10, a page of 7 rows
						// disables load-more while exactly 10 enables it, and the following page
						// may then come back empty.
						if(response.activityReleaseUserBeans.size() < pageSize){
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					} else{
						// On a server error code or a null response, only a log entry is written;
						// the list and counts stay as they were.
						FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_code)+response.code);
						FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_msg)+response.msg);
					}
				} else {
					FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_error));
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
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ActivityReleaseUserParser(), ServerInterfaceDefinition.OPT_GET_RELEASE_USER),new RequestTask.ResultCallback<ActivityReleaseUserResponse>() {

			@Override
			public void onResult(ActivityReleaseUserResponse response, String error) {
				// Ends the load-more animation whatever the outcome.
				listView.stopLoadMore();
				if (null != response) {
					if(response.code == 0){
						// Appends to the list the adapter already holds, so earlier rows keep
						// their positions.
						releaseUsers.addAll(response.activityReleaseUserBeans);
						adapter.setBeans(releaseUsers);
						adapter.notifyDataSetChanged();
						if(response.activityReleaseUserBeans.size() < pageSize){
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					} else{
						// Undoes the increment from onLoadMore so the next pull requests the same
						// page again, e.g. a failed page 3 leaves pageIndex at 2.
						pageIndex--;
						FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_code)+response.code);
						FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_msg)+response.msg);
					}
				} else {
					pageIndex--;
					FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_error));
					return;
				}
			}
		});
	}
	
	/**
	 * 提交选中的用户id数组
	 */
	private void submitSelectedUsers(){
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);
		// selectedUserIds is null if no row was toggled since start or the last push, and "" once
		// every selection was cleared.
		params.put("uIds", selectedUserIds);
		sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_ADD_RELEASE_USER),new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse response, String error) {
				listView.stopLoadMore();
				if (null != response) {
					// On success the server message is shown and the screen closes; any failure is
					// only logged and the screen stays open.
					if(response.code == 0){
						showToast(response.msg);
						finish();
					} else{
						FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_code)+response.code);
						FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_msg)+response.msg);
					}
				} else {
					FileLogger.log("ActivityReleaseUserActivity",4,getString(R.string.network_request_error));
					return;
				}
			}
		});
	}
	
	//广播接收者
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//开始活动
			if ("com.zendemex.client.activities.start.jpush".equals(intent.getAction())) {
				// Both push actions run the same reset: take the broadcast's activityId, drop the
				// joined ids and the adapter's selection, recount from zero and reload page 1.
				activityId = intent.getStringExtra("activityId");
				selectedUserIds = null;
				adapter.clearSelection();
				firstLoad = true;
				checkedCount = 0;
				pageIndex = 1;
				loadReleaseUsers();
			}
			//取消报名
			if ("com.zendemex.client.activities.cancelenrool.jpush".equals(intent.getAction())) {
				activityId = intent.getStringExtra("activityId");
				selectedUserIds = null;
				adapter.clearSelection();
				firstLoad = true;
				checkedCount = 0;
				pageIndex = 1;
				loadReleaseUsers();
			}
		}
	};
	
}
