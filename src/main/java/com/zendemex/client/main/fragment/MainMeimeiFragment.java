/*
 * Drives a home screen made of a banner carousel with page dots and timed auto-advance, a row of
 * entries that open other screens, and either the user's want-car list or a hot-brand grid, chosen
 * by login state. setupViews injects the views and wires the listeners, loadData registers the
 * receivers and creates the auto-scroll handler, and onShow refreshes the city label, the list or
 * grid, and the carousel. Auto-scroll runs on a single background scheduler that bumps currentPage
 * and posts to AutoScrollHandler, which moves the pager on the main thread. The touch listener and
 * the carousel loader gate that through isTouching and lastTouchTime. Brand or model picks come
 * back through onActivityResult and become add or update requests, and each request reloads the
 * want-car list when it succeeds.
 */
package com.zendemex.client.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.parse.HotBrandParser;
import main.parse.WantCarParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.activity.PreferentialActivitiesActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.activity.CarModelsActivity;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.activity.BannerActivity;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CarouselLoader;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.main.activity.CityChoiceActivity;
import com.zendemex.client.main.activity.HotCarActivity;
import com.zendemex.client.main.activity.WantBuyCarActivity;
import com.zendemex.client.main.adapter.HotBrandAdapter;
import com.zendemex.client.main.adapter.MeimeiWantCarAdapter;
import com.zendemex.client.main.bean.HotBrandBean;
import com.zendemex.client.main.bean.WantCarBean;
import com.zendemex.client.main.response.HotBrandResponse;
import com.zendemex.client.main.response.WantCarResponse;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.receiver.MainHomeReceiver;
import com.zendemex.client.search.activity.SearchActivity;
import com.zendemex.client.privitro.activity.PriviTroListActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.SubViewPager;
import com.zendemex.client.widget.xgridview.XGridView;

import api.parse.SubBaseResponseParser;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 美美团购车首页
 */
public class MainMeimeiFragment extends BaseFragment {

	/** 需要登录后显示 */
	private List<WantCarBean> wantCarList;
	/** 想购车Adapter */
	private MeimeiWantCarAdapter wantCarAdapter;
	/** 不登录则显示，热门品牌 */
	private List<HotBrandBean> hotBrandList;
	/** 热门品牌Adapter */
	private HotBrandAdapter hotBrandAdapter;

	/** 当前正在选择的want car id */
	private String selectedWantCarId;

	/**
	 * Fields marked with ViewInject stay null until ViewUtils.inject runs in setupViews, so no
	 * code may touch them before that.
	 */
	@ViewInject(value = R.id.ll_city)
	private LinearLayout cityLayout; // 城市选择布局

	@ViewInject(value = R.id.tv_city)
	private TextView cityText; // 城市名字

	@ViewInject(value = R.id.rl_subview_pager)
	private RelativeLayout subViewPagerLayout; // 轮播图容器
	@ViewInject(value = R.id.subViewPager)
	private SubViewPager viewPager;

	@ViewInject(value = R.id.ll_dots)
	private LinearLayout dotsLayout; // 小点容器

	@ViewInject(value = R.id.rl_search)
	private RelativeLayout searchLayout; // 搜索框

	@ViewInject(value = R.id.ll_price_parity)
	private LinearLayout zenteRenLayout; // 进入比价界面布局

	@ViewInject(value = R.id.ll_home_drive)
	private LinearLayout homeDriveLayout; // 进入试驾界面布局

	@ViewInject(value = R.id.ll_factory_direct)
	private LinearLayout factoryDirectLayout; // 厂家直供页面布局

	@ViewInject(value = R.id.ll_take_tent)
	private LinearLayout takeTentLayout; // 车展布局

	@ViewInject(value = R.id.rl_hot_car)
	private RelativeLayout hotCarLayout; // 热销车

	@ViewInject(value = R.id.rl_special_selling)
	private RelativeLayout specialSellingLayout; // 特卖车

	@ViewInject(value = R.id.listview)
	private ListView listView; // 想购车列表

	@ViewInject(value = R.id.xgridview)
	private XGridView gridView; // 热门品牌gridview

