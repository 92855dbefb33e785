/*
 * Drives the points mall screen: a looping banner carousel, the user's points, four category
 * tiles, three featured hot goods and a paged two-column grid of the remaining goods. initViews
 * creates the adapters and lists, setupViews injects the main and header views and wires the
 * listeners, loadData fetches the carousel, and onShow loads page one of the mall list. A
 * single-thread scheduler ticks every five seconds and posts to a handler that advances the pager
 * on the main thread, while touches pause it. Pull-to-refresh and load-more share pageIndex, which
 * loadNextPage steps back when a request fails.
 */
package com.zendemex.client.drarevio.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drarevio.DrareVioParser;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.activity.BannerActivity;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CarouselLoader;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.adapter.HotGoodesAdapter;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.main.bean.MallTypeBean;
import com.zendemex.client.drarevio.activity.GoodesDetailsActivity;
import com.zendemex.client.drarevio.activity.GoodesListActivity;
import com.zendemex.client.drarevio.response.DrareVioResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.SubViewPager;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zendemex.client.widget.xrecyclerview.DividerGridItemDecoration;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 积分商城fragment
 */
public class DrareVioFragment extends BaseFragment {

	// 轮播图
	@ViewInject(R.id.rl_subview_pager)
	private RelativeLayout bannerContainer;
	@ViewInject(R.id.subViewPager)
	private SubViewPager bannerPager;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyLayout;

	@ViewInject(R.id.ll_dots)
	private LinearLayout dotsLayout;

	// 积分点
	@ViewInject(R.id.tv_points)
	private TextView pointsText;
	@ViewInject(R.id.tv_point)
	private TextView pointText;

	// 积分换物类别
	@ViewInject(R.id.rl_relativeLayout01)
	private RelativeLayout category1Layout;
	@ViewInject(R.id.nwiv_image01)
	private NetWorkImageView category1Image;
	@ViewInject(R.id.tv_textview01)
	private TextView category1Text;
	@ViewInject(R.id.rl_relativeLayout02)
	private RelativeLayout category2Layout;
	@ViewInject(R.id.nwiv_image02)
	private NetWorkImageView category2Image;
	@ViewInject(R.id.tv_textview02)
	private TextView category2Text;
	@ViewInject(R.id.rl_relativeLayout03)
	private RelativeLayout category3Layout;
	@ViewInject(R.id.nwiv_image03)
	private NetWorkImageView category3Image;
	@ViewInject(R.id.tv_textview03)
	private TextView category3Text;
	@ViewInject(R.id.rl_relativeLayout04)
	private RelativeLayout category4Layout;
	@ViewInject(R.id.nwiv_image04)
	private NetWorkImageView category4Image;
	@ViewInject(R.id.tv_textview04)
	private TextView category4Text;

	// 热门商品
	@ViewInject(R.id.xrecyclerview)
	private XRecyclerView goodsList;

	@ViewInject(R.id.ll_hot_goods)
	private LinearLayout hotGoodsLayout;

	// 热门商品展示(前三条)
	@ViewInject(R.id.ll_1)
	private LinearLayout categoryLayout1;
	@ViewInject(R.id.tv_name1)
	private TextView nameText1;
	@ViewInject(R.id.nwiv_image1)
	private NetWorkImageView imageView1;
	@ViewInject(R.id.tv_content1)
	private TextView contentText1;
	@ViewInject(R.id.tv_score1)
	private TextView scoreText1;
	@ViewInject(R.id.ll_2)
	private LinearLayout categoryLayout2;
	@ViewInject(R.id.tv_name2)
	private TextView nameText2;
	@ViewInject(R.id.nwiv_image2)
	private NetWorkImageView imageView2;
	@ViewInject(R.id.tv_content2)
	private TextView contentText2;
	@ViewInject(R.id.tv_score2)
	private TextView scoreText2;
	@ViewInject(R.id.ll_3)
	private LinearLayout categoryLayout3;
	@ViewInject(R.id.tv_name3)
	private TextView nameText3;
	@ViewInject(R.id.nwiv_image3)
	private NetWorkImageView imageView3;
	@ViewInject(R.id.tv_content3)
	private TextView contentText3;
	@ViewInject(R.id.tv_score3)
	private TextView scoreText3;

	/**
	 * Grid adapter for hot goods from the fourth item onward; the first three go to the header
	 * rows instead.
	 */
	private HotGoodesAdapter hotGoodsAdapter;
	private GridLayoutManager gridLayoutManager;

