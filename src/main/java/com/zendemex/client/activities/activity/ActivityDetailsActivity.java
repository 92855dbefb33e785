/*
 * Shows one activity's details screen. initData reads the activity id from the launching intent,
 * initViews wires the title menu, the buttons and two image pagers, and loadData fetches the list
 * of viewers. Every onResume refetches the details and rebuilds the screen in showActivityDetails,
 * which branches on the login state and on the activity's type field ("0" or "1") to choose the
 * visible pager, content area, car list and header. Both pagers share one BannerPagerAdapter, one
 * dot row and the touch-tracking fields. A single-thread scheduler with AutoScrollHandler advances
 * pager when no touch has happened for five seconds, and the enrol and cancel-enrolment results
 * update activityDetails.applyState and the enrol button in place.
 */
package com.zendemex.client.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.parser.ActivityDetailsLookParser;
import app.parser.ActivityDetailsParser;
import api.parse.SubBaseResponseParser;
import callback.ActionCallback;
import location.AppPreferences;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.ActivityDetailsLookAdapter;
import com.zendemex.client.activities.bean.ActivityCars;
import com.zendemex.client.activities.bean.ActivityDetailsBean;
import com.zendemex.client.activities.bean.ActivityDetailsLookBean;
import com.zendemex.client.activities.response.ActivityDetailsLookResponse;
import com.zendemex.client.activities.response.ActivityDetailsResponse;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.activity.LookBigImage;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.SubViewPager;
import com.zendemex.client.widget.xgridview.XGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *   活动 详情  提车 和约车
 */