	private List<CarouselBean> carouselList; // 轮播图列表
	private BannerPagerAdapter bannerAdapter; // 轮播图适配器
	
	private ArrayList<View> dotViews; // 小点集合
	/**
	 * A single params object is reused by every dot that loadCarousel creates, giving each dot a
	 * right margin of 20 and a bottom margin of 10.
	 */
	private LinearLayout.LayoutParams dotLayoutParams; // 点的参数集合，统一
	
	/**
	 * Created once by startAutoScroll and shut down in onDestroy. The null check in setupViews
	 * keeps a second executor from being started.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Page the pager should move to next. The scheduler thread increments it, and onPageSelected
	 * overwrites it with whatever page the user lands on, so auto-advance continues from a manual
	 * swipe.
	 */
	private int currentPage = 0;
	/**
	 * Page whose dot is currently checked. onPageSelected unchecks this dot before storing the new
	 * index, and loadCarousel resets it to 0 because a new dot row checks dot 0.
	 */
	private int lastPage; // 上一页

	/**
	 * Blocks auto-advance while true. The touch listener sets it, and loadCarousel also forces it
	 * true when there are fewer than two banners.
	 */
	private boolean isTouching; // 是否触摸到viewPager上
	/**
	 * Time in milliseconds of the last finger lift or cancel. Auto-advance waits until more than
	 * 5000 ms have passed since then.
	 */
	private long lastTouchTime; // 最后一次手抬起时间
	/**
	 * Created in loadData and used by the scheduler's runnable to hand page changes to the main
	 * thread.
	 */
	private AutoScrollHandler handler;
	private MainHomeReceiver mainHomeReceiver; // 比价、试驾广播接收者

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the root's own layout params are not applied
		// against container.
		return inflater.inflate(R.layout.fragment_main_meimei, null);
	}

	@Override
	protected void initViews() {
		// 实例化轮播图适配器
		bannerAdapter = new BannerPagerAdapter();
		
		// 初始化dot的布局参数
		dotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right margin 20 spaces the dots apart; bottom margin 10 lifts them off the banner's
		// lower edge.
		dotLayoutParams.setMargins(0, 0, 20, 10);

		dotViews = new ArrayList<View>();

		// 轮播图列表
		carouselList = new ArrayList<CarouselBean>();
		
		// 想购车适配器
		wantCarAdapter = new MeimeiWantCarAdapter(getActivity());

		// 热门品牌的adapter
		hotBrandAdapter = new HotBrandAdapter(getActivity());
	}

	@Override
	protected void setupViews(View mainView) {
		// Must run before any injected view is used below; each listener setup in this method
		// depends on it. It also needs initViews to have created wantCarAdapter and bannerAdapter
		// already.
		ViewUtils.inject(MainMeimeiFragment.this, mainView);

		cityLayout.setOnClickListener(this);

		// 设置subViewPager的高度

		// 获取屏幕宽度
		int width = ScreenUtil.getScreenWidth(context);
		// 根据16:9来
		int subViewPagerHeight = width / 16 * 9;
		// Integer division happens before the multiply, so the height is rounded down slightly.
		// For example, width 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 instead of 607.5.
		subViewPagerLayout.getLayoutParams().height = subViewPagerHeight;

		searchLayout.setOnClickListener(this);

		zenteRenLayout.setOnClickListener(this);
		homeDriveLayout.setOnClickListener(this);
		factoryDirectLayout.setOnClickListener(this);
		takeTentLayout.setOnClickListener(this);
		hotCarLayout.setOnClickListener(this);
		specialSellingLayout.setOnClickListener(this);

		// 设置想购车的列表适配器
		listView.setAdapter(wantCarAdapter);

		// 轮播图点击事件
		viewPager.setOnSimpleClickListener(new SubViewPager.OnSimpleClickListener() {

			@Override
			public void onSimpleClick(int position) {
				// Reads from the adapter's list rather than carouselList, so the click matches the
				// banners the pager is actually showing.
				List<CarouselBean> carouselBeans = bannerAdapter.getCarouselList();
				if (carouselBeans != null) {
					// The page index is reduced modulo the banner count, so pager position 7 with
					// 3 banners opens banner 1.
					CarouselBean carouselBean = carouselBeans.get(position % carouselBeans.size());
					if (carouselBean != null) {
						Bundle bundle = new Bundle();
						// A URL takes priority. Only a banner without one falls through to the
						// class-name route, and a banner with neither does nothing.
						if (!StringChecks.isEmpty(carouselBean.url)) {
							// 跳转到BannerActivity
							bundle.clear();
							bundle.putString("url", carouselBean.url);
							Intent intent = new Intent(getActivity(), BannerActivity.class);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
						} else if (!StringChecks.isEmpty(carouselBean.androidclass)) {
							// Opening a class by name requires login; logged-out users are sent to
							// the login screen instead.
							if (app.isLoggedIn()) {
								try {
									bundle.clear();
									bundle.putString("extras", carouselBean.extras);
									// The activity class is resolved by reflection from the banner
									// data. If the name does not resolve, the stack trace is
									// printed and nothing opens.
									Intent intent = new Intent(getActivity(), Class.forName(carouselBean.androidclass));
									intent.putExtra("bundle", bundle);
									startActivity(intent);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							} else {
								// 未登录则跳转登录
								IntentHelper.startActivity(getActivity(), LoginActivity.class);
							}
						}

					}
				}
			}
		});

		// viewPager滑动Listener
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// 设置小点的选中状态
				// 现在要显示的页面index%图片列表的大小
				dotViews.get(index % dotViews.size()).setBackgroundResource(R.drawable.radio_checked);
				// 上一个页面选择的图片index%图片列表的大小
				dotViews.get(lastPage % dotViews.size()).setBackgroundResource(R.drawable.radio_unchecked);

				// 把上一页改成index
				lastPage = index;

				// 当前页面改成index
				currentPage = index;
			}

		});

		// 触摸监听
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			// These fields belong to the listener instance and carry gesture state from one event
			// to the next.
			private float downX; // 初次触摸屏幕的位置坐标x
			private float downY;
			private float totalDeltaX; // x方向上的移动总位移
			private float totalDeltaY;
			private boolean isHorizontalSwipe; // 是否是水平滑动

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// With zero or one banner, the listener returns true, which consumes every event
				// so the pager neither scrolls nor gets its gesture detector fed.
				if (carouselList.size() > 1) {
					// Each event is forwarded to the pager's gesture detector before the action is
					// examined, whatever the action is.
					viewPager.getGestureDetector().onTouchEvent(event);
					// 触摸到屏幕上的点坐标
					float x = event.getRawX();
					float y = event.getRawY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isTouching = true;
						totalDeltaX = totalDeltaY = 0;
						downX = x;
						downY = y;
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// Recording the lift time restarts the 5000 ms quiet period that both
						// auto-scroll checks require.
						lastTouchTime = System.currentTimeMillis();
						isTouching = false;
						// 停止滑动的时候，允许其它控件获取事件
						if (isHorizontalSwipe) {
							// Hands event interception back to the parent only if the last move
							// was judged horizontal; after a vertical move the parent was already
							// released.
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// 计算x，y的绝对值
						float deltaX = Math.abs(x - downX);
						float deltaY = Math.abs(y - downY);
						// 计算x,y的偏移总量
						totalDeltaX += deltaX;
						totalDeltaY += deltaY;
						// 如果x偏移较大则为水平滑动，不允许scrollview捕获事件，否则为竖直方向的滑动
						if (totalDeltaX > totalDeltaY || Math.abs(totalDeltaX - totalDeltaY) < 1e-05F) {
							isHorizontalSwipe = true;
							downX = x;
							downY = y;
							// 能够进来说明这次事件为水平事件，则不允许父布局（如ScrollView）获取事件
							v.getParent().requestDisallowInterceptTouchEvent(true);
						} else {
							isHorizontalSwipe = false;
							// 不是水平方向，允许父布局拦截事件
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						break;
					}
					// Returning false lets the pager run its own touch handling, so swiping still
					// works after this bookkeeping.
					return false;
				} else {
					return true;
				}

			}
		});

		// Guards against starting a second scheduler when setupViews runs again on the same
		// fragment instance.
		if (scheduler == null) {
			startAutoScroll();
		}
		
		// 点击想购车更多的回调
		wantCarAdapter.setOnMoreClickListener(new MeimeiWantCarAdapter.OnMoreClickListener() {
			
			@Override
			public void onMoreClick(WantCarBean wantCarBean) {
				Bundle bundle = new Bundle();
				// 传过去选中的WantCar的id
				bundle.putString("wantcarId", wantCarBean.wantcarId);
				// 去更多的想购车界面
				bundle.putString("image", wantCarBean.image);
				// The selected entry's wantcarId and image are passed to the more screen under the
				// keys "wantcarId" and "image".
				IntentHelper.startActivityWithBundle(getActivity(), WantBuyCarActivity.class, bundle);
			}
		});
		
		// 点击想购车车型的回调
		wantCarAdapter.setOnCarModelsClickListener(new MeimeiWantCarAdapter.OnCarModelsClickListener() {
			
			@Override
			public void onCarModelsClick(WantCarBean wantCarBean) {
				// Stores the id so that a later updateWantCar call, reached through request code
				// 200, knows which entry to replace. A null bean returns without opening the brand
				// picker.
				if (wantCarBean != null) {
					// 记录当前选中的wantcar
					selectedWantCarId = wantCarBean.wantcarId;
				} else {
					return;
				}
				// 启动品牌选择页面
				Bundle bundle = new Bundle();
				// The mode is passed as the enum's ordinal, so the receiving screen must read it
				// with the same enum order.
				bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL_SHOW_MODELS.ordinal());
				IntentHelper.startActivityForResultFromFragmentWithBundle(MainMeimeiFragment.this, CarBrandActivity.class, bundle, 200);
			}
		});
		
		// 热门品牌点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				HotBrandBean hotBrandBean = (HotBrandBean) arg0.getAdapter().getItem(position);
				if (hotBrandBean != null) {
					// The trailing "More" item added by loadHotBrands is recognised because its
					// cartId equals the localized "more" string. It opens the full brand picker
					// with code 100 instead of a model list.
					if (getString(R.string.main_meimei_more).equals(hotBrandBean.cartId)) {
						// 启动品牌选择页面并发一个请求码100
						Bundle bundle = new Bundle();
						bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL_SHOW_MODELS.ordinal());
						IntentHelper.startActivityForResultFromFragmentWithBundle(MainMeimeiFragment.this, CarBrandActivity.class, bundle, 100);
					} else {
						// 去车型页面
						Bundle bundle = new Bundle();
						bundle.putString("cartId", hotBrandBean.cartId);
						// A real brand opens its model list with code 300, and onActivityResult
						// adds the chosen model as a want car.
						IntentHelper.startActivityForResultFromFragmentWithBundle(MainMeimeiFragment.this, CarModelsActivity.class, bundle, 300);
					}
				}
			}
		});

	}

	@Override
	protected void loadData() {
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fragment.mainhome.citychange");
		// This receiver is registered on each call without a guard, while mainHomeReceiver below
		// is registered only once, while its field is null.
		getActivity().registerReceiver(cityChangeReceiver, intentFilter);

		// 注册广播接受者
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("com.fragment.mainhome.zenteren"); // 比价
		intentFilter1.addAction("com.fragment.mainhome.testdrive"); // 试驾
		if (mainHomeReceiver == null) {
			mainHomeReceiver = new MainHomeReceiver();
			getActivity().registerReceiver(mainHomeReceiver, intentFilter1);
		}

		// The scheduler's runnable calls handler.sendMessage, so this handler has to exist before
		// the first tick can post a page change.
		handler = new AutoScrollHandler(this);
	}

	@Override
	protected void onShow() {
		// The content is reloaded on every show, so login state, city or want-car changes made on
		// other screens appear when returning here.
		super.onShow();
		// 设置城市名
		cityText.setText(SoftApplication.city.city);
		// 根据是否登录切换显示
		if (app.isLoggedIn()) {
			// The hot-brand grid's visibility is not set in this branch; loadWantCars decides it
			// once the list comes back.
			listView.setVisibility(View.VISIBLE);
			// 如果用户已经登录，则显示想购车列表
			loadWantCars();
		} else {
			// 否则显示热门品牌列表
			listView.setVisibility(View.GONE);
			// 请求热门品牌的数据
			loadHotBrands();
		}
		// 加载轮播图
		loadCarousel();
	}
	
	/**
	 * Only reloads the carousel; the want-car list and the brand grid keep their data until the
	 * next onShow.
	 */
	BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.fragment.mainhome.citychange".equals(intent.getAction())) {
				// 首页的城市修改后，刷新当前的轮播图
				loadCarousel();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁时注销广播接收者
		if (cityChangeReceiver != null) {
			// Each receiver is unregistered on the activity it was registered on in loadData.
			// mainHomeReceiver is then cleared so its guard in loadData would register a fresh
			// one.
			getActivity().unregisterReceiver(cityChangeReceiver);
		}
		if (mainHomeReceiver != null) {
			getActivity().unregisterReceiver(mainHomeReceiver);
			mainHomeReceiver = null;
		}
		if (scheduler != null) {
			// 销毁自动切换页面的Scheduler
			scheduler.shutdown();
		}
	}

	@Override
	protected void onViewClick(View v) {
		// One bundle is shared by all branches and cleared before use in each branch that fills
		// it.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.ll_city: // 跳转到城市列表
			IntentHelper.startActivity(getActivity(), CityChoiceActivity.class);
			getActivity().overridePendingTransition(R.anim.open_from_end, 0);
			break;
		case R.id.rl_search: // 跳转到搜索界面
			IntentHelper.startActivity(getActivity(), SearchActivity.class);
			break;

		case R.id.ll_price_parity: // 跳转到比价界面
			app.receiver.setZenteRenFlag(false); // 标记广播不需要打开tabhost
			bundle.clear();
			// Comparison and test drive both open CarBrandActivity; only the enum ordinal passed
			// under "enumkey" makes the two flows differ.
			bundle.putInt("enumkey", CarBrandEnum.CAR_TYPE_CITY.ordinal());
			IntentHelper.startActivityWithBundle(getActivity(), CarBrandActivity.class, bundle);
			break;

		case R.id.ll_home_drive: // 跳转为试驾界面
			app.receiver.setTestDriveFlag(false); // 标记广播不需要打开tabhost
			bundle.clear();
			bundle.putInt("enumkey", CarBrandEnum.NORMAL_CITY.ordinal());
			IntentHelper.startActivityWithBundle(getActivity(), CarBrandActivity.class, bundle);
			break;
		case R.id.ll_factory_direct:
			showToast("此功能暂未开通");
			break;

		case R.id.ll_take_tent: // 跳转到车展界面

			// The activities flag is reset before the screen opens, just as the comparison and
			// test drive branches do.
			app.receiver.setActivitiesFlag(false);
			IntentHelper.startActivity(getActivity(), PreferentialActivitiesActivity.class);
			break;

		case R.id.rl_hot_car: // 热销车
			IntentHelper.startActivity(getActivity(), HotCarActivity.class);
			break;
			case R.id.rl_special_selling: // 特卖车
				IntentHelper.startActivity(getActivity(), PriviTroListActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String cartId = null, type = null;
		
		// Any result other than OK, such as the user backing out, ends here before data is read.
		if (getActivity().RESULT_OK != resultCode) {
			return;
		}
		Bundle bundle = data.getBundleExtra("bundle");
		// Every request code reads its pick from the "key" entry of the "bundle" extra, and the
		// type of the returned object decides the request.
		Serializable serializable = bundle.getSerializable("key");
		
		switch (requestCode) {
		// A brand pick sends its cartId with type "0", and a model pick sends its cartTypeId with
		// type "1".
		case 100: // 选择品牌或车型后返回，添加想购车
			if (serializable instanceof CarBrandListBean) {
				CarBrandListBean carBrandListBean = (CarBrandListBean) serializable;
				cartId = carBrandListBean.cartId;
				type = "0";
			} else if (serializable instanceof CarModelsContentBean) { // 返回了车型
				CarModelsContentBean carModelsContentBean = (CarModelsContentBean) serializable;
				cartId = carModelsContentBean.cartTypeId;
				type = "1";
			}
			// 添加想购车
			addWantCar(cartId, type);
			break;
			// Same mapping as code 100, but it replaces the entry recorded in selectedWantCarId
			// instead of adding a new one.
			case 200: // 选择品牌或车型后返回，更新想购车
				if (serializable instanceof CarBrandListBean) {
					CarBrandListBean carBrandListBean = (CarBrandListBean) serializable;
					cartId = carBrandListBean.cartId;
					type = "0";
				} else if (serializable instanceof CarModelsContentBean) { // 返回了车型
					CarModelsContentBean carModelsContentBean = (CarModelsContentBean) serializable;
					cartId = carModelsContentBean.cartTypeId;
					type = "1";
				}
				// 更新想购车
				updateWantCar(cartId, type);
				break;
		case 300: // 热门品牌点击后进入车型列表，选择想购车车型返回
			// Only a model counts here, because CarModelsActivity was opened for one brand; any
			// other result type is ignored.
			if (serializable instanceof CarModelsContentBean) { // 返回了车型
				CarModelsContentBean carModelsContentBean = (CarModelsContentBean) serializable;
				cartId = carModelsContentBean.cartTypeId;
				type = "1";
				// 添加想购车
				addWantCar(cartId, type);
			}
			break;
		default:
			break;

		}
		
	}
	
	/**
	 * The handler is static and holds the fragment only through a WeakReference, so a queued
	 * message does not keep the fragment reachable. Messages that arrive after the fragment is
	 * collected are dropped.
	 */
	private static class AutoScrollHandler extends Handler {

		WeakReference<MainMeimeiFragment> fragmentRef;

		public AutoScrollHandler(MainMeimeiFragment fragment) {
			fragmentRef = new WeakReference<MainMeimeiFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MainMeimeiFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
				case 0:
					// 如果触摸到了，或者最后一次触摸的时间小于5秒，那么就不自动滚动。
					if (!fragment.isTouching && System.currentTimeMillis() - fragment.lastTouchTime > 5000) {
						// currentPage was already incremented on the scheduler thread, so this
						// moves the pager one page forward from the last selected page.
						fragment.viewPager.setCurrentItem(fragment.currentPage);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	// 开始页面自动切换
	private void startAutoScroll() {
		// Each tick runs on this single background thread and never touches views directly; it
		// only changes currentPage and posts a message.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 定期5秒切换页面
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// Ticks come every 5 s after a 5 s initial delay, so a lift shortly before a tick
				// skips that tick. For example, a lift 3 s before a tick fails the 5000 ms test,
				// and the next tick, 8 s after the lift, advances.
				if (!isTouching && System.currentTimeMillis() - lastTouchTime > 5000) {
					// 如果触摸到了，或者最后一次触摸的时间小于5秒，那么就不自动滚动。
					currentPage++;
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}, 5, 5, TimeUnit.SECONDS);
	}
	

	/**
	 * 加载轮播图数据
	 */
	private void loadCarousel() {
		// The loader is rebuilt on each call with the current city number, so a city change picks
		// up that city's banners.
		CarouselLoader carouselLoader = new CarouselLoader(context, "0");
		carouselLoader.setCityNo(SoftApplication.city.cityNo); // 设置城市编号
		carouselLoader.setListener(new CarouselLoader.OnCarouselLoadedListener() {
			@Override
			public void onCarouselLoaded(List<CarouselBean> carouselBeans) {
				// The old dot row is discarded, so lastPage has to point at the new dot 0, which
				// is created already checked.
				lastPage = 0; // 新的数据，要重新定位
				carouselList = carouselBeans; // 保存轮播图列表

				// Both the list and the layout are cleared, keeping dotViews in step with the dots
				// on screen so the modulo lookups in onPageSelected address the right view.
				dotViews.clear(); // 清空所有的点
				dotsLayout.removeAllViews(); // 移除所有的包裹点集合的小点

				// 设置小点
				for (int i = 0; i < carouselBeans.size(); i++) {
					// 创建一个小点
					ImageView imageView = new ImageView(getActivity());
					// 默认显示选中第一张
					if (i == 0) {
						imageView.setBackgroundResource(R.drawable.radio_checked);
					} else {
						// 设置未被选中的背景
						imageView.setBackgroundResource(R.drawable.radio_unchecked);
					}
					// 设置小点布局参数
					imageView.setLayoutParams(dotLayoutParams);
					// 先把点放入集合中，供以后更改使用
					dotViews.add(imageView);
					// 再把点放进linearLayout中显示
					dotsLayout.addView(imageView);
				}
				// 设置轮播图数据
				bannerAdapter.setCarouselList(carouselBeans);
				// 把适配器设置进viewPager中
				viewPager.setAdapter(bannerAdapter);
				
				// 数据不足两项时停止自动切换
				if (carouselList.size() <= 1) {
					// Setting isTouching to true is what stops auto scrolling for fewer than two
					// items. It is cleared by a later load with more items, or by ACTION_UP or
					// ACTION_CANCEL in the touch listener once the list has more than one item.
					isTouching = true;
				} else {
					isTouching = false;
				}

			}
		});
		// The listener is attached before loading starts, so the result is not missed.
		carouselLoader.loadCarousel();

	}

	/**
	 * 1、加载想购车
	 */
	private void loadWantCars() {
		// Without a network, a toast is shown and nothing is requested, so the list keeps its
		// previous contents.
		if (!NetUtil.isNetworkAvailable(getActivity()))
		{
			showToastResId(R.string.network_is_not_available); // 网络不可用
			return;
		}

		/** 用户id **/
		String uId = app.getUserInfo().uId;

		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("uId", uId);
		// Want cars are requested per user and per the currently selected city.
		parmas.put("cityNo", SoftApplication.city.cityNo);

		WantCarParser parser = new WantCarParser();
		sendRequest(RequestFactory.getInstance().buildRequest(parmas, parser,
				ServerInterfaceDefinition.OPT_GET_WANTCAR), new RequestTask.ResultCallback<WantCarResponse>() {

			@Override
			public void onResult(WantCarResponse response, String date) {
				// Any response that is null or has a non-zero code leaves the list, the database
				// and the grid unchanged.
				if (response != null && response.code == 0) {
					wantCarList = response.wantCarBeans;
					// 把想购车交给想购车适配器，构成一个列表
					wantCarAdapter.setWantCars(wantCarList);
					// The list height is computed from its rows so that all entries show instead
					// of scrolling inside the page.
					setListViewHeightBasedOnChildren(listView); // 动态计算高度
					wantCarAdapter.notifyDataSetChanged();
					
					List<WantBuyCarBean> wantBuyCarList = new ArrayList<WantBuyCarBean>();
					// Each want car is copied into the profile bean, with image and name renamed
					// to cartTypeImage and cartTypeName.
					for (int i = 0; i < wantCarList.size(); i++) {
						WantBuyCarBean bean = new WantBuyCarBean();
						bean.wantcarId = wantCarList.get(i).wantcarId;
						bean.cartTypeId = wantCarList.get(i).cartTypeId;
						bean.cartTypeImage = wantCarList.get(i).image;
						bean.cartTypeName = wantCarList.get(i).name;
						bean.type = wantCarList.get(i).type;
						
						wantBuyCarList.add(bean);
					}
					
					// 存进数据库
					UserInfoDao dao = UserInfoDao.getInstance(getActivity());
					try {
						// An empty list is written too, so it clears any previously stored want
						// cars from the database.
						if (wantBuyCarList != null)
							dao.saveWantBuyCarList(wantBuyCarList);
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					// With fewer than three want cars the hot-brand grid is loaded so more can be
					// added; for example, 2 want cars load it and 3 hide it.
					if (wantCarList != null && wantCarList.size() < 3) { // 想购车不到3个时显示热门品牌
						// 加载热门品牌
						loadHotBrands();
					} else {
						// 已经添加完想购车就不需要展现xgridview
						gridView.setVisibility(View.GONE);
					}
				}
			}

		});
	}
	
	/**
	 * 2、更新想购车（id）
	 * @param cartTypeId
	 * @param type
	 */
	private void updateWantCar(String cartTypeId, String type) {
		// A missing network returns before the login check, so an offline, logged-out user sees
		// the toast rather than the login screen.
		if (!NetUtil.isNetworkAvailable(getActivity()))
		{
			
			showToastResId(R.string.network_is_not_available); // 网络不可用
			return;
		}

		if (!app.isLoggedIn()) {
			IntentHelper.startActivity(getActivity(), LoginActivity.class);
			return;
		}
		
		/** 用户id **/
		String uId = app.getUserInfo().uId;

		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("uId", uId);
		parmas.put("cartTypeId", cartTypeId);
		parmas.put("type", type);
		// selectedWantCarId is whatever onCarModelsClick last stored; it names the entry the
		// server replaces.
		parmas.put("wantcarId", selectedWantCarId);
		SubBaseResponseParser parser = new SubBaseResponseParser(); // 解析方式
		sendRequest(RequestFactory.getInstance().buildRequest(parmas, parser,
				ServerInterfaceDefinition.OPT_GET_MODIFY_WANTCAR), new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String date) {
				if (result != null) {
					if (result.code == 0) {
						// 更新完直接重新拉想购车列表
						loadWantCars();
					}
				}

			}
		});
	}
	
	/**
	 * 3、添加想购车
	 */
	private void addWantCar(String cartTypeId, String type) {
		// Same guards as updateWantCar: network first, then login, which opens the login screen
		// and stops here.
		if (!NetUtil.isNetworkAvailable(getActivity()))
		{
			showToastResId(R.string.network_is_not_available); // 网络不可用
			return;
		}

		if (!app.isLoggedIn()) {
			IntentHelper.startActivity(getActivity(), LoginActivity.class);
			return;
		}

		/** 用户id **/
		String uId = app.getUserInfo().uId;

		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("uId", uId);
		parmas.put("cartTypeId", cartTypeId);
		// No wantcarId is sent, so the server creates a new entry rather than changing one.
		parmas.put("type", type);
		SubBaseResponseParser parser = new SubBaseResponseParser(); // 解析方式
		sendRequest(RequestFactory.getInstance().buildRequest(parmas, parser,
				ServerInterfaceDefinition.OPT_GET_ADD_WANTCAR), new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String date) {
				if (result != null) {
					if (result.code == 0) {
						// 添加完直接重新拉想购车列表
						loadWantCars();
					}
				}

			}
		});
	}
	
	/**
	 * 4、加载热门品牌
	 */
	private void loadHotBrands() {
		if (!NetUtil.isNetworkAvailable(getActivity()))
		{
			showToastResId(R.string.network_is_not_available); // 网络不可用
			return;
		}

		// The request carries no parameters, so the hot brands do not depend on the user or the
		// city.
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		HotBrandParser parser = new HotBrandParser();
		sendRequest(RequestFactory.getInstance().buildRequest(parmas, parser,
				ServerInterfaceDefinition.OPT_GET_HOT_BRAND), new RequestTask.ResultCallback<HotBrandResponse>() {

			@Override
			public void onResult(HotBrandResponse response, String date) {
				if (response != null && response.code == 0) {
					// 设置热门品牌
					hotBrandList = response.hotBrandBeans;
					// 在末尾添加“更多”项
					HotBrandBean bean = new HotBrandBean();
					// The sentinel's cartId equals its display name, and that string is what the
					// grid click handler checks to recognise "More".
					bean.cartId = getString(R.string.main_meimei_more);
					bean.name = getString(R.string.main_meimei_more);
					// The sentinel is appended to the response's own list, which is then handed to
					// the adapter.
					hotBrandList.add(bean);

					hotBrandAdapter.setBrands(hotBrandList);
					gridView.setVisibility(View.VISIBLE);
					gridView.setAdapter(hotBrandAdapter);
					// 不获取焦点
					gridView.setFocusable(false);
					// With both focus flags off, the grid does not take focus when it is shown or
					// touched.
					gridView.setFocusableInTouchMode(false);
					hotBrandAdapter.notifyDataSetChanged();
				}
			}
		});
	}

}