	/**
	 * Every hot good loaded so far across pages; index 0 to 2 feed the header rows and the rest
	 * feed the adapter.
	 */
	private List<HotGoodesBean> hotGoodsList;
	/**
	 * Replaced by each successful response and read by openCategory, so a tile click uses the
	 * latest category list.
	 */
	private List<MallTypeBean> mallTypeList;

	/**
	 * Filled in tile order in setupViews, so index x here matches entry x of mallTypeList when the
	 * images and names are bound.
	 */
	private List<NetWorkImageView> categoryImages;
	private List<TextView> categoryTexts;

	// 轮播图
	private BannerPagerAdapter bannerAdapter;
	/**
	 * Grows without wrapping as the auto-scroll advances; dot and click code map it back to a
	 * banner with modulo the list size.
	 */
	private int currentBannerIndex = 0;
	private ScheduledExecutorService scheduledExecutor;
	/**
	 * True while a finger is down, or for good when there is at most one banner, so neither the
	 * scheduler nor the handler advances the page.
	 */
	private boolean bannerPaused;
	/**
	 * Time of the last touch release; auto-scroll waits until more than 5000 ms have passed since
	 * it.
	 */
	private long lastTouchTime;
	private float touchDownX;
	private float touchDownY;
	/**
	 * Running sums of horizontal and vertical travel in one gesture, compared to decide whether it
	 * is a swipe the pager should keep.
	 */
	private float totalDeltaX;
	private float totalDeltaY;
	private boolean horizontalSwipe;
	private List<CarouselBean> bannerList;
	private LinearLayout.LayoutParams imageLayoutParams;
	private ArrayList<View> dotViews;
	/**
	 * Raw pager position of the dot drawn as checked, cleared to unchecked on the next page
	 * change.
	 */
	private int lastSelectedDot;

	private DrareVioFragmentHandler handler;

	/**
	 * Holds the fragment only through a WeakReference, so a pending message does not keep it
	 * alive; if it has been collected the message is dropped.
	 */
	private static class DrareVioFragmentHandler extends Handler {

		WeakReference<DrareVioFragment> fragmentRef;

		public DrareVioFragmentHandler(DrareVioFragment fragment) {
			fragmentRef = new WeakReference<DrareVioFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DrareVioFragment service = fragmentRef.get();
			if (service == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				// Checks the pause and the 5 s touch window again on the main thread, since a
				// touch may have happened after the scheduler posted the message.
				if (!service.bannerPaused
						&& System.currentTimeMillis() - service.lastTouchTime > 5000) {
					// Only message 0 does anything: it moves one page on, and the page-change
					// listener then updates the dots.
					service.currentBannerIndex++;
					service.bannerPager.setCurrentItem(service.currentBannerIndex);
				}
				break;
			default:
				break;
			}
		}
	}

