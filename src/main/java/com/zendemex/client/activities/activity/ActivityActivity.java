/*
 * Lists nearby activities in a pull-to-refresh list, paged ten at a time and filtered by
 * conditions returned from ScreeningConditionsActivity. loadActivityList fetches a page and
 * replaces the list, while loadMoreActivities fetches the next page and appends it. Both send the
 * same parameters: user id, city, stored coordinates, pageIndex and the three filter fields.
 * pageIndex is shared state: onRefresh resets it to 1, onLoadMore raises it before the request,
 * and a failed load-more lowers it again. The title-bar menu opens a popup that leads to the
 * filter screen or the user's enrolments, both behind a login check.
 */
package com.zendemex.client.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import callback.ActionCallback;
import callback.ComplainCallback;

import app.parser.ActivityListParser;
import location.AppPreferences;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.ActivityAdapter;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.activities.response.ActivityResponse;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 活动主界面
 * 
 * 
 */
public class ActivityActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;// 顶部标题
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;// 加载圈
	@ViewInject(R.id.xlistview)
	private XListView listView;// 列表控件
	@ViewInject(R.id.iv_fabu)
	private ImageView publishIcon;// 发布活动
	/**
	 * Holds the rows shown. A first-page load replaces it, and each further page is appended to
	 * it.
	 */
	private List<ActivityBean> activityBeans;// 活动列表
	private ActivityAdapter activityAdapter;// 活动适配器
	/**
	 * The three filter fields start null and are sent as they are until onActivityResult fills
	 * them from the filter screen.
	 */
	private String objectCondition;// 有效性筛选
	private String typeCondition;// 类型筛选
	private String timeCondition;// 日期筛选
	private int pageIndex = 1;// 页码
	private int pageSize = 10;// 显示数目
	private SharePopupWindow sharePopupWindow;// 分享窗口

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_activity);
	}

	@Override
	public void initData() {
		activityAdapter = new ActivityAdapter(this);
		sharePopupWindow = new SharePopupWindow(this);
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		// 显示返回
		titleView.setTitleLeft(true);
		// 显示标题
		titleView.setTitle(R.string.activity_home);
		// 右边显示图标
		titleView.setTitleRight(true);
		titleView.setRightIcon(R.drawable.menu);
		// The right icon reuses the share popup as a menu. The popup title acts as the filter
		// entry and the confirm text acts as the my-activities entry.
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

			@Override
			public void onRightClick() {
				ShareContentFactory shareContentFactory = new ShareContentFactory();
				sharePopupWindow.setShareContent(shareContentFactory
						.defaultAppContent());
				sharePopupWindow.setTitle(getString(R.string.activity_screening_conditions));
				sharePopupWindow.setConfirmText(getString(R.string.activity_my_activity_two));
				sharePopupWindow.show2();
				// 筛选条件
				sharePopupWindow
						.setTitleClickListener(new ActionCallback() {

							@Override
							public void onAction() {
								if (app.isLoggedIn() == true) {
									Bundle bundle = new Bundle();
									// Request code 1000 must match the case in onActivityResult,
									// otherwise the chosen filters are never applied.
									IntentHelper
											.startActivityForResultWithBundle(
													ActivityActivity.this,
													ScreeningConditionsActivity.class,
													bundle, 1000);

								} else {
									IntentHelper.startActivity(
											ActivityActivity.this,
											LoginActivity.class);
								}
							}
						});
				// 我的活动
				sharePopupWindow
						.setConfirmClickListener(new ComplainCallback() {

							@Override
							public void onComplain() {
								if (app.isLoggedIn() == true) {
									IntentHelper.startActivity(
											ActivityActivity.this,
											MyEnrollActivity.class);
								} else {
									IntentHelper.startActivity(
											ActivityActivity.this,
											LoginActivity.class);
								}
							}
						});
			}
		});

		publishIcon.setOnClickListener(this);

		// 关闭上拉加载
		listView.setPullLoadEnable(false);
		// Items are read back from the adapter by position. A null item is ignored; otherwise its
		// activityId is passed to the detail screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityBean activityBean = (ActivityBean) parent
						.getAdapter().getItem(position);
				if (activityBean != null) {
					Bundle bundle = new Bundle();
					bundle.putString("activityId", activityBean.activityId);
					IntentHelper.startActivityWithBundle(
							ActivityActivity.this,
							ActivityDetailsActivity.class, bundle);
				}
			}
		});
		// Pull-up loading starts disabled and only a full first page enables it. So
		// loadMoreActivities appends to a list that a successful first load has already stored.
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {// 加载更新
				if (!NetUtil.isNetworkAvailable(app)) {
					showToast(R.string.network_is_not_available);
					listView.stopRefresh();
				} else {
					// A refresh always goes back to the first page, so its result replaces the
					// list rather than extending it.
					pageIndex = 1;
					loadActivityList();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(app)) {
					showToast(R.string.network_is_not_available);
					listView.stopLoadMore();
				} else {
					// The page number is raised before the request, and loadMoreActivities lowers
					// it again on failure. For example, a failed page 3 leaves pageIndex at 2, so
					// the next pull asks for page 3 again.
					pageIndex = pageIndex + 1;
					loadMoreActivities();
				}
			}
		});
	}

	/**
	 * Shows the loading indicator, which only the first-page callback hides, then loads page one
	 * with no filters set.
	 */
	@Override
	public void initListeners() {
		// 开启加载动画
		loadingLayout.setVisibility(View.VISIBLE);
		// 获取活动列表
		loadActivityList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_fabu:
			// 判断是否登录,未登录则前往登录页
			if (app.isLoggedIn() == true) {
				// 发布活动
				IntentHelper.startActivity(this, ReleaseActivity.class);
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		}
	}

	// 重写（按返回键回调方法）
	@Override
	public void onBackPressed() {
		// The activities' new-push flag is cleared before the default back handling finishes this screen.
		app.receiver.setActivitiesFlag(false);
		super.onBackPressed();
	}

	// 加载活动
	private void loadActivityList() {
		// 判断网络是否可用
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			// Coordinates come from the stored preferences, not from a fresh location fix, so they
			// are whatever was last saved.
			String lon = AppPreferences.getInstance(
					this.getApplicationContext()).getLongitude();// 经度
			String lat = AppPreferences.getInstance(
					this.getApplicationContext()).getLatitude();// 纬度

			HashMap<String, Object> params = new HashMap<String, Object>();
			// Guests send an empty uId rather than leaving the key out.
			if (app.isLoggedIn() == true) {
				params.put("uId", app.getUserInfo().uId);
			} else {
				params.put("uId", "");
			}
			params.put("cityNo", SoftApplication.city.cityNo);
			params.put("lon", lon);
			params.put("lat", lat);
			// Paging values are sent as strings, while the filter values may still be null if no
			// filter result has arrived.
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			params.put("isLimit", objectCondition);
			params.put("type", typeCondition);
			params.put("dateCondition", timeCondition);

			executeRequest(RequestFactory.getInstance().buildRequest(
					params, new ActivityListParser(),
					ServerInterfaceDefinition.OPT_GET_ACTIVITY_LIST),
					new RequestTask.ResultCallback<ActivityResponse>() {

				@Override
				public void onResult(ActivityResponse response,
						String message) {
					// 停止动画
					loadingLayout.setVisibility(View.GONE);
					// Both the spinner and the pull-down header are stopped on every reply,
					// whether or not it succeeded.
					listView.stopRefresh();
					if (response != null) {

						if (response.code == 0) {
							activityBeans = response.activityBeans;
							activityAdapter.setActivities(activityBeans);
							// On every first-page load the adapter gets the new list and is
							// attached to the list view again.
							listView.setAdapter(activityAdapter);
							activityAdapter.notifyDataSetChanged();

							// A page shorter than ten rows is taken as the last one. For example,
							// 7 rows switch pull-up loading off, while exactly 10 leave it on so
							// another page can be tried.
							if (response.activityBeans.size() < 10)
								listView.setPullLoadEnable(false);
							else
								listView.setPullLoadEnable(true);
						} else {
							// A non-zero code shows the server message and logs both code and
							// message through FileLogger. A null response is only logged.
							showToast(response.msg);
							FileLogger
									.log("ActivityActivity", 4,
											getString(R.string.network_request_code)
													+ response.code);
							FileLogger.log("ActivityActivity", 4,
									getString(R.string.network_request_msg)
											+ response.msg);
						}
					} else {
						FileLogger
								.log("ActivityActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	// 加载更多活动
	private void loadMoreActivities() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			String lon = AppPreferences.getInstance(
					this.getApplicationContext()).getLongitude();// 经度
			String lat = AppPreferences.getInstance(
					this.getApplicationContext()).getLatitude();// 纬度
			HashMap<String, Object> params = new HashMap<String, Object>();
			if (app.isLoggedIn() == true) {
				params.put("uId", app.getUserInfo().uId);
			} else {
				params.put("uId", "");
			}
			params.put("cityNo", SoftApplication.city.cityNo);
			params.put("lon", lon);
			params.put("lat", lat);
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));
			params.put("isLimit", objectCondition);
			params.put("type", typeCondition);
			params.put("dateCondition", timeCondition);

			executeRequest(RequestFactory.getInstance().buildRequest(
					params, new ActivityListParser(),
					ServerInterfaceDefinition.OPT_GET_ACTIVITY_LIST),
					new RequestTask.ResultCallback<ActivityResponse>() {

				@Override
				public void onResult(ActivityResponse response,
						String message) {
					listView.stopLoadMore();
					if (response != null) {

						if (response.code == 0) {
							// New rows are appended to the existing list, which is then handed to
							// the adapter again.
							activityBeans.addAll(response.activityBeans);

							activityAdapter.setActivities(activityBeans);
							activityAdapter.notifyDataSetChanged();

							if (response.activityBeans.size() < 10)
								listView.setPullLoadEnable(false);
							else
								listView.setPullLoadEnable(true);
						} else {
							// Rolling back the page number keeps the next load-more on the page
							// that failed.
							pageIndex--;
							showToast(response.msg);
							FileLogger
									.log("ActivityActivity", 4,
											getString(R.string.network_request_code)
													+ response.code);
							FileLogger.log("ActivityActivity", 4,
									getString(R.string.network_request_msg)
											+ response.msg);
						}
					} else {
						pageIndex--;
						FileLogger
								.log("ActivityActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carries filters. A cancelled filter screen leaves the current list and
		// conditions unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// 接收结果信息
				Bundle bundle = data.getBundleExtra("bundle");
				// The filter screen returns its choices in a nested bundle under type, object and
				// time. These become type, isLimit and dateCondition in the request.
				typeCondition = bundle.getString("type");
				objectCondition = bundle.getString("object");
				timeCondition = bundle.getString("time");
				// 加载筛选活动
				loadActivityList();
				break;
			}
		}
	}
}
