/*
 * Shows the signed-in user's test-drive bookings as a paged list with pull-to-refresh and pull-up
 * loading, and keeps each row's countdown ticking. The first page comes from the server in
 * loadFirstPage, which also stores the server's clock string. startClock then advances that clock
 * once a second on a Timer thread and passes each new time through ActivityHandler to the adapter,
 * which redraws the rows. onResume, pull-to-refresh and push broadcasts all reset pageIndex to 1
 * and reload, and loadNextPage appends further pages to the same list.
 */
package com.zendemex.client.testdrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.testdrive.TestDriveResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.utils.LayoutAnimations;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.activity.TestDriveOrderDetailsActivity;
import com.zendemex.client.testdrive.adapter.TestDriveAdapter;
import com.zendemex.client.testdrive.bean.TestDriveBean;
import com.zendemex.client.testdrive.response.TestDriveResponse;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.ListSlideView;
import com.zendemex.client.widget.SlideView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预约试驾
 */
public class TestDriveActivity extends BaseActivity implements SlideView.OnSlideListener {

	@ViewInject(R.id.titleview)	
	private TitleView titleView;

	@ViewInject(R.id.loading)
	private LinearLayout loadingView;
	
	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyView;

	@ViewInject(R.id.listslideview)
	private ListSlideView listView;
	
	@ViewInject(R.id.btn_add)
	private Button addButton;
	
	/**
	 * The row most recently recorded by onSlideChanged, kept so it can be closed when a different
	 * row slides.
	 */
	private SlideView openSlideView;
	
	private TestDriveAdapter adapter;
	
	/**
	 * Replaced by each first-page result and then grown in place by loadNextPage, and the adapter
	 * is given this same list.
	 */
	private List<TestDriveBean> testDrives;
	
	/**
	 * Server clock string from the last first-page result, parsed in startClock with
	 * DateUtil.dateTimeFormat.
	 */
	private String serverTime;
	
	private ActivityHandler handler;
	
	/**
	 * At most one timer runs, because startClock cancels the old one before scheduling a new one.
	 */
	private Timer timer;
	
	/**
	 * Seconds counted since the last startClock call, and added to the server time to get the time
	 * shown.
	 */
	private int elapsedSeconds;
	
	/**
	 * 1-based page number, set back to 1 before every full reload and raised by one before each
	 * next-page request.
	 */
	private int pageIndex = 1;
	
	private int pageSize = 10;
	