	/** 分页页码 **/
	private int pageIndex = 1;
	/** 分页大小 **/
	private int pageSize = 10;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_mall, null);
		return view;
	}

	@Override
	protected void initViews() {
		hotGoodsAdapter = new HotGoodesAdapter(context);
		gridLayoutManager = new GridLayoutManager(context, 2);

		categoryImages = new ArrayList<NetWorkImageView>();
		categoryTexts = new ArrayList<TextView>();

		bannerAdapter = new BannerPagerAdapter();

		imageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 10 px gap right of and below each indicator dot.
		imageLayoutParams.setMargins(0, 0, 10, 10);

		dotViews = new ArrayList<View>();
		bannerList = new ArrayList<CarouselBean>();

		handler = new DrareVioFragmentHandler(this);
	}

	@Override
	protected void setupViews(View view) {
		// Injected twice: once for the fragment layout and once for the header layout, because the
		// points, tiles and hot goods rows live in the header that is added to the recycler view.
		ViewUtils.inject(this, view);

		View headerView = View.inflate(context,
				R.layout.fragment_score_mall_header, null);
		ViewUtils.inject(this, headerView);

		// 积分点击跳转服务协议
		pointText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		pointText.setOnClickListener(this);

		// Fourth tile is included, so up to four category types get an image and a name; any
		// further types from the server are not shown.
		categoryImages.add(category1Image);
		categoryImages.add(category2Image);
		categoryImages.add(category3Image);
		categoryImages.add(category4Image);

		categoryTexts.add(category1Text);
		categoryTexts.add(category2Text);
		categoryTexts.add(category3Text);
		categoryTexts.add(category4Text);

		categoryLayout1.setOnClickListener(this);
		categoryLayout2.setOnClickListener(this);
		categoryLayout3.setOnClickListener(this);

		// 轮播图区
		bannerContainer.getLayoutParams().height = ScreenUtil
				.getScreenWidth(context) / 16 * 5;
		bannerPager
				.setOnSimpleClickListener(new SubViewPager.OnSimpleClickListener() {

					@Override
					public void onSimpleClick(int position) {

						// Modulo maps the growing pager position to a banner, e.g. position 7 with
						// 3 banners opens banner 1.
						List<CarouselBean> bannerList = bannerAdapter.getCarouselList();
						if (bannerList != null) {
							CarouselBean carouselBean = bannerList
									.get(position % bannerList.size());
							if (carouselBean != null) {
								Bundle bundle = new Bundle();
								// A URL wins: it opens in BannerActivity; only without one is
								// androidclass looked up by name and started with the extras
								// string.
								if (!StringChecks.isEmpty(carouselBean.url)) {
									bundle.clear();
									bundle.putString("url", carouselBean.url);
									Intent intent = new Intent(getActivity(),
											BannerActivity.class);
									intent.putExtra("bundle", bundle);
									startActivity(intent);
								} else if (!StringChecks
										.isEmpty(carouselBean.androidclass)) {
									try {
										bundle.clear();
										bundle.putString("extras",
												carouselBean.extras);
										Intent intent = new Intent(
												getActivity(),
												Class.forName(carouselBean.androidclass));
										intent.putExtra("bundle", bundle);
										startActivity(intent);
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				});

		bannerPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Checks the new dot before clearing the old; when the same page is
						// selected again both refer to one dot and it ends up unchecked.
						dotViews.get(position % dotViews.size())
								.setBackgroundResource(R.drawable.radio_checked);
						dotViews.get(
								lastSelectedDot % dotViews.size()).setBackgroundResource(
								R.drawable.radio_unchecked);
						lastSelectedDot = position;
						currentBannerIndex = position;
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// 防止下拉刷新与viewpager冲突
		bannerPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// With one banner or none the listener returns true, taking every touch so the
				// pager neither scrolls nor clicks.
				if (bannerList.size() > 1) {
					// Every event goes to the pager's gesture detector, which feeds the single-tap
					// callback set above.
					bannerPager.getGestureDetector().onTouchEvent(event);
					float x = event.getRawX();
					float y = event.getRawY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						bannerPaused = true;
						totalDeltaX = totalDeltaY = 0;
						touchDownX = x;
						touchDownY = y;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						lastTouchTime = System.currentTimeMillis();
						bannerPaused = false;
						// Hands interception back to the parent only if the gesture ended as a
						// horizontal swipe, the case where it was taken away.
						if (horizontalSwipe) {
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Distance is measured from the anchor, which moves only while the swipe
						// is horizontal, so a vertical drag keeps adding its whole distance each
						// event.
						float deltaX = Math.abs(x - touchDownX);
						float deltaY = Math.abs(y - touchDownY);
						totalDeltaX += deltaX;
						totalDeltaY += deltaY;
						// Ties count as horizontal, e.g. 12 px across against 4 px down keeps the
						// parent, the pull-to-refresh list, from intercepting, while 4 across
						// against 12 down lets it scroll.
						if (totalDeltaX > totalDeltaY
								|| Math.abs(totalDeltaX - totalDeltaY) < 0.00001f) {
							horizontalSwipe = true;
							touchDownX = x;
							touchDownY = y;
							v.getParent().requestDisallowInterceptTouchEvent(
									true);
						} else {
							horizontalSwipe = false;
							v.getParent().requestDisallowInterceptTouchEvent(
									false);
						}
						break;
					}
					// Returns false so the pager still handles the scroll itself after this
					// listener has looked at the event.
					return false;
				}

				return true;
			}
		});

		// 开启轮询
		if (scheduledExecutor == null) {
			startAutoScroll();
		}

		// 商品列表
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		goodsList.setLayoutManager(gridLayoutManager);
		goodsList.addItemDecoration(new DividerGridItemDecoration(context));
		// Both progress styles use value 2 of XRecyclerView.
		goodsList.setRefreshProgressStyle(2);
		goodsList.setLoadingMoreProgressStyle(2);
		goodsList.addHeaderView(headerView);
		goodsList
				.setAdapter(hotGoodsAdapter);
		hotGoodsAdapter
				.setListener(new HotGoodesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(HotGoodesBean hotGoodsBean) {
						if (hotGoodsBean != null) {
							Bundle bundle = new Bundle();
							Map<String, String> map = new HashMap<String, String>();
							map.put("mallgoodsId", hotGoodsBean.mallgoodsId);
							map.put("exchange", "show");
							String extras = JSONObject.toJSONString(map);
							bundle.putString("extras", extras);
							IntentHelper.startActivityWithBundle(
									getActivity(), GoodesDetailsActivity.class,
									bundle);
						}
					}
				});

		goodsList.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {

			@Override
			public void onRefresh() {
				// 加载最新内容
				if (!NetUtil.isNetworkAvailable(app)) {
					showToastResId(R.string.network_is_not_available);
					goodsList.refreshComplete();
				} else {
					// Pull-to-refresh starts paging over from page 1; the offline branch just
					// stops the refresh animation.
					pageIndex = 1;
					loadFirstPage();
				}
			}

			@Override
			public void onLoadMore() {
				// 加载更多内容
				if (!NetUtil.isNetworkAvailable(app)) {
					showToastResId(R.string.network_is_not_available);
					goodsList.loadMoreComplete();
				} else {
					// Advanced before the request; loadNextPage steps it back if the response is
					// missing or has a non-zero code.
					pageIndex++;
					loadNextPage();
				}
			}
		});

		category1Layout.setOnClickListener(this);
		category2Layout.setOnClickListener(this);
		category3Layout.setOnClickListener(this);
		category4Layout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// 加载轮播图
		CarouselLoader carouselLoader = new CarouselLoader(context, "1");

		carouselLoader.setCityNo(SoftApplication.city.cityNo);
		carouselLoader
				.setListener(new CarouselLoader.OnCarouselLoadedListener() {

					@Override
					public void onCarouselLoaded(List<CarouselBean> data) {
						// Builds one dot per banner with the first checked and points the pager at
						// the new list.
						lastSelectedDot = 0;
						bannerList = data;
						ImageView imageView;

						for (int i = 0; i < data.size(); i++) {
							imageView = new ImageView(app);
							if (i == 0) {
								imageView.setBackgroundResource(R.drawable.radio_checked);
							} else {
								imageView.setBackgroundResource(R.drawable.radio_unchecked);
							}
							imageView.setLayoutParams(imageLayoutParams);
							// Dots are appended to both lists without clearing them first.
							dotViews.add(imageView);
							dotsLayout.addView(imageView);
						}

						bannerAdapter.setCarouselList(data);
						bannerPager.setAdapter(bannerAdapter);

						// 如果只有一张图，没有滑动过程，轮询会无效。
						if (data.size() <= 1) {
							bannerPaused = true;
						}
					}
				});

		carouselLoader.loadCarousel();

		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onShow() {
		super.onShow();
		// Runs each time the fragment is shown, so points, tiles and hot goods are refetched from
		// page 1 every time.
		pageIndex = 1;
		loadFirstPage();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_relativeLayout01:
			openCategory(0);
			break;
		case R.id.rl_relativeLayout02:
			openCategory(1);
			break;
		case R.id.rl_relativeLayout03:
			openCategory(2);
			break;
		case R.id.rl_relativeLayout04:
			openCategory(3);
			break;
		case R.id.tv_point:
			Bundle bundle = new Bundle();
			bundle.putString("title",
					getString(R.string.task_get_points_title));
			// Page address is the value returned by app.getDeviceToken() with "uintegral.html"
			// appended, opened in AgreementActivity under the points title.
			bundle.putString("url", app.getDeviceToken() + "uintegral.html");
			IntentHelper.startActivityWithBundle(getActivity(),
					AgreementActivity.class, bundle);
			break;
		case R.id.ll_1:
			openHotGoods(0);
			break;
		case R.id.ll_2:
			openHotGoods(1);
			break;
		case R.id.ll_3:
			openHotGoods(2);
			break;
		default:
			break;
		}
	}

	private void openCategory(int position) {
		Bundle bundle = new Bundle();
		// Does nothing until categories have loaded or when the tile has no matching type, e.g.
		// the fourth tile with three types.
		if (!StringChecks.isListEmpty(mallTypeList) && position < mallTypeList.size()) {
			bundle.putString("malltypeId", mallTypeList.get(position).malltypeId);
			IntentHelper.startActivityWithBundle(getActivity(),
					GoodesListActivity.class, bundle);
		}
	}

	private void openHotGoods(int position) {
		if (hotGoodsList == null) {
			return;
		}
		// Positions 0 to 2 match the three header rows filled in loadFirstPage.
		HotGoodesBean hotGoodsBean = hotGoodsList.get(position);
		if (hotGoodsBean != null) {
			Bundle bundle = new Bundle();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mallgoodsId", hotGoodsBean.mallgoodsId);
			map.put("exchange", "show");
			String extras = JSONObject.toJSONString(map);
			bundle.putString("extras", extras);
			IntentHelper.startActivityWithBundle(getActivity(),
					GoodesDetailsActivity.class, bundle);
		}
	}

	/** 加载第一页 **/
	private void loadFirstPage() {
		// 网络不可用
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();

		// Logged-out users send an empty uId; type "0" and the page numbers are sent as strings.
		if (app.isLoggedIn()) {
			params.put("uId", app.getUserInfo().uId);
		} else {
			params.put("uId", "");
		}
		params.put("type", "0");
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params,
				new DrareVioParser(), ServerInterfaceDefinition.OPT_GET_MALL_LIST),
				new RequestTask.ResultCallback<DrareVioResponse>() {

					@Override
					public void onResult(DrareVioResponse response,
							String notice) {

						// Hides the loading view and ends the refresh on every result, including
						// errors.
						loadingLayout.setVisibility(View.GONE);
						goodsList.refreshComplete();
						if (response != null) {
							if (response.code == 0) {
								// Empty points show "0" when logged in and "-" when logged out.
								if (StringChecks.isEmpty(response.integral)) {
									if (app.isLoggedIn()) {
										pointsText.setText("0");
									} else {
										pointsText.setText("-");
									}
								} else {
									pointsText.setText(response.integral);
								}
								mallTypeList = response.mallType;
								// Binds at most as many categories as there are tile views, four.
								for (int x = 0; mallTypeList != null && x < mallTypeList.size(); x++) {
									if (categoryImages.size() > x) {
										categoryImages
												.get(x)
												.loadImage(mallTypeList.get(x).image,
														R.drawable.default_empty);
										categoryTexts.get(x).setText(
												mallTypeList.get(x).name);
									}
								}
								// Replaces the whole list, so items from later pages are dropped
								// on a refresh.
								hotGoodsList = response.hotGoodsList;
								if ((hotGoodsList != null && hotGoodsList
										.size() >= 3)) {
									hotGoodsLayout.setVisibility(View.VISIBLE);
									// The grid gets everything after the first three, e.g. 10
									// items give 3 header rows and 7 grid cells.
									hotGoodsAdapter
											.setGoodesList(hotGoodsList.subList(
													3, hotGoodsList.size()));

									// 设置image高度

									int width = ScreenUtil.getScreenWidth(context);
									ViewGroup.LayoutParams params = imageView1
											.getLayoutParams();

									// Image width is two fifths of the screen minus the 20 dp
									// margin in px, e.g. width 1080 and a 60 px margin give 432 -
									// 60 = 372 px, height 372 / 16 = 23, times 9 = 207 px.
									params.width = width / 5 * 2
											- ScreenUtil.dip2px(
													context, 20.0F);
									params.height = (width / 5 * 2 - ScreenUtil
											.dip2px(context, 20.0F)) / 16 * 9;

									// 热门商品赋值
									HotGoodesBean hotGoodes01 = hotGoodsList
											.get(0);

									contentText1.setText(hotGoodes01.content);
									nameText1.setText(hotGoodes01.name);
									scoreText1.setText(hotGoodes01.integral);
									imageView1.loadImage(hotGoodes01.image,
											R.drawable.default_empty);
									// All three header images share one LayoutParams object, so
									// they get the same size.
									imageView1.setLayoutParams(params);

									HotGoodesBean hotGoodes02 = hotGoodsList
											.get(1);

									contentText2.setText(hotGoodes02.content);
									nameText2.setText(hotGoodes02.name);
									scoreText2.setText(hotGoodes02.integral);
									imageView2.loadImage(hotGoodes02.image,
											R.drawable.default_empty);
									imageView2.setLayoutParams(params);

									HotGoodesBean hotGoodes03 = hotGoodsList
											.get(2);
									contentText3.setText(hotGoodes03.content);
									nameText3.setText(hotGoodes03.name);
									scoreText3.setText(hotGoodes03.integral);
									imageView3.loadImage(hotGoodes03.image,
											R.drawable.default_empty);
									imageView3.setLayoutParams(params);
								} else {
									hotGoodsLayout.setVisibility(View.GONE);
								}
								hotGoodsAdapter.notifyDataSetChanged();
								// More pages are offered only when this page returned at least 10
								// items, the page size.
								if (hotGoodsList == null || hotGoodsList.size() < 10) {
									goodsList.setLoadingMoreEnabled(false);
								} else {
									goodsList.setLoadingMoreEnabled(true);
								}
								
								// The empty view replaces the list only when both hot goods and
								// categories are empty; either one alone keeps the list shown.
								if (!(StringChecks.isListEmpty(hotGoodsList) && StringChecks.isListEmpty(mallTypeList))) {
									emptyLayout.setVisibility(View.GONE);
									goodsList.setVisibility(View.VISIBLE);
								} else {
									goodsList.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								}
							} else {
								// A non-zero code shows the server message and logs the code and
								// message at level 4; a null response is only logged.
								showToast(response.msg);
								FileLogger
										.log("DrareVioFragment",
												4,
												getString(R.string.network_request_code)
														+ response.code);
								FileLogger
										.log("DrareVioFragment",
												4,
												getString(R.string.network_request_msg)
														+ response.msg);
							}
						} else {
							FileLogger.log("DrareVioFragment", 4,
									getString(R.string.network_request_error));
						}
					}
				});
	}

	/** 加载再下一页 **/
	private void loadNextPage() {
		// 网络不可用
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();

		if (app.isLoggedIn()) {
			params.put("uId", app.getUserInfo().uId);
		} else {
			params.put("uId", "");
		}
		params.put("type", "0");
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		sendRequest(RequestFactory.getInstance().buildRequest(params,
				new DrareVioParser(), ServerInterfaceDefinition.OPT_GET_MALL_LIST),
				new RequestTask.ResultCallback<DrareVioResponse>() {

					@Override
					public void onResult(DrareVioResponse response,
							String notice) {
						goodsList.loadMoreComplete();
						// Rolls back the page advanced by onLoadMore, so the next load-more asks
						// for the same page again.
						if (response == null || response.code != 0) {
							pageIndex--;
						}
						if (response != null) {
							if (response.code == 0) {
								if (StringChecks.isEmpty(response.integral)) {
									if (app.isLoggedIn()) {
										pointsText.setText("0");
									} else {
										pointsText.setText("-");
									}
								} else {
									pointsText.setText(response.integral);
								}
								mallTypeList = response.mallType;
								if (response.hotGoodsList != null) {
									// New items are appended to the list kept from the first page.
									hotGoodsList.addAll(response.hotGoodsList);
								}
								// 前三条已在头部展示
								hotGoodsAdapter.setGoodesList(new ArrayList<HotGoodesBean>(
										hotGoodsList.subList(3, hotGoodsList.size())));
								hotGoodsAdapter.notifyDataSetChanged();
								// Decided by the size of this page alone, not by the total
								// collected.
								if (response.hotGoodsList == null || response.hotGoodsList.size() < 10) {
									goodsList.setLoadingMoreEnabled(false);
								} else {
									goodsList.setLoadingMoreEnabled(true);
								}
							} else {
								showToast(response.msg);
								FileLogger
										.log("DrareVioFragment",
												4,
												getString(R.string.network_request_code)
														+ response.code);
								FileLogger
										.log("DrareVioFragment",
												4,
												getString(R.string.network_request_msg)
														+ response.msg);
							}
						} else {
							FileLogger.log("DrareVioFragment", 4,
									getString(R.string.network_request_error));
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks; messages already queued still go through the handler's weak
		// reference check.
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdown();
		}
	}

	private void startAutoScroll() {
		// One background thread per fragment instance, created only from setupViews while no
		// scheduler exists yet.
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		// Runs off the main thread, so it only posts message 0; the index is advanced and the page
		// changed in the handler on the main thread. First tick after 5 s, then
		// every 5 s, and it skips while paused or within 5 s of the last touch release.
		scheduledExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (!bannerPaused
						&& System.currentTimeMillis() - lastTouchTime > 5000) {
					handler.sendEmptyMessage(0);
				}
			}
		}, 5, 5, TimeUnit.SECONDS);
	}
}
