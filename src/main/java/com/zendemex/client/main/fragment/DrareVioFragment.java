/*
 * Runs a points-mall home screen: a list header with a timed banner, four category tiles, three
 * featured-goods entries and a rules link sits above a two-column grid of hot goods that is loaded
 * from the server page by page. initData must run before initView, because initView fills and
 * wires the lists, adapter and layout manager that initData creates. Every header click arrives in
 * onViewClick and is routed by view id to an index into mallTypeList or hotGoodesList. A single
 * background scheduler runs the banner timer task every five seconds, from view creation until
 * onDestroyView shuts it down.
 */
package com.zendemex.client.main.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.common.adapter.BannerPagerAdapter;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CityLocator;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.adapter.HotGoodesAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.main.bean.MallTypeBean;
import com.zendemex.client.drarevio.activity.GoodesDetailsActivity;
import com.zendemex.client.drarevio.activity.GoodesListActivity;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringUtil;
import com.zendemex.client.widget.SubViewPager;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zendemex.client.widget.xrecyclerview.DividerGridItemDecoration;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import parser.MallListRequest;

// 积分商城
public class DrareVioFragment extends BaseFragment {
	
	@ViewInject(R.id.titleOne)
	TextView titleOne;
	@ViewInject(R.id.titleTwo)
	TextView titleTwo;
	@ViewInject(R.id.titleThree)
	TextView titleThree;

	@ViewInject(R.id.priceOne)
	TextView priceOne;
	@ViewInject(R.id.priceTwo)
	TextView priceTwo;
	@ViewInject(R.id.priceThree)
	TextView priceThree;

	@ViewInject(R.id.pointsOne)
	TextView pointsOne;
	@ViewInject(R.id.pointsTwo)
	TextView pointsTwo;
	@ViewInject(R.id.pointsThree)
	TextView pointsThree;

	@ViewInject(R.id.imageOne)
	NetWorkImageView imageOne;
	@ViewInject(R.id.imageTwo)
	NetWorkImageView imageTwo;
	@ViewInject(R.id.imageThree)
	NetWorkImageView imageThree;
	
	/**
	 * Adapter for the goods grid; it is created in initData and attached to the recycler view,
	 * together with its item click listener, in initView.
	 */
	HotGoodesAdapter hotGoodesAdapter;
    private GridLayoutManager gridLayoutManager;
	
	/**
	 * Both lists stay null until they are loaded; openGoodsDetails and openMallType index into
	 * them by the position of the tapped view.
	 */
	List<HotGoodesBean> hotGoodesList = null;
	List<MallTypeBean> mallTypeList = null;
	
	/**
	 * Index i in categoryImages and in bannerTitleViews belongs to category tile i, which is the
	 * same index that onViewClick passes to openMallType.
	 */
	List<NetWorkImageView> categoryImages = null;
	List<TextView> bannerTitleViews = null;
	
    BannerPagerAdapter bannerAdapter = null;// 轮播图适配器
    /**
     * Set by startBannerTimer and set back to null in onDestroyView, so null means no timer is
     * running and initView may start one.
     */
    private ScheduledExecutorService bannerScheduler; // 轮播图计划线程池
    boolean bannerPaused = false;
    long lastTouchTime = 0;
    float touchDownX = 0;
    float touchDownY = 0;
    float touchCurrentX = 0;
    @ViewInject(R.id.banner_container)
	LinearLayout bannerContainer;
    float touchOffset;
	boolean isDragging = false;
	
	List<CarouselBean> carouselList = null;
	
	/**
	 * Shared layout params for the banner dots: wrap content, with 10 px margins on the right and
	 * bottom.
	 */
	LinearLayout.LayoutParams dotLayoutParams = null;
	ArrayList<View> dotViews = null;
	
	int currentBannerIndex = 0;
	
	DrareVioHandler bannerHandler = null;
	
	@ViewInject(R.id.bannerLayout)
	private RelativeLayout bannerLayout;
	@ViewInject(R.id.moreText)
	TextView moreText;

	@ViewInject(R.id.ruleLink)
	private TextView ruleLink;
	
	// 图标分类控件
	@ViewInject(R.id.categoryLayoutOne)
	private RelativeLayout categoryLayoutOne;
	@ViewInject(R.id.categoryImageOne)
	private NetWorkImageView categoryImageOne;
	@ViewInject(R.id.categoryTextOne)
	private TextView categoryTextOne;

	@ViewInject(R.id.categoryLayoutTwo)
	private RelativeLayout categoryLayoutTwo;
	@ViewInject(R.id.categoryImageTwo)
	private NetWorkImageView categoryImageTwo;
	@ViewInject(R.id.categoryTextTwo)
	private TextView categoryTextTwo;

	@ViewInject(R.id.categoryLayoutThree)
	private RelativeLayout categoryLayoutThree;
	@ViewInject(R.id.categoryImageThree)
	private NetWorkImageView categoryImageThree;
	@ViewInject(R.id.categoryTextThree)
	private TextView categoryTextThree;