	/**
	 * Only the timer task touches this Calendar, once per tick.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Registered in initReceiver and unregistered in onDestroy. The push actions reload the first
	 * page. The other closes activities stacked above this screen.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The three push actions registered in initReceiver end in ".jpush", so any of them
			// reloads from page 1.
			if(intent.getAction().endsWith(".jpush")) {
				pageIndex = 1;
				loadFirstPage();
			}
			
			if("com.zendemex.client.testdrive.activity.TestDriveActivity".equals(intent.getAction())) {
				// Walks backward from the top of the stack and stops above index 1, so the two
				// bottom activities survive. With 5 entries it finishes and removes indexes 4, 3
				// and 2. Going backward keeps removals from shifting indexes not yet visited.
				for(int i = SoftApplication.activities.size() - 1; i > 1; i--) {
					SoftApplication.activities.get(i).finish();
					SoftApplication.activities.remove(i);
				}
			}
		}
	};
	
	@Override
	public void setLayout() {
		this.setContentView(R.layout.activity_test_drive);
	}

	@Override
	public void initData() {
		// 创建适配器
		adapter = new TestDriveAdapter(this);
		// The activity receives each row's slide changes through onSlideChanged.
		adapter.setOnSlideListener(this);
		// 数据
		testDrives = new ArrayList<TestDriveBean>();
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.testdrive_title);
		
		addButton.setOnClickListener(this);
		adapter.setOnOrderClickListener(new TestDriveAdapter.OnOrderClickListener() {
			
			@Override
			public void onOrderClick(TestDriveBean testDrive, int position) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The item is read through the list view's own adapter rather than testDrives, so
				// the clicked position is resolved by whatever adapter the list holds.
				TestDriveBean parkingOrderBean = (TestDriveBean)parent.getAdapter().getItem(position);
				
				if(parkingOrderBean != null) {
					Bundle bundle = new Bundle();
					bundle.putString("cardriveId", parkingOrderBean.cardriveId);
					IntentHelper.startActivityWithBundle(TestDriveActivity.this, TestDriveOrderDetailsActivity.class, bundle);
				}
			}
		});
		
		// 监听
		listView.setXListViewListener(new ListSlideView.ListLoadListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				// Offline refreshes must still stop the refresh indicator, or it keeps spinning.
				if (!NetUtil.isNetworkAvailable(app)) {
					showToast(R.string.network_is_not_available);
					listView.stopRefresh();
					return;
				}
				pageIndex = 1;
				// 加载数据
				loadFirstPage();
			}
			
			// 上拉加载更多
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(app)) {
					showToast(R.string.network_is_not_available);
					listView.stopLoadMore();
					return;
				}
				// The page number is raised before the request, and loadNextPage's callback lowers
				// it again when the result is null or its code is not 0.
				pageIndex ++;
				// 加载数据
				loadNextPage();
			}
		});
		
		listView.setLayoutAnimation(LayoutAnimations.createSlideInFromLeft());
	}

	@Override
	public void initReceiver() {
		
		IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.zendemex.client.testdrive.shopgrab.jpush");
		filter.addAction("com.zendemex.client.testdrive.shopsend.jpush");
		filter.addAction("com.zendemex.client.testdrive.usergeton.jpush");
		filter.addAction("com.zendemex.client.testdrive.activity.TestDriveActivity");
		registerReceiver(receiver, filter);
		
		// startClock's timer posts every tick to this handler, so it has to exist before the first
		// list result arrives.
		handler = new ActivityHandler(this);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Every return to the screen shows the loading view and reloads page 1, so the list
		// reflects changes made on the detail or booking screens.
		loadingView.setVisibility(View.VISIBLE);
		pageIndex = 1;
		loadFirstPage();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
		// Cancelling stops the once-a-second ticks, so nothing more is posted to the handler after
		// the activity is destroyed.
		if(timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the test drives' new-push flag before the activity leaves.
		SoftApplication.instance.receiver.setTestDriveFlag(false);
		super.onBackPressed();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_add:
				
				Bundle b = new Bundle();
				// The brand screen gets the enum as its ordinal under "enumkey", so reordering
				// CarBrandEnum changes the value sent.
				b.putInt("enumkey", CarBrandEnum.NORMAL_CITY.ordinal());
				IntentHelper.startActivityWithBundle(this, CarBrandActivity.class, b);
				break;
		}
	}
	
	/**
	 * 加载第一页数据
	 */
	private void loadFirstPage() {
		
		// When offline, no request is built; a toast is shown and the loading view is hidden.
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// 用户id
		parameters.put("id", app.getUserInfo().uId);
		// 第几页
		parameters.put("pageIndex", String.valueOf(pageIndex));
		// 页码大小
		parameters.put("pageSize", String.valueOf(pageSize));

		// 执行请求
		executeRequest(RequestFactory.getInstance().buildRequest(parameters,
				new TestDriveResponseParser(), ServerInterfaceDefinition.OPT_GET_USER_DRIVE_LIST),
				new RequestTask.ResultCallback<TestDriveResponse>() {
			
			@Override
			public void onResult(TestDriveResponse result, String errorMessage) {
				// Every result, null or not, hides the loading view and ends the refresh
				// animation.
				loadingView.setVisibility(View.GONE);
				// 加载完成
				listView.stopRefresh();
				if(result != null) {
					if(result.code == 0) { // 请求成功
						serverTime = result.serverTime;
						// On a successful result the whole list is replaced, which drops pages
						// loaded earlier.
						testDrives = result.testDriveBeans;
						if(StringChecks.isListEmpty(result.testDriveBeans)) {
							listView.setVisibility(View.GONE);
							// An empty result hides the list and lets the list view show emptyView
							// in its place.
							listView.setEmptyView(emptyView);
						}
						else {
							listView.setVisibility(View.VISIBLE);
							adapter.setTestDrives(testDrives);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						
							// The literal 10 matches pageSize, so a short page ends paging. With 7
							// rows pull-up loading is turned off, and with 10 it stays on.
							if(result.testDriveBeans.size() < 10) {
								listView.setPullLoadEnable(false);
							}
							else {
								listView.setPullLoadEnable(true);
							}
						}
						// 计时
						startClock(serverTime);
					} 
					else {
						FileLogger.log("TestDriveActivity", Log.INFO, getString(R.string.network_request_code)+result.code);
						FileLogger.log("TestDriveActivity", Log.INFO, getString(R.string.network_request_msg)+result.msg);
					}
				}
				else {
					FileLogger.log("TestDriveActivity", Log.INFO, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 加载下一页数据
	 */
	private void loadNextPage() {
		
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// 用户id
		parameters.put("id", app.getUserInfo().uId);
		// 第几页
		parameters.put("pageIndex", String.valueOf(pageIndex));
		// 页码大小
		parameters.put("pageSize", String.valueOf(pageSize));

		// 执行请求
		executeRequest(RequestFactory.getInstance().buildRequest(parameters,
				new TestDriveResponseParser(), ServerInterfaceDefinition.OPT_GET_USER_DRIVE_LIST),
				new RequestTask.ResultCallback<TestDriveResponse>() {
			
			@Override
			public void onResult(TestDriveResponse result, String errorMessage) {
				// 加载完成
				listView.stopLoadMore();
				// Undoes the increment made in onLoadMore, so the next attempt asks for the same
				// page again.
				if (result == null || result.code != 0) {
					pageIndex--;
				}
				if(result != null) {
					if(result.code == 0) { // 请求成功
						// Appends to the list the adapter already holds, so rows loaded earlier
						// keep their positions.
						testDrives.addAll(result.testDriveBeans);
						adapter.setTestDrives(testDrives);
						adapter.notifyDataSetChanged();
									
						if(result.testDriveBeans.size() < 10) {
							listView.setPullLoadEnable(false);
						}
						else {
							listView.setPullLoadEnable(true);
						}
					} 
					else {
						FileLogger.log("TestDriveActivity", Log.INFO, getString(R.string.network_request_code)+result.code);
						FileLogger.log("TestDriveActivity", Log.INFO, getString(R.string.network_request_msg)+result.msg);
					}
				}
				else {
					FileLogger.log("TestDriveActivity", Log.INFO, getString(R.string.network_request_error));
				}
			}
		});
	}

	@Override
	public void onSlideChanged(View view, int status) {
		
		if (openSlideView != null && openSlideView != view) {
			openSlideView.close();
		}
		if (status == 2) {
			openSlideView = (SlideView) view;
		}
	}
	
	/**
     * 开始计时
     * @param serverTime
     */
	private void startClock(String serverTime) {
		
		// Cancels any running timer so a reload never leaves two timers posting ticks.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		try {
			adapter.setTestDrives(testDrives);
			// Rows are drawn once straight away with the server time before the first tick
			// arrives.
			adapter.setCurrentTime(DateUtil.dateTimeFormat.parse(serverTime));
			adapter.notifyDataSetChanged();
			
	    	timer = new Timer();
	    	elapsedSeconds = 0;
	    	final Date serverTimeDate = DateUtil.dateTimeFormat.parse(serverTime);
			// Runs with no initial delay and then every 1000 ms on the Timer's own background
			// thread, so the UI is only touched through the handler.
			timer.schedule(new TimerTask(){

				@Override
				public void run() {
					
					// The shown time is server time plus ticks. For 10:00:00, the third tick
					// yields 10:00:03.
					elapsedSeconds ++;
					calendar.setTime(serverTimeDate);
					calendar.add(Calendar.SECOND, elapsedSeconds);
					Date currentTime = calendar.getTime();
					
					Message msg = new Message();
					msg.obj = currentTime;
					// Hands the time to ActivityHandler, which updates the adapter on the thread
					// that created the handler.
					handler.sendMessage(msg);
				}	
			}, 0, 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
    
	// 内部类实现handler防止内存泄露
 	private static class ActivityHandler extends Handler {
 		/**
 		 * A weak reference lets the activity be collected while ticks are still queued. Once it is
 		 * gone, messages are ignored.
 		 */
 		WeakReference<TestDriveActivity> activityRef;  
 		
		public ActivityHandler(TestDriveActivity activity) {
			activityRef = new WeakReference<TestDriveActivity>(activity); 
		}
		
 		@Override
 		public void handleMessage(Message msg) {
 			TestDriveActivity activity = activityRef.get();
 			
 			if(activity != null) {
				// Only Date payloads from startClock are applied. Each one re-renders every
				// visible row's countdown.
				if(msg.obj != null) {
					Date serverTimeDate = (Date)msg.obj;
					activity.adapter.setCurrentTime(serverTimeDate);
					activity.adapter.notifyDataSetChanged();
				}
 			}
 		}
 	}
}
