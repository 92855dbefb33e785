/*
 * Shows the details of one discounted car, identified by the "carspecialId" string that arrives in
 * the "bundle" extra of the starting intent. The base activity's lifecycle hooks run in order:
 * setContentView, creating collections and adapters, injecting and wiring views, then
 * startLoading, which fetches the details once over the network and fills the views from the
 * response. A single-thread scheduler ticks every five seconds and posts a message to a handler
 * that holds the activity weakly; the handler advances the image carousel on the UI thread. The
 * touch listener and the page listener share the touch timestamp, touch flag and page counters
 * with that timer. The click handlers read the loaded details bean, and most of them send users
 * who are not logged in to the login screen.
 */
package com.zendemex.client.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.DialogButtonListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.common.views.TitleView.TitleRightListener;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask.ResultCallback;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.zenteren.activity.AddZenteRenActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.search.adapter.ActivityCarDetailsAdapter;
import com.zendemex.client.shop.adapter.BuyCarUserAdapter;
import com.zendemex.client.shop.adapter.BuyCarUserAdapter.UserClickListener;
import com.zendemex.client.shop.bean.BuyCarUserBean;
import com.zendemex.client.shop.bean.CarDetailsBean;
import com.zendemex.client.shop.response.CarDetailsResponse;
import com.zendemex.client.privitro.bean.PayCashierBean;
import com.zendemex.client.privitro.response.PayCashierResponse;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;
import com.zendemex.client.util.DecimalMath;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.SubViewPager;
import com.zendemex.client.widget.SubViewPager.OnSimpleClickListener;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zendemex.client.widget.xgridview.XGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import location.AppPreferences;
import map.MapNavigator;
import shop.CarDetailsParser;
import privitro.PayCashierParser;

/**
 * 车辆详情界面
 */