	@ViewInject(R.id.categoryLayoutFour)
	private RelativeLayout categoryLayoutFour;
	@ViewInject(R.id.categoryImageFour)
	private NetWorkImageView categoryImageFour;
	@ViewInject(R.id.categoryTextFour)
	private TextView categoryTextFour;
	
	@ViewInject(R.id.recyclerView)
	XRecyclerView goodsRecyclerView;

	@ViewInject(R.id.pointsEntry)
	private LinearLayout pointsEntry;
	@ViewInject(R.id.exchangeEntry)
	private LinearLayout exchangeEntry;
	@ViewInject(R.id.entryThreeLayout)
	private LinearLayout entryThreeLayout;
	
	/**
	 * pageIndex starts at 1 and refreshData resets it to 1; every list request sends pageIndex and
	 * pageSize.
	 */
	int scrollPosition = 0;
	int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's root attributes that depend on a parent are not applied
		// to the returned view.
		return inflater.inflate(R.layout.fragment_drarevio, null);

	}

	@Override
	protected void initData() {
		hotGoodesAdapter = new HotGoodesAdapter(context);
		
		// 创建显示效果为2列的布局管理器
        gridLayoutManager = new GridLayoutManager(context, 2);
        
		// These lists must exist before initView adds the four category views to them.
		categoryImages = new ArrayList<NetWorkImageView>();
		bannerTitleViews = new ArrayList<TextView>();
		
        bannerAdapter = new BannerPagerAdapter();// 轮播图适配器
        
		dotLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dotLayoutParams.setMargins(0, 0, 10, 10);
		
		dotViews = new ArrayList<View>();
		carouselList = new ArrayList<CarouselBean>();
		
		bannerHandler = new DrareVioHandler(this);
	}

	@Override
	protected void initView(View v) {
		// Fields are injected first from the content view and then from the inflated header, so
		// each field can be bound from either layout.
		ViewUtils.inject(this, v);
		
		View header = View.inflate(context, R.layout.header_drarevio_listview, null);
		ViewUtils.inject(this, header);
		
		// 下划线
		ruleLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ruleLink.setOnClickListener(this);
		
		// 分类图片
		categoryImages.add(categoryImageOne);
		categoryImages.add(categoryImageTwo);
		categoryImages.add(categoryImageThree);
		categoryImages.add(categoryImageFour);
		
		// 分类标题
		bannerTitleViews.add(categoryTextOne);
		bannerTitleViews.add(categoryTextTwo);
		bannerTitleViews.add(categoryTextThree);
		bannerTitleViews.add(categoryTextFour);
		
		pointsEntry.setOnClickListener(this);
		exchangeEntry.setOnClickListener(this);
		entryThreeLayout.setOnClickListener(this);
		// 设置轮播图高度
		bannerLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(context) / 16 * 5;

        // The banner height set just above uses integer division: a screen 1080 px wide gives 1080
        // / 16 = 67, then 67 * 5 = 335 px, a little under five sixteenths of the width. The
        // pager's adapter, page-change and touch listeners each hold this fragment.
        bannerPager.setListener(new BannerAdapterListener(this));
		
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		bannerPager.setOnTouchListener(new BannerTouchListener(this));
		
		// The guard stops a second scheduler from starting if initView runs again before
		// onDestroyView has cleared the field.
		if (bannerScheduler == null) {
			startBannerTimer();
		}

		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		goodsRecyclerView.setLayoutManager(gridLayoutManager);

		goodsRecyclerView.addItemDecoration(new DividerGridItemDecoration(context));
		goodsRecyclerView.setRefreshProgressStyle(2);
        goodsRecyclerView.setLoadingMoreProgressStyle(2);
        goodsRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		// The injected header with its banner, tiles and entries is added to the recycler view, so
		// it scrolls together with the goods grid.
		goodsRecyclerView.addHeaderView(header);
		
		goodsRecyclerView.setAdapter(hotGoodesAdapter);
		
		hotGoodesAdapter.setOnItemClickListener(new HotGoodesItemClickListener(this));
		
		goodsRecyclerView.setLoadingListener(new GoodesListRefreshListener(this));
		
		categoryLayoutOne.setOnClickListener(this);
		categoryLayoutTwo.setOnClickListener(this);
		categoryLayoutThree.setOnClickListener(this);
		categoryLayoutFour.setOnClickListener(this);
	}

	@Override
	protected void loadCityData() {
		// The locator gets the city number parsed from the stored city JSON and reports through
		// CityLoadCallback after start(); the banner area is made visible right away, without
		// waiting for that callback.
		CityLocator locator = new CityLocator(context, "1");
		locator.setCityNo(JSONObject.parseObject(userStore.getCityJson(),
				CityBean.class).cityNo);
		locator.setCallback(new CityLoadCallback(this));
		locator.start();

		// 轮播图区域显示
		bannerContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		// Paging is reset before the load, so the request asks for the first page.
		pageIndex = 1;
		loadMallList();
	}

	@Override
	protected void onViewClick(View v) {
		// The category tiles map to mallTypeList positions 0 to 3 and the three entry layouts to
		// hotGoodesList positions 0 to 2; any other id does nothing.
		switch (v.getId()) {
			case R.id.categoryLayoutOne :
				
				openMallType(0);
				break;
			case R.id.categoryLayoutTwo :
				openMallType(1);
				break;
			case R.id.categoryLayoutThree :
				openMallType(2);
				break;
			case R.id.categoryLayoutFour :
				openMallType(3);
				break;

			case R.id.ruleLink :
				// 使用通用URL页面
				Bundle bundle = new Bundle();
				bundle.putString("title", getString(R.string.string_rule_title));
				// The rule page URL is the stored base URL with uintegral.html appended, and
				// AgreementActivity shows it under the rule title.
				bundle.putString("url", userStore.getBaseUrl() + "uintegral.html");
				openActivity(AgreementActivity.class, bundle);
				
				break;
				
			case R.id.pointsEntry :
				openGoodsDetails(0);
				break;
				
			case R.id.exchangeEntry :
				openGoodsDetails(1);
				break;
	
			case R.id.entryThreeLayout :
				openGoodsDetails(2);
				break;

			default :
				break;
		}
	}
	
	private void openMallType(int index){
		Bundle bundle = new Bundle();
		
		// Nothing opens when StringUtil.isListEmpty reports the list empty; otherwise the category
		// id at the tile's index is passed on as malltypeId.
		if(!StringUtil.isListEmpty(mallTypeList)){
			bundle.putString("malltypeId", mallTypeList.get(index).malltypeId);
			openActivity(GoodesListActivity.class, bundle);
        }
	}
	
	/**
	 * Nothing happens while hotGoodesList is not loaded or holds no more than index entries; a
	 * null entry is also skipped.
	 */
	private void openGoodsDetails(int index){
		if(hotGoodesList == null || index >= hotGoodesList.size()){
			return;
		}
		HotGoodesBean hotGoodesBean = hotGoodesList.get(index);
		if(hotGoodesBean != null){
			Bundle bundle = new Bundle();
			// The details screen receives a single string extra: a JSON object that holds the
			// goods id under mallgoodsId and exchange set to show.
			Map<String, String> extras = new HashMap<String, String>();
			// 商品Id
			extras.put("mallgoodsId", hotGoodesBean.mallgoodsId);
			extras.put("exchange", "show");
			bundle.putString("extras", JSONObject.toJSONString(extras));
			openActivity(GoodesDetailsActivity.class, bundle);
		}
	}
	
	// 加载商城积分列表
	final void loadMallList() {
		// Without a network connection only a toast appears and no request is sent, so the shown
		// list stays as it was.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(R.string.network_not_connected);
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		
		// Guests send an empty uId, so the request always has the same set of keys.
		if(userStore.isLogin()){
			params.put("uId", userStore.getUser().uId);
	    }else{
	    	params.put("uId", "");
	    }
		
		// For example, a guest on the first page sends uId empty, type 0, pageIndex 1 and pageSize
		// 10.
		params.put("type", "0");
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		
		// The response is handled by MallListCallback, which holds this fragment.
		sendRequest(RequestManager.getInstance()
				.createRequest(
						params,
						new MallListRequest(),
						ServerInterfaceDefinition.OPT_GET_MALL_LIST),
				new MallListCallback(this));
	}

	// 加载更多商城列表
	final void loadMallListMore() {
		// Builds the same parameters as loadMallList, including the current pageIndex, which this
		// method leaves unchanged; the only difference is that the reply goes to
		// MallListMoreCallback.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(R.string.network_not_connected);
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		if(userStore.isLogin()){
			params.put("uId", userStore.getUser().uId);
	    }else{
	    	params.put("uId", "");
	    }
		
		params.put("type", "0");
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		
		sendRequest(RequestManager.getInstance()
				.createRequest(
						params,
						new MallListRequest(),
						ServerInterfaceDefinition.OPT_GET_MALL_LIST),
				new MallListMoreCallback(this));
	}
	
	private void startBannerTimer() {
		// The single-thread scheduler runs BannerTimerTask off the main thread, first after 5
		// seconds and then every 5 seconds; at a fixed rate, a run that takes too long delays the
		// next one instead of overlapping it.
		bannerScheduler = Executors.newSingleThreadScheduledExecutor();
		bannerScheduler.scheduleAtFixedRate(new BannerTimerTask(this), 5, 5,
				TimeUnit.SECONDS);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (bannerScheduler != null) {
			// shutdownNow cancels future runs and interrupts a run in progress; clearing the field
			// lets initView start a new timer when the view is created again.
			bannerScheduler.shutdownNow();
			bannerScheduler = null;
		}
	}

	/**
	 * The banner pager and its dot container are bound by the same injection as the other view
	 * fields, before initView uses them.
	 */
	@ViewInject(R.id.banner_pager)
	SubViewPager bannerPager;
	
	@ViewInject(R.id.banner_dots)
	LinearLayout bannerDots;
	
}