public class ActivityDetailsActivity extends BaseActivity {
	/**
	 * Image area that showActivityDetails uses for type "0" activities that have images; initViews
	 * sets its height to 16:9 of the screen width.
	 */
	@ViewInject(R.id.rl_subview_pager)
	private RelativeLayout pagerContainer;
	@ViewInject(R.id.subViewPager)
	private SubViewPager pager;
	/**
	 * Image area used for type "1" activities; it gets the same 16:9 height and shares
	 * bannerAdapter with pager.
	 */
	@ViewInject(R.id.rl_subview_pager1)
	private RelativeLayout secondPagerContainer;
	@ViewInject(R.id.subViewPager1)
	private SubViewPager secondPager;
	/**
	 * One dot per carousel image, shared by both pagers; showActivityDetails empties and refills
	 * it on each rebuild.
	 */
	@ViewInject(R.id.ll_dots)  
	private LinearLayout dotsLayout; 
	@ViewInject(R.id.tv_num_registration)
	private TextView registrationCountView;//已报名人数
	@ViewInject(R.id.tv_num_see)
	private TextView viewCountView;//已浏览人数
	@ViewInject(R.id.img_finish)
	private ImageView finishImage;
	@ViewInject(R.id.gv_whosee)
	private XGridView whoSeeGrid;
	@ViewInject(R.id.ll_other)
	private LinearLayout otherLayout;
	@ViewInject(R.id.btn_chat)
	private Button chatButton;
	@ViewInject(R.id.btn_enroll)  
	private Button enrollButton;
	@ViewInject(R.id.btn_look)
	private Button lookButton;
	@ViewInject(R.id.Top_details)
	private RelativeLayout topDetailsLayout;//顶部信息布局
	@ViewInject(R.id.tv_line)
	private TextView lineView;//分割线
	@ViewInject(R.id.line_abc12)
	private LinearLayout lineLayout;
	@ViewInject(R.id.ll_btn_car)
	private LinearLayout carButtonLayout;
	@ViewInject(R.id.btn_car)
	private Button carButton;//按车型搜索
	/**
	 * Shared by every dot view; initData gives it 10 px margins on the right and bottom.
	 */
	private LinearLayout.LayoutParams dotLayoutParams;
	private ArrayList<View> dotViews;//轮播图片圆点
	/**
	 * Last selected pager position, which can exceed the dot count; the page listeners take it
	 * modulo the dot count to find the dot to uncheck.
	 */
	private int currentPage;// 轮播图片圆点位置
	private BannerPagerAdapter bannerAdapter;//轮播图片适配器
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	/**
	 * Stays null until startAutoScroll creates it, and onDestroy shuts it down.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Written by the touch listeners on the main thread and read by the scheduler thread, hence
	 * volatile; true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
	 */
	private volatile boolean touching;
	/**
	 * Release time in ms of the last touch; auto-scroll waits until more than 5000 ms have passed
	 * since then. It is zero until the first release.
	 */
	private volatile long lastTouchTime;
	/**
	 * Anchor of the current gesture in raw screen coordinates, reset on ACTION_DOWN and whenever a
	 * move is classed as horizontal.
	 */
	private float downX;
	private float downY;
	/**
	 * Sums of the absolute distances from the anchor since ACTION_DOWN; comparing them decides
	 * whether the gesture is a horizontal swipe.
	 */
	private float totalDeltaX;
	private float totalDeltaY;
	/**
	 * Result of the latest move classification; on release, a horizontal gesture hands touch
	 * interception back to the parent.
	 */
	private boolean horizontalSwipe;
	/**
	 * Rebuilt from activityImages on each showActivityDetails call and handed to bannerAdapter.
	 */
	private List<CarouselBean> carouselItems;//轮播图片
	private List<ActivityDetailsLookBean> lookBeans;
	private ActivityDetailsLookAdapter lookAdapter;
	private String activityId;//活动id
	/**
	 * Null until the first successful details response, so the title menu returns early while it
	 * is null; the enrol callbacks change its applyState in place.
	 */
	private ActivityDetailsBean activityDetails;//活动 详情bean
	private SharePopupWindow sharePopup;//分享布局
	/**
	 * Created at the end of initViews, after the scheduler has started; the first tick comes 5 s
	 * later, so the handler exists before any tick uses it.
	 */
	private AutoScrollHandler autoScrollHandler;//图片滚动监听
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	@ViewInject(R.id.header_view)
	private HeaderView headerView;//用户头像
	@ViewInject(R.id.tv_username)
	private TextView usernameView;//用户名
	@ViewInject(R.id.iv_type)
	private ImageView typeIcon;//官方用户标识
	@ViewInject(R.id.iv_sex)
	private ImageView sexIcon;//用户性别
	@ViewInject(R.id.tv_km)
	private TextView distanceView;//距离
	@ViewInject(R.id.tv_whopay)
	private TextView payTypeView;//支付类型
	@ViewInject(R.id.tv_active_title)
	private TextView activeTitleView;//活动标题
	@ViewInject(R.id.tv_active_title1)
	private TextView topicTitleView;//话题标题
	@ViewInject(R.id.tv_car)
	private TextView carStateView;//车辆状态
	@ViewInject(R.id.ll_tigongche)
	private LinearLayout carListLayout;//车辆型号列表布局
	@ViewInject(R.id.tv_time)
	private TextView timeView;//活动时间和 话题发布时间
	@ViewInject(R.id.tv_mudiplace)
	private TextView destinationView;//目的地
	@ViewInject(R.id.tv_place)
	private TextView venueView;//活动地点
	@ViewInject(R.id.tv_duixiang)
	private TextView limitView;//活动对象
	@ViewInject(R.id.tv_minge)
	private TextView peopleNumView;//活动人数
	@ViewInject(R.id.tv_shuoming1)
	private TextView contentView;//活动说明
	@ViewInject(R.id.rl_shuoming1)
	private LinearLayout contentLayout;
	@ViewInject(R.id.tv_shuoming12)
	private TextView detailContentView;//话题说明
	@ViewInject(R.id.rl_shuoming12)
	private LinearLayout detailContentLayout;
	/**
	 * Next page for auto-scroll. The handler increments it on the main thread, and page selection
	 * resets it to the visible page.
	 */
	private int autoScrollIndex = 0;//图片自动切换位置
	/**
	 * Reused by getCarTypeNames on every call instead of a new list each time.
	 */
	private ArrayList<String> carTypeNames = new ArrayList<String>();//车型名称
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_activity_detail);
	}
	
	@Override
	public void initData() {
		// Expects the launching intent to carry a Bundle under "bundle" with an "activityId"
		// string; that id goes into every request made here.
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		activityId = bundle.getString("activityId");//获取 相应的id
		// 计算dot的左右间距
		dotLayoutParams = new LinearLayout.LayoutParams(  
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are left, top, right and bottom in px, so each dot gets 10 px of space to
		// its right and below it.
		dotLayoutParams.setMargins(0, 0, 10, 10);
		dotViews = new ArrayList<View>();
		bannerAdapter = new BannerPagerAdapter();
		carouselItems = new ArrayList<CarouselBean>();
		lookAdapter = new ActivityDetailsLookAdapter(this);  
		sharePopup = new SharePopupWindow(this);//实例化  分享的布局
	}
	
	@Override
	public void initViews() {
		// Must run before any view field is used, because the @ViewInject fields stay null until
		// injection.
		ViewUtils.inject(this);//xutils  注入
		// 标题栏
		titleView.setTitleLeft(true);  
		titleView.setTitle(R.string.main_activity_details);
		titleView.setTitleRight(true);
		titleView.setRightIcon(R.drawable.menu);
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			
			@Override
			public void onRightClick() {
				// Ignores taps until the details request has succeeded, because the share content
				// below needs activityDetails.activityId.
				if (activityDetails == null)
					return;
				if(app.isLoggedIn()){//判断用户是否登录
					// The cancel title is only set when the logged-in user's uId equals the
					// activity owner's uId.
					if(app.getUserInfo().uId.equals(activityDetails.uId)){ //如果是当前用户的活动，就显示取消活动
						sharePopup.setTitle(getString(R.string.main_activity_cancel));
					}
					sharePopup.setTitleClickListener(new ActionCallback() {
						
						@Override
						public void onAction() {
							cancelActivity();
						}
					});
				}
				sharePopup.setShareContent(new ShareContentFactory().activityContent("约，最近美女（销售顾问）\n享，底价购车（询底价/约试驾)", activityDetails.activityId));
				sharePopup.show2();
			}
		});
		
		// 报名
		chatButton.setOnClickListener(this);
		enrollButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
		carButton.setOnClickListener(this);
		
		// 提车
		pagerContainer.getLayoutParams().height = ScreenUtil.getScreenWidth(this)/16*9;
		secondPagerContainer.getLayoutParams().height = ScreenUtil.getScreenWidth(this)/16*9;
		secondPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// 设置dot状态
				dotViews.get(arg0 % dotViews.size()).setBackgroundResource(R.drawable.radio_checked);
				dotViews.get(currentPage % dotViews.size()).setBackgroundResource(R.drawable.radio_unchecked);
				currentPage = arg0;
				autoScrollIndex = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		secondPager.setOnSimpleClickListener(new SubViewPager.OnSimpleClickListener() {
			
			@Override
			public void onSimpleClick(int position) {
				// Finds the tapped image from the adapter's list by position modulo list size and
				// opens LookBigImage with that bean's image under "key".
				List<CarouselBean> items = bannerAdapter.getCarouselList();
				if (items == null)
					return;
				CarouselBean bean = items.get(position % items.size());
				if (null == bean) { return; }
				 Bundle bundle=new Bundle();
		         bundle.putString("key", bean.image);
		         IntentHelper.startActivityWithBundle(ActivityDetailsActivity.this, LookBigImage.class, bundle);
			}
		});

		secondPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes each event to the pager's own gesture detector before tracking the swipe
				// direction below.
				secondPager.getGestureDetector().onTouchEvent(event);
				float currentX = event.getRawX();
				float currentY = event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touching = true;
					totalDeltaX = 0.0f;
					totalDeltaY = 0.0f;
					downX = currentX;
					downY = currentY;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The release time starts the 5 s wait that auto-scroll respects before moving
					// the page again.
					lastTouchTime = System.currentTimeMillis();
					touching = false;
					// Interception is only handed back here after a horizontal gesture, because
					// the vertical branch has already released it on each move.
					if (horizontalSwipe) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float deltaX = Math.abs(currentX - downX);
					float deltaY = Math.abs(currentY - downY);
					totalDeltaX += deltaX;
					totalDeltaY += deltaY;
					// A tie counts as horizontal, so the first move, with both sums zero, takes
					// this branch. For example, 12 px right and 4 px down gives 12 > 4, so the
					// anchor moves to the current point and the parent is told not to intercept,
					// and the pager keeps the swipe. In the other branch the anchor stays put, so
					// later moves are measured from it.
					if (totalDeltaX > totalDeltaY || Math.abs(totalDeltaX - totalDeltaY) < 0.00001f) {
						horizontalSwipe = true;
						downX = currentX;
						downY = currentY;
						v.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						horizontalSwipe = false;
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				}
				// Returning false lets the pager still handle the event itself, so paging keeps
				// working under this listener.
				return false;
			}

		});
		
		// 约车
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Same dot and index update as secondPager's listener; both pagers drive the one
			// shared dot row and currentPage.
			@Override
			public void onPageSelected(int arg0) {
				// 设置dot状态
				dotViews.get(arg0 % dotViews.size()).setBackgroundResource(R.drawable.radio_checked);
				dotViews.get(currentPage % dotViews.size()).setBackgroundResource(R.drawable.radio_unchecked);
				currentPage = arg0;
				autoScrollIndex = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Same tap handling as secondPager: both read the shared adapter's list.
		pager.setOnSimpleClickListener(new SubViewPager.OnSimpleClickListener() {
			
			@Override
			public void onSimpleClick(int position) {
				List<CarouselBean> items = bannerAdapter.getCarouselList();
				if (items == null)
					return;
				CarouselBean bean = items.get(position % items.size());
				if (null == bean) { return; }
				 Bundle bundle=new Bundle();
		         bundle.putString("key", bean.image);
		         IntentHelper.startActivityWithBundle(ActivityDetailsActivity.this, LookBigImage.class, bundle);
			}
		});

		// Same direction tracking as secondPager's listener, writing the same shared touch fields.
		pager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pager.getGestureDetector().onTouchEvent(event);
				float currentX = event.getRawX();
				float currentY = event.getRawY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touching = true;
					totalDeltaX = 0.0f;
					totalDeltaY = 0.0f;
					downX = currentX;
					downY = currentY;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					lastTouchTime = System.currentTimeMillis();
					touching = false;
					if (horizontalSwipe) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float deltaX = Math.abs(currentX - downX);
					float deltaY = Math.abs(currentY - downY);
					totalDeltaX += deltaX;
					totalDeltaY += deltaY;
					if (totalDeltaX > totalDeltaY || Math.abs(totalDeltaX - totalDeltaY) < 0.00001f) {
						horizontalSwipe = true;
						downX = currentX;
						downY = currentY;
						v.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						horizontalSwipe = false;
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				}
				return false;
			}
		});
		// The scheduler is created only while the field is still null, so there is a single timer
		// per activity instance.
		if (scheduler == null ) {
			startAutoScroll();
		}
		autoScrollHandler = new AutoScrollHandler(this); 
	}
	
	@Override
	public void loadData() {
		// The loading view is hidden only when the details request returns; loadLookUsers never
		// touches it.
		loadingLayout.setVisibility(View.VISIBLE);
		
		// Runs once, unlike the details request, which repeats on every resume.
		loadLookUsers();//浏览了该活动的用户
	}
	
	
	@Override  
	protected void onResume() {
		super.onResume();
		// Refetching on every resume refreshes the screen after the user returns from another
		// screen, for example LoginActivity, which the buttons open for logged-out users.
		loadActivityDetails();//加载数据
	}
	@Override
	public void onClickEvent(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {  
		// Sends the activity's full list of car type names; 100 is passed both as
		// "selectedPosition" and as the request code.
		case R.id.btn_car: // 按车型搜索
			if(app.isLoggedIn()){
				bundle.clear();
				bundle.putStringArrayList("carTypeNames", getCarTypeNames(activityDetails.activityCars));//活动车型列表
				bundle.putInt("selectedPosition",100);
				IntentHelper.startActivityForResultWithBundle(this, ActivityAllModelsActivity.class, bundle, 100 );
			}else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			
			break;
		case R.id.btn_chat:  // 发起聊天
			 if(app.isLoggedIn()){//如果用户已经登录
				 clickUtil.filter(v);
					Intent it = new Intent(this,ChatActivity.class);
					it.putExtra("userId", activityDetails.uId);
					// The chat partner's id, nickname and avatar come from the loaded activity and
					// are saved locally before ChatActivity opens with that same id as "userId".
					UserBean user = new UserBean();
					user.uId = activityDetails.uId;//聊天对象的 id
					user.nickName = activityDetails.name;//聊天对象的 昵称
					user.avatar = activityDetails.photo;//聊天对象的  头像
					user.saveUser(user);//保存聊天用户在本地使用
					ChatManager.getInstance().checkChatState();//检测聊天的状态
					startActivity(it);
			 }else {
				 IntentHelper.startActivity(this, LoginActivity.class);
			 }

			break;
		case R.id.btn_enroll: // 报名
			clickUtil.filter(v);
			if(app.isLoggedIn()){
				// An empty applyState means not enrolled, so a tap enrols; "0" cancels the pending
				// enrolment; "1" (approved) does nothing here, and showActivityDetails disables
				// the button for that state.
				if(StringChecks.isEmpty(activityDetails.applyState)){  
					enrollActivity();
				}else if("0".equals(activityDetails.applyState)){//applyState  报名状态    0:报名中   1:已通过 
					cancelEnrollment();
				}
			}else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		case R.id.btn_look: //浏览
			clickUtil.filter(v);
			bundle.clear();
			// Passes the id read from the launching intent, not the one in the loaded details.
			bundle.putString("activityId",activityId);  //将请求回来的活动id  给下一个页面
			IntentHelper.startActivityWithBundle(this, ActivityReleaseUserActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks, so no new messages are sent to autoScrollHandler once the activity
		// is destroyed.
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}
	
	/**
	 * Created on the main thread in initViews, so its messages are handled there and the page
	 * change runs on the UI thread. It reaches the activity through a WeakReference, so the
	 * handler itself does not keep the activity reachable.
	 */
	private class AutoScrollHandler extends Handler {//图片滚动监听事件

		private WeakReference<ActivityDetailsActivity> activityRef;
		
		public AutoScrollHandler(ActivityDetailsActivity activity) {
			this.activityRef = new WeakReference<ActivityDetailsActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ActivityDetailsActivity activity = this.activityRef.get();
			super.handleMessage(msg);
			// Checks the touch state again, because a touch may have begun between the scheduler
			// tick and this message. It advances pager only; pager's onPageSelected then moves the
			// checked dot and sets autoScrollIndex to the new page.
			if (!activity.touching && System.currentTimeMillis() - activity.lastTouchTime > 5000) {
				activity.autoScrollIndex++;
				activity.pager.setCurrentItem(activity.autoScrollIndex);
			}
		}
	}

	private void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// Ticks every 5 seconds after a 5 second delay. This thread only checks the touch state; the
		// index bump and page change are posted to the main thread. lastTouchTime starts at 0, so the first tick
		// advances unless a touch is in progress. For example, after a release at t, the tick at
		// t+3s is skipped and the tick at t+8s advances.
		scheduler.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				if (!touching && System.currentTimeMillis() - lastTouchTime > 5000) {
					autoScrollHandler.sendEmptyMessage(0);
				}
			}
		}, 5, 5, TimeUnit.SECONDS);
	}
	
	/**
	 *   加载活动详情
	 */
	private void loadActivityDetails() {
		// Without a network it only shows a toast, and the previous content and loading view stay
		// as they are.
		if (!NetUtil.isNetworkAvailable(this)) {
			this.showToastRes(R.string.network_is_not_available);
			return;
		}
		
		String lon = AppPreferences.getInstance(getApplicationContext()).getLongitude();//经度
		String lat = AppPreferences.getInstance(getApplicationContext()).getLatitude();//纬度
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A logged-out viewer sends an empty uId rather than leaving the key out.
		if(app.isLoggedIn()){
			params.put("uId", app.getUserInfo().uId); //登录用户Id :uId
		}else{
			params.put("uId", "");
		}
		params.put("activityId", activityId);//活动id :activityId
		// The type is fixed to "0" here, as it is in enrollActivity.
		params.put("type", "0");
		params.put("lon", lon);//经度
		params.put("lat", lat);//纬度
		addRequestToRequestQueue(RequestFactory.getInstance().buildRequest(params, new ActivityDetailsParser(), ServerInterfaceDefinition.OPT_GET_ACTIVITY_DETAILS),new RequestTask.ResultCallback<ActivityDetailsResponse>() {

			@Override
			public void onResult(ActivityDetailsResponse result, String errMsg) {
				// Hidden on every response, failures included.
				loadingLayout.setVisibility(View.GONE);
				if (result != null) {
					// Code 0 is success. Any other code, or a null result, is only logged at level
					// 4 and the screen keeps its previous state.
					if (result.code == 0) {
						
						activityDetails = result.activityDetailsBean;
						showActivityDetails(activityDetails);//活动详情
						
					} else {
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_code)+result.code);
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_msg)+result.msg);
					}
				} else {
					FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
		 
	}
	
	/**
	 * Rebuilds the whole screen from bean. Because it runs after every resume, it first empties
	 * the carousel list, the dot views and the dot row, and later the car list, so nothing left
	 * from the previous call is added twice.
	 */
	private void showActivityDetails(ActivityDetailsBean bean) {
		carouselItems.clear();
		dotViews.clear();
		dotsLayout.removeAllViews();
		// 头像
		if ("0".equals(bean.type)) {// type 0是 普通 1是官方
			headerView.setUsername(bean.uId);//用户id
			headerView.loadImage(bean.photo, R.drawable.default_header_icon);//用户头像
		} else if ("1".equals(bean.type)) {
			headerView.setIsClick(false);
			headerView.setResImage(R.drawable.logo);
		}
		
		// 昵称
		usernameView.setText(bean.name); //用户名
		
		// 官方用户
		if ("0".equals(bean.type)) {
			typeIcon.setVisibility(View.GONE);
		} else if ("1".equals(bean.type)) {
			typeIcon.setVisibility(View.VISIBLE);
		}
		
		// 性别
		if ("0".equals(bean.sex)) {
			sexIcon.setImageResource(R.drawable.man);
		} else if ("1".equals(bean.sex)) {
			sexIcon.setImageResource(R.drawable.female);
		}
		
		// 距离
		if (StringChecks.isEmpty(bean.length)) {
			
			// A missing or empty distance is shown as "0".
			distanceView.setText(0+"");
			
		} else {
			distanceView.setText(bean.length);
		}
		
		// 支付方式
		if ("0".equals(bean.costState)) {
			// costState "0", "1" and "2" pick the three payment texts; any other value leaves the
			// previous text.
			payTypeView.setText("我买单");
		} else if ("1".equals(bean.costState)) {
			payTypeView.setText("你请客");
		} else if ("2".equals(bean.costState)) {
			payTypeView.setText("AA");
		}
		
		// 活动标题
		activeTitleView.setText(bean.title);
		
		// 提车 约车 车辆
		if ("0".equals(bean.carState)) {
			// carState "1" has a different wording for type "1" activities; values other than "0"
			// to "2" leave the text unchanged.
			carStateView.setText("求搭车");
		} else if ("1".equals(bean.carState)) {
			if ("1".equals(bean.type)) {
				carStateView.setText("提供车");
			} else {
				carStateView.setText("我有车");
			}
		} else if ("2".equals(bean.carState)) {
			carStateView.setText("车    辆");
		}
		
		// 车辆品牌
		carListLayout.removeAllViews();
		// Logged-in layout: type "0" lists every car and has an owner view, while type "1" lists
		// at most two cars.
		if(app.isLoggedIn()){
			if("0".equals(bean.type)){//提车
				  // Each car type name becomes one row, and the search-by-model button stays
				  // hidden for this type whatever the count.
				  if(!StringChecks.isListEmpty(bean.activityCars)){//提车品牌列表
					  for (int i = 0; i < bean.activityCars.size(); i++) {
						  
						carButtonLayout.setVisibility(View.GONE);
						  
						LinearLayout carListItemLayout = new LinearLayout(this);
						carListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
						carListItemLayout.setGravity(Gravity.CENTER_VERTICAL);
		
						TextView carListItem = new TextView(this);//品牌   型号
						carListItem.setText(bean.activityCars.get(i).cartTypeName);
						carListItem.setTextColor(getResources().getColor(R.color.mm_font_black));
						carListItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
						carListItemLayout.addView(carListItem);
						
						carListLayout.addView(carListItemLayout);
					}
				} else {//品牌列表
					// An empty or missing car list shows a single placeholder row.
					TextView carItem = new TextView(this);
					carItem.setText("无所谓    有车就行");
					carItem.setTextColor(getResources().getColor(R.color.mm_font_black));
					carItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
					carListLayout.addView(carItem);
				}
				carButtonLayout.setVisibility(View.GONE);
				
				// 提车内容
				secondPagerContainer.setVisibility(View.GONE);
				secondPager.setVisibility(View.GONE);
				pagerContainer.setVisibility(View.GONE);
				if (StringChecks.isListEmpty(bean.activityImages)) {//如果没有图片 就只显示内容
					contentLayout.setVisibility(View.GONE);//活动说明 区域
					pagerContainer.setVisibility(View.GONE);//提车的图片区域
					detailContentLayout.setVisibility(View.VISIBLE);//具体内容区域
					detailContentView.setText(bean.content);//具体内容的内容
				} else {//否则 显示图片和 活动说明（活动的具体内容）
					contentLayout.setVisibility(View.VISIBLE);//活动说明
					contentView.setText(bean.content);//具体内容
					pagerContainer.setVisibility(View.VISIBLE);//提车的图片区域
					pager.setVisibility(View.VISIBLE);//提车的图片区域
					detailContentLayout.setVisibility(View.GONE);
				}
				
				// 我发布的活动
				if(app.getUserInfo().uId.equals(bean.uId)){
					topDetailsLayout.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
					
					topicTitleView.setTextColor(getResources().getColor(R.color.mm_font_yellow));
					topicTitleView.setText(bean.title);
					topicTitleView.setVisibility(View.VISIBLE);
					
					otherLayout.setVisibility(View.GONE);
				} else {
					topDetailsLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
					
					topicTitleView.setVisibility(View.GONE);
					
					otherLayout.setVisibility(View.VISIBLE);
					
					// 报名按钮状态
					if (StringChecks.isEmpty(bean.applyState)) {
						enrollButton.setText("我想报名");
						enrollButton.setBackgroundResource(R.color.mm_click);
					} else if ("0".equals(bean.applyState)) {
						enrollButton.setText("取消报名");
						enrollButton.setBackgroundResource(R.color.mm_click);
					} else if ("1".equals(bean.applyState)) {
						enrollButton.setEnabled(false);
						enrollButton.setText("已通过");
						enrollButton.setBackgroundResource(R.color.mm_noclick);
					}
				}
			} else if("1".equals(bean.type)){//和车
				// 活动详情
				contentLayout.setVisibility(View.GONE);
				pagerContainer.setVisibility(View.GONE);
				detailContentLayout.setVisibility(View.VISIBLE);//活动具体内容
				detailContentView.setText(bean.content);//内容
				
				// 提车图片
				secondPagerContainer.setVisibility(View.VISIBLE);
				secondPager.setVisibility(View.VISIBLE);
				carStateView.setText("提供车");  
				topDetailsLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
					
				topicTitleView.setVisibility(View.VISIBLE);
				topicTitleView.setTextColor(getResources().getColor(R.color.mm_font_black));
				topicTitleView.setText("#"+bean.title+"#");
				lineLayout.setVisibility(View.GONE);
				carButtonLayout.setVisibility(View.GONE);
				
				// 车辆品牌
				if(!StringChecks.isListEmpty(bean.activityCars)){
					// At most two car names are shown. With more than two, the search-by-model
					// button appears to open the full list; for example, four cars show the first
					// two plus the button.
					if(bean.activityCars.size()<=2){
						for (int i = 0; i < bean.activityCars.size(); i++) {
							carButtonLayout.setVisibility(View.GONE);
							LinearLayout carListItemLayout = new LinearLayout(this);
							carListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
							carListItemLayout.setGravity(Gravity.CENTER_VERTICAL);
							TextView carListItem = new TextView(this);
							carListItem.setText(bean.activityCars.get(i).cartTypeName);
							carListItem.setTextColor(getResources().getColor(R.color.mm_font_black));
							carListItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
							carListItemLayout.addView(carListItem);
							carListLayout.addView(carListItemLayout);
						}
					}else if(bean.activityCars.size()>2){
						for (int i = 0; i < 2; i++) {
							carButtonLayout.setVisibility(View.VISIBLE);
							LinearLayout carListItemLayout = new LinearLayout(this);
							carListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
							carListItemLayout.setGravity(Gravity.CENTER_VERTICAL);
							TextView carListItem = new TextView(this);
							carListItem.setText(bean.activityCars.get(i).cartTypeName);
							carListItem.setTextColor(getResources().getColor(R.color.mm_font_black));
							carListItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
							carListItemLayout.addView(carListItem);
							carListLayout.addView(carListItemLayout);
						}
					}
				}else{
					TextView carItem = new TextView(this);
					carItem.setText("无所谓    有车就行");
					carItem.setTextColor(getResources().getColor(R.color.mm_font_black));
					carItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
					carListLayout.addView(carItem);
				}
				
				// 报名按钮状态
				if (StringChecks.isEmpty(bean.applyState)) {
					enrollButton.setText("我想报名");
					enrollButton.setBackgroundResource(R.color.mm_click);
				} else if ("0".equals(bean.applyState)) {
					enrollButton.setText("取消报名");
					enrollButton.setBackgroundResource(R.color.mm_click);
				} else if ("1".equals(bean.applyState)) {
					enrollButton.setEnabled(false);
					enrollButton.setText("已通过");
					enrollButton.setBackgroundResource(R.color.mm_noclick);
				}
			}
		} else{//未登录
				// Logged-out layout: it mirrors the logged-in branches without the owner check,
				// and afterwards sets the header, car state, bottom area and enrol button for both
				// types.
				if("1".equals(bean.type)){//和车
					// 活动详情
					topDetailsLayout.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
					
					// 提车图片
					detailContentLayout.setVisibility(View.VISIBLE);//活动具体内容
					detailContentView.setText(bean.content);//内容
					secondPagerContainer.setVisibility(View.VISIBLE);
					secondPager.setVisibility(View.VISIBLE);
					carStateView.setText("提供车");  
					
					topicTitleView.setVisibility(View.VISIBLE);
					topicTitleView.setTextColor(getResources().getColor(R.color.mm_font_black));
					topicTitleView.setText("#"+bean.title+"#");
					lineLayout.setVisibility(View.GONE);
					carButtonLayout.setVisibility(View.GONE);
					
					// 车辆品牌
					if(!StringChecks.isListEmpty(bean.activityCars)){
						if(bean.activityCars.size()<=2){
						for (int i = 0; i < bean.activityCars.size(); i++) {
							carButtonLayout.setVisibility(View.GONE);
							LinearLayout carListItemLayout = new LinearLayout(this);
							carListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
							carListItemLayout.setGravity(Gravity.CENTER_VERTICAL);
							TextView carListItem = new TextView(this);
							carListItem.setText(bean.activityCars.get(i).cartTypeName);
							carListItem.setTextColor(getResources().getColor(R.color.mm_font_black));
							carListItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
							carListItemLayout.addView(carListItem);
							carListLayout.addView(carListItemLayout);
							}
						}else if(bean.activityCars.size()>2){
							for (int i = 0; i < 2; i++) {
								carButtonLayout.setVisibility(View.VISIBLE);
								LinearLayout carListItemLayout = new LinearLayout(this);
								carListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
								carListItemLayout.setGravity(Gravity.CENTER_VERTICAL);
								TextView carListItem = new TextView(this);
								carListItem.setText(bean.activityCars.get(i).cartTypeName);
								carListItem.setTextColor(getResources().getColor(R.color.mm_font_black));
								carListItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
								carListItemLayout.addView(carListItem);
								carListLayout.addView(carListItemLayout);
							}
						}
					}else{
						TextView carItem = new TextView(this);
						carItem.setText("无所谓    有车就行");
						carItem.setTextColor(getResources().getColor(R.color.mm_font_black));
						carItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
						carListLayout.addView(carItem);
					}
						
				}else if("0".equals(bean.type)){//提车
					  if(!StringChecks.isListEmpty(bean.activityCars)){
						  for (int i = 0; i < bean.activityCars.size(); i++) {
							  carButtonLayout.setVisibility(View.GONE);
								LinearLayout carListItemLayout = new LinearLayout(this);
								carListItemLayout.setOrientation(LinearLayout.HORIZONTAL);
								carListItemLayout.setGravity(Gravity.CENTER_VERTICAL);
								
								TextView carListItem = new TextView(this);  
								carListItem.setText(bean.activityCars.get(i).cartTypeName);
								carListItem.setTextColor(getResources().getColor(R.color.mm_font_black));
								carListItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
								carListItemLayout.addView(carListItem);
								
								carListLayout.addView(carListItemLayout);
						  }
					} else {
						TextView carItem = new TextView(this);
						carItem.setText("无所谓    有车就行");
						carItem.setTextColor(getResources().getColor(R.color.mm_font_black));
						carItem.setTextSize(ScreenUtil.pxToSp(this, getResources().getDimension(R.dimen.font3)));
						carListLayout.addView(carItem);
					}
					carButtonLayout.setVisibility(View.GONE);
					
					// 提车内容
					secondPagerContainer.setVisibility(View.GONE);
					secondPager.setVisibility(View.GONE);
					pagerContainer.setVisibility(View.GONE);
					if (StringChecks.isListEmpty(bean.activityImages)) {//如果没有图片 就只显示内容
						contentLayout.setVisibility(View.GONE);
						pagerContainer.setVisibility(View.GONE);
						detailContentLayout.setVisibility(View.VISIBLE);
						detailContentView.setText(bean.content);
					} else {
						contentLayout.setVisibility(View.VISIBLE);
						contentView.setText(bean.content);
						pagerContainer.setVisibility(View.VISIBLE);
						pager.setVisibility(View.VISIBLE);
						detailContentLayout.setVisibility(View.GONE);
					}
				}
				// This runs after both type branches and shows the header and divider, except for a
				// type "1" activity, which keeps them hidden.
				if (!"1".equals(bean.type)) {
					topDetailsLayout.setVisibility(View.VISIBLE);
					lineView.setVisibility(View.VISIBLE);
				}
				//显示车辆状态
				if ("0".equals(bean.carState)) {
					carStateView.setText("求搭车");
				} else if ("1".equals(bean.carState)) {
					if ("1".equals(bean.type)) {
						carStateView.setText("提供车");
					} else {
						carStateView.setText("我有车");
					}
				} else if ("2".equals(bean.carState)) {
					carStateView.setText("车    辆");
				}
				//显示 发布活动或者提供车  底部的相应按钮等内容布局
				otherLayout.setVisibility(View.VISIBLE);
				
				// 报名按钮状态
				if (StringChecks.isEmpty(bean.applyState)) {
					enrollButton.setText("我想报名");
					enrollButton.setBackgroundResource(R.color.mm_click);
				} else if ("0".equals(bean.applyState)) {
					enrollButton.setText("取消报名");
					enrollButton.setBackgroundResource(R.color.mm_click);
				} else if ("1".equals(bean.applyState)) {
					enrollButton.setEnabled(false);
					enrollButton.setText("已通过");
					enrollButton.setBackgroundResource(R.color.mm_noclick);
				}
		}
		
		
		// 活动时间
		timeView.setText(bean.activityTime);//时间
		
		// 目的地
		destinationView.setText(bean.destination);
		
		// 集合地址
		venueView.setText(bean.venue);
		
		// 活动对象   0:不限    1:女生     2:男生
		switch (Integer.valueOf(bean.isLimit)) {
		case 0: //不限
			limitView.setText("不限");
			break;
		case 1:
			limitView.setText("限女生");
			break;
		case 2:
			limitView.setText("限男生");
			break;
		default:
			break;
		}
		// 活动人数
		peopleNumView.setText(bean.peoplenum);
		
		// 动态banner
		if (!StringChecks.isListEmpty(bean.activityImages)) {//如果有图片
			for (int i = 0; i < bean.activityImages.size(); i++) {
				CarouselBean banner = new CarouselBean();
				banner.image = bean.activityImages.get(i).activityImage;
				carouselItems.add(banner);
			}
			// dots
			for (int i = 0; i < carouselItems.size(); i++) {
				ImageView imageView = new ImageView(this);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.radio_checked);
				} else {
					imageView.setBackgroundResource(R.drawable.radio_unchecked);
				}
				imageView.setLayoutParams(dotLayoutParams);
				dotViews.add(imageView);
				dotsLayout.addView(imageView);
			}
			
			bannerAdapter.setCarouselList(carouselItems);
			pager.setAdapter(bannerAdapter);
			secondPager.setAdapter(bannerAdapter);  
			bannerAdapter.notifyDataSetChanged();  
			pagerContainer.setFocusable(false);
			secondPagerContainer.setFocusable(false);
		} else {
			pagerContainer.setVisibility(View.GONE);
			secondPagerContainer.setVisibility(View.GONE);
		}
		
		// 状态
		if ("0".equals(bean.state)) {
			finishImage.setVisibility(View.GONE);
		} else if ("1".equals(bean.state)) {
			finishImage.setImageResource(R.drawable.finish);
			finishImage.setVisibility(View.VISIBLE);
		} else if ("2".equals(bean.state)) {
			finishImage.setImageResource(R.drawable.finish);
			finishImage.setVisibility(View.VISIBLE);
		}
		
		// 浏览数和报名数
		viewCountView.setText(bean.lookNum);
		registrationCountView.setText(bean.applyNum);
		
		// 滚动至顶
		scrollView.smoothScrollTo(0, 0);  
	}
	
	/**
	 *   报名活动
	 */
	private void enrollActivity() {
		if (!NetUtil.isNetworkAvailable(this)) {
			this.showToastRes(R.string.network_is_not_available);
			return;
		}
		
		// Sends the viewer's uId, the id from the intent and type "0"; onClickEvent only calls
		// this for logged-in users with an empty applyState.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", app.getUserInfo().uId); //用户id  :uId
		params.put("activityId", activityId);//活动id :activityId
		params.put("type", "0");
		addRequestToRequestQueue(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_ADD_ENROLL_ACTIVITY), new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String errMsg) {
				if (result != null) {
					if (result.code == 0) {
						showToast(result.msg);
						// Setting applyState locally makes the next tap call cancelEnrollment
						// without a refetch; the counts on screen change only at the next load.
						activityDetails.applyState = "0";
						enrollButton.setText("取消报名");
						enrollButton.setBackgroundResource(R.color.mm_click);
					} else {
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_code)+result.code);
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_msg)+result.msg);
					}
				} else {
					FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 *   取消活动报名
	 */
	private void cancelEnrollment() {
		if (!NetUtil.isNetworkAvailable(this)) {
			this.showToastRes(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", app.getUserInfo().uId);
		params.put("activityId", activityId);
		// Unlike enrollActivity, no type parameter is sent.
		addRequestToRequestQueue(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_DELETE_ENROLL_ACTIVITY), new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String errMsg) {
				if (result != null) {
					if (result.code == 0) {
						showToast(result.msg);
						// Resetting applyState to empty makes the next tap call enrollActivity
						// again.
						activityDetails.applyState = "";
						enrollButton.setText("我想报名");
						enrollButton.setBackgroundResource(R.color.mm_click);
					} else {
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_code)+result.code);
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_msg)+result.msg);
					}
				} else {
					FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 *   取消 活动
	 */
	private void cancelActivity() {
		if (!NetUtil.isNetworkAvailable(this)) {
			this.showToastRes(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", app.getUserInfo().uId);
		params.put("activityId", activityId);
		addRequestToRequestQueue(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_CANCEL_ACTIVE), new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String errMsg) {
				if (result != null) {
					if (result.code == 0) {
						// Success only shows the server message; activityDetails and the screen
						// stay as they are until the next resume reloads them.
						showToast(result.msg);
					} else {
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_code)+result.code);
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_msg)+result.msg);
					}
				} else {
					FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 *    加载 浏览 该活动的  用户
	 */
	private void loadLookUsers() {
		if (!NetUtil.isNetworkAvailable(this)) {
			this.showToastRes(R.string.network_is_not_available);
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("activityId", activityId);//活动Id    :activityId
		// Only the activity id is sent, so the viewer list does not depend on who is logged in.
		addRequestToRequestQueue(RequestFactory.getInstance().buildRequest(params, new ActivityDetailsLookParser(), ServerInterfaceDefinition.OPT_GET_LOOK_ACTIVE), new RequestTask.ResultCallback<ActivityDetailsLookResponse>() {

			@Override
			public void onResult(ActivityDetailsLookResponse result, String errMsg) {
				if (result != null) {
					if (result.code == 0) {
						lookBeans = result.activityDetailsLookBeans;//获取 用户列表数据
						
						// The adapter is set on the grid again after each successful response,
						// then notified.
						lookAdapter.setLooks(lookBeans); 
						whoSeeGrid.setAdapter(lookAdapter);
						lookAdapter.notifyDataSetChanged();
					} else {
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_code)+result.code);
						FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_msg)+result.msg);
					}
				} else {
					FileLogger.log("ActivityDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
			
		});
	}
	
	/**
	 *   车型名字
	 * @param list
	 * @return
	 */
	private ArrayList<String> getCarTypeNames(List<ActivityCars> list) {
		// Reuses one list field: each call drops the previous names, so every returned list is the
		// same object. For example, cars A and B give ["A", "B"].
		carTypeNames.clear();
		for(ActivityCars car : list){
			carTypeNames.add(car.cartTypeName);//提车 车型  品牌等
		}
		return carTypeNames;
	}
	
}