public class CarDetailsActivity extends BaseActivity {	

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.rl_subview_pager)
	private RelativeLayout subViewPagerLayout;
	@ViewInject(R.id.subViewPager)
	private SubViewPager subViewPager;
	@ViewInject(R.id.ll_dots)
	private LinearLayout dotsLayout;
	/**
	 * One LayoutParams object is shared by every carousel dot, giving each dot a right and bottom
	 * margin of 10 px.
	 */
	private LayoutParams itemLayoutParams;
	/**
	 * Holds one dot per carousel image, in image order, filled once the details arrive; pages are
	 * mapped to dots by taking the page index modulo this list's size.
	 */
	private ArrayList<View> dotViews;
	/**
	 * Last page reported by the pager listener, used there to uncheck the previous dot.
	 */
	private int selectedPage;// 选中的页数
	private List<CarouselBean> carouselImages;// 轮播图list
	private BannerPagerAdapter bannerAdapter;// 轮播图adapter
	private ScheduledExecutorService scheduler;
	private WeakHandler handler;
	/**
	 * Page the timer moves to next; it follows manual swipes because the page listener also writes
	 * it.
	 */
	private int autoScrollPage = 0;
	/**
	 * Volatile because the scheduler thread reads it while the touch listener writes it on the UI
	 * thread.
	 */
	private volatile long lastTouchTime;// 最后一次点击图片的时间，用于自动滚动轮播
	/**
	 * True while a finger is on the carousel; both the scheduler tick and the handler skip
	 * auto-scrolling while it is set.
	 */
	private volatile boolean userTouching;// 是否正在点击
	/**
	 * Reference point for move deltas; it moves forward only while the gesture counts as
	 * horizontal.
	 */
	private float touchDownX;// 按下时x坐标
	private float touchDownY;// 按下时y坐标
	/**
	 * Running sums of move distances, reset on each ACTION_DOWN, compared to decide the scroll
	 * direction.
	 */
	private float totalDeltaX;// x轴上的移动距离
	private float totalDeltaY;// y轴上的移动距离
	private boolean horizontalScroll;// 水平滑动
	// 车辆信息
	@ViewInject(R.id.car_name)
	private TextView carNameText;// 名称
	@ViewInject(R.id.tv_car_type)
	private TextView carTypeText;// 车型描述
	@ViewInject(R.id.tv_sales_volume)
	private TextView salesVolumeText;// 销量
	@ViewInject(R.id.tv_surplus)
	private TextView surplusText;// 剩余库存
	@ViewInject(R.id.tv_mm_price)
	private TextView mmPriceText;// 买买价
	@ViewInject(R.id.tv_mm_province)
	private TextView mmProvinceText;// 买买省
	@ViewInject(R.id.tv_guide_price)
	private TextView guidePriceText;// 市场价
	@ViewInject(R.id.tv_deposit)
	private TextView depositText;// 定金
	@ViewInject(R.id.btn_deposit)
	private Button depositButton;// 定金按钮
	@ViewInject(R.id.tv_shop_name)
	private TextView shopNameText;// 商家名称
	@ViewInject(R.id.tv_shop_address)
	private TextView shopAddressText;// 商家地址
	@ViewInject(R.id.ly_shop)
	private LinearLayout shopLayout;// 商家布局
	// 车辆规格
	@ViewInject(R.id.img_Models)
	private NetWorkImageView carImage;// 图片
	@ViewInject(R.id.tv_car_name)
	private TextView carTitleText;// 名称
	@ViewInject(R.id.tv_car_explain)
	private TextView carExplainText;// 规格说明
	// 联系方式
	@ViewInject(R.id.ly_telephone)
	private LinearLayout telephoneLayout;// 打电话布局
	@ViewInject(R.id.ly_private_chat)
	private LinearLayout privateChatLayout;// 私聊布局
	// 体验
	@ViewInject(R.id.rl_test_drive)
	private RelativeLayout testDriveLayout;// 试乘试驾
	@ViewInject(R.id.rl_city_parity)
	private RelativeLayout cityParityLayout;// 全城比价
	@ViewInject(R.id.rl_search_location)
	private RelativeLayout searchLocationLayout;// 查看地图
	// 谁在看与评分
	@ViewInject(R.id.gv_whosee)
	private XGridView whoSeeGrid;// 谁在看
	@ViewInject(R.id.rl_see)
	private RelativeLayout seeLayout;// 去围观
	@ViewInject(R.id.tv_see)
	private TextView seeText;// 评分
	// 商家信息
	@ViewInject(R.id.header_view)
	private HeaderView headerView;// 用户头像
	@ViewInject(R.id.tv_username)
	private TextView usernameText;// 用户名
	@ViewInject(R.id.tv_commentNum)
	private TextView commentNumText;// 评价分数
	@ViewInject(R.id.tv_instruction)
	private TextView instructionText;// 用户签名

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;// 第一次加载中

	/**
	 * Stays null until a load succeeds, which is why the click handlers check it before reading
	 * any field.
	 */
	private CarDetailsBean detailsBean;// 车辆详情
	private ActivityCarDetailsAdapter carDetailsAdapter;// 谁在看adapter
	private BuyCarUserAdapter buyCarUserAdapter;
	/**
	 * Viewer entries built from the response's uIds and shared with the grid adapter.
	 */
	private List<BuyCarUserBean> buyUserList;
	@ViewInject(R.id.tv_browse)
	private TextView browseText;// 去浏览
	private PayCashierBean payCashierBean;
	/**
	 * Id read from the intent and sent with the details request.
	 */
	private String carSpecialId;// 车辆特价Id

	@Override
	public void initContentView() {

		setContentView(R.layout.activity_vehicle_details);
	}

	@Override
	public void initData() {

		// 从外界接收车辆特价的id
		Intent intent = getIntent();
		// Requires the caller to put a "bundle" extra containing "carspecialId"; without the extra
		// the bundle is null and the next call throws.
		Bundle bundle = intent.getBundleExtra("bundle");
		carSpecialId = bundle.getString("carspecialId");

		carouselImages = new ArrayList<CarouselBean>();
		buyUserList = new ArrayList<BuyCarUserBean>();
		bannerAdapter = new BannerPagerAdapter();
		carDetailsAdapter = new ActivityCarDetailsAdapter(this);
		itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		itemLayoutParams.setMargins(0, 0, 10, 10);
		// The handler must exist before startAutoScroll, because the scheduler tick posts to it.
		handler = new WeakHandler(this);
		buyCarUserAdapter = new BuyCarUserAdapter(this);
		dotViews = new ArrayList<View>();
	}

	@Override
	public void initViews() {

		// Fills every @ViewInject field, so it has to run before any of those fields is used
		// below.
		ViewUtils.inject(this);
		titleView.setTitle(R.string.car_vehicle_title);
		titleView.setTitleLeft(true);
		titleView.setTitleRight(true);
		titleView.setRightIcon(R.drawable.activity_house_dark);
		titleView.setOnTitleRightListener(new TitleRightListener() {

			@Override
			public void onRightClick() {

				// Walks the shared activity list from the newest entry down and finishes each one
				// except index 0, which is kept.
				for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
					SoftApplication.activities.get(i).finish();
				}
			}
		});
		// 打电话
		telephoneLayout.setOnClickListener(this);
		// 私聊
		privateChatLayout.setOnClickListener(this);
		// 商家
		shopLayout.setOnClickListener(this);
		// 缴纳定金
		depositButton.setOnClickListener(this);
		// 试驾
		testDriveLayout.setOnClickListener(this);
		// 全城比价
		cityParityLayout.setOnClickListener(this);
		// 查看地图
		searchLocationLayout.setOnClickListener(this);
		// 去围观
		seeLayout.setOnClickListener(this);
		// 评分去浏览
		seeText.setOnClickListener(this);
		// Sizes the carousel to a 16:9 box from the screen width; integer division truncates
		// first, so a 1080 px width gives 1080/16 = 67, then 67*9 = 603 px.
		subViewPagerLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(this)/16*9;
		// The spec thumbnail is a quarter of the screen wide; for 1080 px that is 270 px wide and
		// 270*9/16 = 151 px high.
		carImage.getLayoutParams().width = ScreenUtil.getScreenWidth(this)/4;
		carImage.getLayoutParams().height = (ScreenUtil.getScreenWidth(this)/4)*9/16;
		subViewPager.setOnSimpleClickListener(new OnSimpleClickListener() {

			@Override
			public void onSimpleClick(int position) {
			}
		});
		subViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// 改变dot
				dotViews.get(position % dotViews.size()).setBackgroundResource(
						R.drawable.radio_checked);
				dotViews.get(selectedPage % dotViews.size()).setBackgroundResource(
						R.drawable.radio_unchecked);
				// Both counters take the new position, so auto-scroll continues from wherever the
				// user swiped to.
				selectedPage = position;
				autoScrollPage = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		subViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// The pager's gesture detector gets every event first so that single taps are
				// still recognised.
				subViewPager.getGestureDetector().onTouchEvent(event);
				float x = event.getRawX();
				float y = event.getRawY();
				switch (event.getAction()) {
				// A new gesture clears the accumulated deltas and sets the flag that pauses
				// auto-scroll.
				case MotionEvent.ACTION_DOWN:
					userTouching = true;
					totalDeltaX = totalDeltaY = 0;
					touchDownX = x;
					touchDownY = y;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Recording the release time starts the five-second quiet period before the
					// timer may scroll again.
					lastTouchTime = System.currentTimeMillis();
					userTouching = false;
					// 水平滑动时交还触摸事件
					if (horizontalScroll) {
						view.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// While the gesture counts as horizontal the reference point is moved each
					// time, so deltas are incremental; otherwise it stays at the last point, and
					// each move adds the whole distance from there again.
					float deltaX = Math.abs(x - touchDownX);
					float deltaY = Math.abs(y - touchDownY);
					totalDeltaX += deltaX;
					totalDeltaY += deltaY;
					// 水平滑动
					if (totalDeltaX > totalDeltaY || Math.abs(totalDeltaX - totalDeltaY) < 0.00001f) {
						horizontalScroll = true;
						touchDownX = x;
						touchDownY = y;
						// A horizontal drag stops the parent from taking the events so the pager
						// can page; a vertical drag lets the parent scroll.
						view.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						horizontalScroll = false;
						view.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				}
				// Returning false leaves the event to the pager's own handling.
				return false;
			}
		});
		// Guards against creating a second scheduler if views are set up again.
		if (null == scheduler) {
			startAutoScroll();
		}
		buyCarUserAdapter.setOnUserClickListener(new UserClickListener() {

			@Override
			public void onUserClick(BuyCarUserBean carUserBean) {
			}

		});
	}

	@Override
	public void startLoading() {

		// The loading layout is hidden again in each exit path of loadCarDetails: no network, or
		// any response.
		loadingLayout.setVisibility(View.VISIBLE);
		// 加載車輛
		loadCarDetails();
	}

	@Override
	public void onClickEvent(View view) {

		// One bundle is reused by every branch and cleared before it is filled.
		Bundle bundle = new Bundle();
		switch (view.getId()) {

		case R.id.rl_see:// 去围观

			// When logged in but the details are still missing, the click does nothing; when not
			// logged in, the login screen opens instead.
			if (app.isLoggedIn()) {

				if (null == detailsBean) break;
				bundle.clear();
				bundle.putString("sId",detailsBean.sId);
				bundle.putBoolean("needAgree",false);
				IntentHelper.startActivityWithBundle(CarDetailsActivity.this,PersonToShopActivity.class,bundle);
			} else {

				IntentHelper.startActivity(CarDetailsActivity.this,LoginActivity.class);
			}
			break;
		case R.id.tv_see:// 评分
			
			// Scoring, the shop page and the map do not check login; they need only the loaded
			// details.
			if (null == detailsBean) break;
			bundle.clear();
			bundle.putString("sId", detailsBean.sId);
			IntentHelper.startActivityWithBundle(CarDetailsActivity.this, ServiceScoreActivity.class, bundle);
			break;
		case R.id.rl_search_location:// 查看地图

			if (null == detailsBean) break;
			// Uses the shop coordinates from the response, not the device location sent with the
			// request.
			MapNavigator.navigate(this, detailsBean.lat, detailsBean.lon);
			break;
		case R.id.rl_test_drive:// 试乘试驾

			if (app.isLoggedIn()) {

				// Like every other button that reads the details, test drive and price comparison do
				// nothing until the details have loaded.
				if (null != detailsBean) {

					CarModelsContentBean carBean = new CarModelsContentBean();
					carBean.name = detailsBean.name;
					carBean.cartTypeId = detailsBean.cartTypeId;
					carBean.cartSubId = detailsBean.cartSubId;
					bundle.clear();
					bundle.putSerializable("key", carBean);
					IntentHelper.startActivityWithBundle(CarDetailsActivity.this,AddTestDriveActivity.class,bundle);
				}
			} else {

				IntentHelper.startActivity(CarDetailsActivity.this,LoginActivity.class);
			}
			break;
		case R.id.rl_city_parity:// 全城比价

			if (app.isLoggedIn()) {

				if (null != detailsBean) {

					// Price comparison needs two beans: the car type with image, description,
					// guide price and car id, and the model with name, type and sub-type ids.
					CarTypeContentBean carTypeContentBean = new CarTypeContentBean();
					carTypeContentBean.image = detailsBean.image;// 图片
					carTypeContentBean.content = detailsBean.title;// 车型描述
					carTypeContentBean.price = detailsBean.price;// 车辆指导价（新车价）
					carTypeContentBean.cartCarId = detailsBean.cartCarId;// 车型id
					CarModelsContentBean carModelsContentBean = new CarModelsContentBean();
					carModelsContentBean.image = detailsBean.image;
					carModelsContentBean.name = detailsBean.name;
					carModelsContentBean.cartTypeId = detailsBean.cartTypeId;
					carModelsContentBean.cartSubId = detailsBean.cartSubId;
					bundle.clear();
					// 车型
					bundle.putSerializable("key", carTypeContentBean);
					// 车模
					bundle.putSerializable("carModelsContentBean",carModelsContentBean);
					// The price count string from the details goes along as "num".
					bundle.putString("num", detailsBean.priceNum);
					IntentHelper.startActivityWithBundle(CarDetailsActivity.this,AddZenteRenActivity.class,bundle);
				}
			} else {

				IntentHelper.startActivity(CarDetailsActivity.this,LoginActivity.class);
			}
			break;
		case R.id.ly_telephone:// 打电话

			if (app.isLoggedIn()) {

				if (null == detailsBean) break;
				showCallDialog();
			} else {

				IntentHelper.startActivity(CarDetailsActivity.this,LoginActivity.class);
			}
			break;
		case R.id.ly_private_chat:// 私聊

			if (app.isLoggedIn()) {

				if (null == detailsBean) break;
				// The shop is stored as a chat user (id, name, avatar) and the chat connection is
				// opened before ChatActivity starts with the shop id.
				UserBean chatBean = new UserBean();
				chatBean.uId = detailsBean.sId;// 店铺id
				chatBean.nickName = detailsBean.myname;// 店铺名称
				chatBean.avatar = detailsBean.photo;// 店铺头像
				chatBean.saveUser(chatBean);
				bundle.clear();
				bundle.putString("userId",detailsBean.sId);// 店铺id
				ChatManager.getInstance().connect();
				IntentHelper.startActivityWithExtras(CarDetailsActivity.this,ChatActivity.class,bundle);
			} else {

				IntentHelper.startActivity(CarDetailsActivity.this,LoginActivity.class);
			}
			break;
		case R.id.ly_shop:// 商家

			if (null == detailsBean) break;
			bundle.clear();
			bundle.putString("sId", detailsBean.sId);
			IntentHelper.startActivityWithBundle(CarDetailsActivity.this,FourSShopActivity.class,bundle);
			break;
		case R.id.btn_deposit:// 缴纳定金

			if (app.isLoggedIn()) {

				if (null == detailsBean) break;
				// Deposit payment first creates an order on the server; navigation happens only in
				// its success callback.
				requestPayOrder();
			} else {

				IntentHelper.startActivity(CarDetailsActivity.this,LoginActivity.class);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Shutting the scheduler down stops further ticks once the activity is destroyed.
		if (null != scheduler) {
			scheduler.shutdown();// 关闭线程
		}
	}

	/**
	 * 定时切换轮播图
	 */
	private void startAutoScroll() {

		// Runs after the first 5 seconds and then every 5 seconds, measured from each start, on a
		// background thread.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {

				// This runs on the scheduler thread. It skips the tick while a finger is down or
				// within 5 seconds of the last touch. The page counter is increased by the handler
				// on the UI thread and never wrapped.
				if (!userTouching&& System.currentTimeMillis()- lastTouchTime > 5 * 1000L) {
					// 创建消息
					Message msg = new Message();
					// What 0 is the only code the handler reacts to.
					msg.what = 0;
					// 通知主UI线程
					handler.sendMessage(msg);
				}
			}
		}, 5, 5, TimeUnit.SECONDS);
	}

	/**
	 * Static, and reaching the activity through a WeakReference, so queued messages do not keep a
	 * destroyed activity alive.
	 */
	private static class WeakHandler extends Handler {

		WeakReference<CarDetailsActivity> activityRef;

		public WeakHandler(CarDetailsActivity activity) {

			activityRef = new WeakReference<CarDetailsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			// Returns null once the activity has been collected, and the message is then dropped.
			CarDetailsActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					// 滚动主界面图片
					if (!activity.userTouching&& System.currentTimeMillis()- activity.lastTouchTime > 5 * 1000L) {
						activity.autoScrollPage += 1;
						activity.subViewPager.setCurrentItem(activity.autoScrollPage);
					}
					break;
				}
			}
		}
	}

	/**
	 * 加载车辆详情
	 */
	private void loadCarDetails() {

		// Without a network it shows a toast, hides the loader and sends no request.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		// Guests send an empty user id; logged-in users send their own uId.
		String id = ""; // 用户id
		if (app.isLoggedIn()) {
			id = app.getUserInfo().uId;
		}
		// 经度
		String longitude = AppPreferences
				.getInstance(getApplicationContext()).getLongitude();
		// 纬度
		String latitude = AppPreferences.getInstance(getApplicationContext())
				.getLatitude();

		// 请求网络
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("lon", longitude);
		map.put("lat", latitude);
		map.put("uId", id);
		// The request also carries the stored longitude and latitude strings.
		map.put("carspecialId", carSpecialId);

		RequestData requestData = RequestFactory.getInstance().buildRequest(
				map, new CarDetailsParser(),
				ServerInterfaceDefinition.OPT_GET_CAR_DETAILS);
		// 执行异步任务加载车辆详情
		executeRequest(requestData,
				new ResultCallback<CarDetailsResponse>() {

					@Override
					public void onResult(CarDetailsResponse response, String error) {

						// The loader is hidden for success, error code and null response alike;
						// failures are only written to the file log.
						loadingLayout.setVisibility(View.GONE);
						if (null != response) {

							if (response.code == 0) {

								// From here on the click handlers may use the details.
								detailsBean = response.carDetailsBean;
								// 存储轮播图的小圆点
								for (int i = 0; i < detailsBean.images.size(); i++) {
									ImageView imageView = new ImageView(app);
									// 设置默认的圆点图标
									if (i == 0) {
										imageView.setBackgroundResource(R.drawable.radio_checked);
									} else {
										imageView.setBackgroundResource(R.drawable.radio_unchecked);
									}
									imageView.setLayoutParams(itemLayoutParams);
									dotViews.add(imageView);// 圆点加集合里
									dotsLayout.addView(imageView);// 把所有圆点添加到线性布局
								}
								// 轮播图
								if (!StringChecks.isListEmpty(detailsBean.images)) {

									carouselImages = detailsBean.images;
									bannerAdapter.setCarouselList(detailsBean.images);
									subViewPager.setAdapter(bannerAdapter);
									bannerAdapter.notifyDataSetChanged();
									if (detailsBean.images.size() <= 1) {
										userTouching = true;
									}
								}
								// 车辆信息
								// 谁在看
								for (int i = 0; i < detailsBean.uIds.size(); i++) {

									BuyCarUserBean shopUserBean = new BuyCarUserBean();
									shopUserBean.photo = detailsBean.uIds.get(i).photo;// 头像
									shopUserBean.uId = detailsBean.uIds.get(i).uId;// 用户id
									buyUserList.add(shopUserBean);
								}
								// 有人看
								if (StringChecks.isListEmpty(buyUserList)) {
									browseText.setVisibility(View.GONE);
								} else {
									browseText.setVisibility(View.VISIBLE);
								}
								carDetailsAdapter.setUserList(buyUserList);
								whoSeeGrid.setAdapter(carDetailsAdapter);
								carDetailsAdapter.notifyDataSetChanged();
								// 名称
								carNameText.setText(detailsBean.name);
								// 车辆描述
								carTypeText.setText(detailsBean.title);
								// 销量
								if (StringChecks.isEmpty(detailsBean.saleNum)) {
									salesVolumeText.setText("0辆");
								} else {
									salesVolumeText.setText(detailsBean.saleNum + "辆");
								}
								// 剩余库存
								if (StringChecks.isEmpty(detailsBean.num)) {
									surplusText.setText("0辆");
								} else {
									surplusText.setText(detailsBean.num + "辆");
								}
								// 买买价
								mmPriceText.setText(detailsBean.bareCar);
								// 市场价
								if (StringChecks.isEmpty(detailsBean.price)) {
									guidePriceText.setText("0万");
								} else {
									guidePriceText.setText(detailsBean.price + "万");
								}
								// 定金
								if (StringChecks.isEmpty(detailsBean.payment)) {
									depositText.setText("0元");
								} else {
									depositText.setText(detailsBean.payment + "元");
								}
								// 商家名称
								shopNameText.setText(detailsBean.getCarName);
								// 商家地址
								shopAddressText.setText(detailsBean.getCarAddress);
								// 评价分数
								if (StringChecks.isEmpty(detailsBean.commentNum)) {
									commentNumText.setText("0分");
								} else {
									commentNumText.setText(detailsBean.commentNum + "分");
								}
								// 用户名
								usernameText.setText(detailsBean.myname);
								// 签名
								instructionText.setText(detailsBean.instruction);
								headerView.setIsClick(false);
								headerView.setResImage(R.drawable.logo);
								headerView.loadImage(detailsBean.photo,
										R.drawable.default_header_icon);
								// 名称
								carTitleText.setText(detailsBean.name);
								// 规格说明
								carExplainText.setText(detailsBean.title);
								// 得到省的钱（市场价-买买价）
								Double d = 0d;
								if (!StringChecks.isEmpty(detailsBean.price)
										&& !StringChecks.isEmpty(detailsBean.bareCar)) {
									// The saving is the result of DecimalMath.subtract2 on the
									// guide price and the bare-car price; if it returns 2.3, the
									// label reads "省2.3万".
									d = DecimalMath.subtract2(
											Double.parseDouble(detailsBean.price),
											Double.parseDouble(detailsBean.bareCar));
								}
								// A zero or negative difference, as when the bare-car price is
								// above the guide price, is shown as "省0万".
								if (d <= 0) {
									mmProvinceText.setText("省0万");
								} else {
									mmProvinceText.setText("省" + d + "万");
								}
								// 图片
								carImage.loadImage(detailsBean.image,
										R.drawable.default_empty);
							} else {
								// A non-zero server code logs the code and the message as two
								// entries.
								FileLogger.log(
										"CarDetailsActivity",
										4,
										getString(R.string.network_request_code) + response.code);
								FileLogger.log(
										"CarDetailsActivity",
										4,
										getString(R.string.network_request_msg) + response.msg);
							}
						} else {
							FileLogger.log("CarDetailsActivity", 4,getString(R.string.network_request_error));
						}
					}
				});
	}

	/**
	 * 显示打电话对话框
	 */
	private void showCallDialog() {

		CommonDialogBean itemBean = new CommonDialogBean();
		itemBean.title = getString(R.string.reminder);
		// The dialog text shows the shop's telephone number on a second line under the prompt.
		itemBean.content = getString(R.string.car_details_call_telephone)+ "\n" + detailsBean.telephone;
		itemBean.button01 = getString(R.string.cancel);
		itemBean.button02 = getString(R.string.confirm);

		final DialogUtil dialog = new DialogUtil(CarDetailsActivity.this);
		dialog.setDialogBean(itemBean);
		dialog.showTwoButtonDialog();
		dialog.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onButton02Click() {

				// The confirm button closes the dialog before the call is placed; cancel only
				// closes it.
				dialog.dismissDialog();
				CallPhone phone = new CallPhone(CarDetailsActivity.this);
				phone.call(detailsBean.telephone);
				phone.call(detailsBean.telephone, detailsBean.sId);
			}

			@Override
			public void onButton01Click() {

				dialog.dismissDialog();
			}
		});
	}

	/**
	 * 请求下订单
	 */
	private void requestPayOrder() {

		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		// Called only after the click handler has checked login and loaded details, so the user
		// info and detailsBean are present.
		String id = app.getUserInfo().uId; // 用户id
		// 请求网络
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uId", id);
		// The order uses the id returned in the details response, not the id from the starting
		// intent.
		map.put("carspecialId", detailsBean.carspecialId);

		RequestData requestData = RequestFactory.getInstance().buildRequest(map, new PayCashierParser(), ServerInterfaceDefinition.OPT_GET_SPECIAL_ORDER);
		// Shown before the request and hidden first thing in the callback, whatever the outcome.
		showLoading();
		// 执行异步任务提交订单
		executeRequest(requestData,new ResultCallback<PayCashierResponse>() {

					@Override
					public void onResult(PayCashierResponse response, String error) {

						hideLoading();
						if (null != response) {
							if (response.code == 0) {
								// On success the new order id is passed to
								// ScanQRCodeDetailsActivity as "carspecialorderId"; failures are
								// only logged.
								payCashierBean = response.payCashierBean;
								// 跳转
								Bundle bundle = new Bundle();
								bundle.putString("carspecialorderId",payCashierBean.carspecialorderId);
								IntentHelper.startActivityWithBundle(
										CarDetailsActivity.this,
										ScanQRCodeDetailsActivity.class, bundle);
							} else {
								FileLogger.log("CarDetailsActivity" ,4,getResources().getString(
												R.string.network_request_code)+ response.code);
								FileLogger.log("CarDetailsActivity" ,4,getResources().getString(R.string.network_request_msg)+ response.msg);
							}
						} else {
							FileLogger.log("CarDetailsActivity" ,4,getResources().getString(R.string.network_request_error));
						}
					}
				});
	}
}
