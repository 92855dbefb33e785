/*
 * Shows one car search request together with the dealer offers made for it. initData parses the
 * request bean from the launching intent's "bundle" extra. initView fills the car header and a
 * one-group expandable list of buying needs, and wires up row taps and bargain taps. loadData
 * shows the loading view, fetches the offers and registers a receiver that fetches them again on
 * push broadcasts. The sort radios and that receiver all call loadShopOffers with the shared
 * sortType, and its callback updates the average price, the two counts and the offer list.
 */
package com.zendemex.client.zenteren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import zenteren.parser.ZenteRenShopOfferParser;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.activity.CarsEvaluateActivity;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.zenteren.adapter.ZenteRenExpAdapter;
import com.zendemex.client.zenteren.adapter.ZenteRenShopOfferAdapter;
import com.zendemex.client.zenteren.bean.ZenteRenBean;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;
import com.zendemex.client.zenteren.response.ZenteRenShopOfferResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.CustomExpandableListView;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import location.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 找车报价商家列表(新)
 */
public class ZenteRenShopOfferActivity extends BaseActivity{

	@ViewInject(R.id.titleview) private TitleView titleView;				// 标题
	@ViewInject(R.id.loading) private LinearLayout loadingView;				// 加载界面
	@ViewInject(R.id.tv_num) private TextView numText;						// 报价数量
	@ViewInject(R.id.nwiv_image) private NetWorkImageView carImage;			// 汽车图片
	@ViewInject(R.id.tv_car_name) private TextView carNameText;				// 汽车名称
	@ViewInject(R.id.ll_no_quote) private LinearLayout noQuoteLayout;		// 暂无报价布局
	@ViewInject(R.id.ll_average_price1) private LinearLayout averagePriceLayout; // 平均价布局
	@ViewInject(R.id.tv_average_price) private TextView averagePriceText;	// 平均价
	@ViewInject(R.id.tv_car_type) private TextView carTypeText;				// 汽车型号
	@ViewInject(R.id.tv_price) private TextView priceText;					// 指导价
	@ViewInject(R.id.tv_evaluate) private TextView evaluateText;			// 评估
	@ViewInject(R.id.elv_buyneed) private CustomExpandableListView buyNeedList;// 购车需求
	@ViewInject(R.id.tv_applyNum) private TextView applyNumText;			// 申请数量
	@ViewInject(R.id.rb_time) private RadioButton timeRadio;				// 时间单选按钮
	@ViewInject(R.id.rb_price) private RadioButton priceRadio;				// 价格单选按钮
	@ViewInject(R.id.listview) private ListView listView;					// 列表
	@ViewInject(R.id.tv_empty) private TextView emptyText;					// 空
	/**
	 * Set once in initData and then read by initView, by the evaluate click and by every offer
	 * request; its cartCarId, createTime and carpriceId go to the server on each load.
	 */
	private ZenteRenBean zenteRenBean;								// 找车报价信息
	private List<String> buyNeedTitles;										// 购车需求标题的集合
	private List<List<String>> buyNeedDetails;								// 购车需求的集合
	private ZenteRenExpAdapter expAdapter;								// 购车需求适配器
	private ZenteRenShopOfferAdapter shopOfferAdapter;					// 报价商家列表适配器
	/**
	 * Sent as the "state" request parameter. It is kept in a field so that a push-triggered reload
	 * reuses the order the user last picked.
	 */
	private String sortType = "0";											// 排序(0:默认时间排序,1:价格排序)
	
	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.activity_price_parity_details);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// 找车报价信息
		zenteRenBean = JSONObject.parseObject(getIntent().getBundleExtra("bundle").getString("key"), ZenteRenBean.class);

		// initView reads zenteRenBean and fills these lists and adapters, so initData must run
		// before it.
		buyNeedTitles = new ArrayList<String>();
		buyNeedDetails = new ArrayList<List<String>>();
		expAdapter = new ZenteRenExpAdapter(this);
		shopOfferAdapter = new ZenteRenShopOfferAdapter(this);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		// Fills every @ViewInject field from the layout, so it must run before any view field
		// below is touched.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.price_parity_details);
		
		// 汽车图片
		carImage.loadImage(zenteRenBean.image, R.drawable.default_empty);
		// 汽车名称
		carNameText.setText(zenteRenBean.cartTypeName);
		// 汽车型号
		carTypeText.setText(zenteRenBean.carName);
		// 指导价
		priceText.setText(zenteRenBean.guideprice);
		// 评估
		evaluateText.setOnClickListener(this);
		// 购车需求
		buyNeedTitles.add(getString(R.string.price_parity_buy_car_text));
		// Child rows of the single group, added in display order: colour, buy time, buy type,
		// licence city, other demands.
		List<String> childs = new ArrayList<String>();
		// 外观颜色
		childs.add(getString(R.string.price_parity_outside_color) + ":" + zenteRenBean.carcolor);
		// 购买时间
		switch (Integer.valueOf(zenteRenBean.buyTime)) {
		// buyTime must parse as an int, or Integer.valueOf throws. The values 0 to 4 pick item1 to
		// item5, and each row shows the second comma-separated field of that string, e.g. "a,b"
		// shows "b"; any other value adds no row.
		case 0:
			childs.add(getString(R.string.price_parity_buy_car_time) + ":" + getString(R.string.price_parity_buy_car_time_item1).split(",")[1]);
			break;

		case 1:
			childs.add(getString(R.string.price_parity_buy_car_time) + ":" + getString(R.string.price_parity_buy_car_time_item2).split(",")[1]);
			break;
		
		case 2:
			childs.add(getString(R.string.price_parity_buy_car_time) + ":" + getString(R.string.price_parity_buy_car_time_item3).split(",")[1]);
			break;
			
		case 3:
			childs.add(getString(R.string.price_parity_buy_car_time) + ":" + getString(R.string.price_parity_buy_car_time_item4).split(",")[1]);
			break;
			
		case 4:
			childs.add(getString(R.string.price_parity_buy_car_time) + ":" + getString(R.string.price_parity_buy_car_time_item5).split(",")[1]);
			break;

		default:
			break;
		}
		// 购买方式
		switch (Integer.valueOf(zenteRenBean.buyType)) {
		// Same scheme for buyType: 0 to 3 map to item1 to item4, and any other value adds no row.
		case 0:
			childs.add(getString(R.string.price_parity_buy_car_type) + ":" + getString(R.string.price_parity_buy_car_type_item1).split(",")[1]);
			break;

		case 1:
			childs.add(getString(R.string.price_parity_buy_car_type) + ":" + getString(R.string.price_parity_buy_car_type_item2).split(",")[1]);
			break;
		
		case 2:
			childs.add(getString(R.string.price_parity_buy_car_type) + ":" + getString(R.string.price_parity_buy_car_type_item3).split(",")[1]);
			break;
			
		case 3:
			childs.add(getString(R.string.price_parity_buy_car_type) + ":" + getString(R.string.price_parity_buy_car_type_item4).split(",")[1]);
			break;
			
		default:
			break;
		}
		// 上牌城市
		childs.add(getString(R.string.price_parity_license_city) + ":" + zenteRenBean.cardAddress);
		// 其他要求
		childs.add(getString(R.string.price_parity_other) + ":" + zenteRenBean.otherDemand);
		// Titles and details pair up by index, so group 0 gets childs.
		buyNeedDetails.add(childs);
		expAdapter.setGroups(buyNeedTitles);
		expAdapter.setChildren(buyNeedDetails);
		buyNeedList.setAdapter(expAdapter);
		expAdapter.notifyDataSetChanged();
		timeRadio.setOnClickListener(this);
		priceRadio.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from whatever adapter the list holds, which is shopOfferAdapter
				// once a non-empty response has arrived.
				ZenteRenShopOfferBean shopOfferBean = (ZenteRenShopOfferBean) parent.getAdapter().getItem(position);
				if (shopOfferBean != null) {
					// 商家详情
					Bundle bundle = new Bundle();
					// putSerializable requires the bean type to implement Serializable;
					// ZenteRenBusinessActivity receives it under "key".
					bundle.putSerializable("key", shopOfferBean);
					IntentHelper.startActivityWithBundle(ZenteRenShopOfferActivity.this, ZenteRenBusinessActivity.class, bundle);
				}
			}
		});
		// Runs when a row's bargain button is tapped.
		shopOfferAdapter.setOnBargainListener(new ZenteRenShopOfferAdapter.OnBargainListener() {
			@Override
			public void onBargain(ZenteRenShopOfferBean shopOfferBean) {
				if (shopOfferBean != null) {
					// A UserBean built from the dealer's sId, name and photo is saved, ChatManager
					// is asked to connect, and then ChatActivity opens with that same sId as the
					// "userId" extra.
					UserBean user = new UserBean();
					user.uId = shopOfferBean.sId;
					user.nickName = shopOfferBean.name;
					user.avatar = shopOfferBean.photo;
					user.saveUser(user);

					ChatManager.getInstance().connect();

					// 我要还价
					Bundle bundle = new Bundle();
					bundle.putString("userId", shopOfferBean.sId);
					IntentHelper.startActivityWithExtras(ZenteRenShopOfferActivity.this, ChatActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		// The request callback hides the loading view, or loadShopOffers does when there is no
		// network and no request is made.
		loadingView.setVisibility(View.VISIBLE);
		// 加载报价商家列表(新)
		loadShopOffers(sortType);
		// 注册推送广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendemex.client.zenteren.jpush");
		// Only intents with this action reach jpushReceiver. It is registered here and
		// unregistered in onDestroy.
		registerReceiver(jpushReceiver, intentFilter);
	}
	
	/**
	 * 注销广播接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (jpushReceiver != null) {
			unregisterReceiver(jpushReceiver);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()) {
		// 评估
		case R.id.tv_evaluate:
			Bundle bundle = new Bundle();
			// CarsEvaluateActivity receives only the cartCarId, under "key".
			bundle.putString("key", zenteRenBean.cartCarId);
			IntentHelper.startActivityWithBundle(ZenteRenShopOfferActivity.this, CarsEvaluateActivity.class, bundle);
			break;
		// 时间
		case R.id.rb_time:
			// A sort change reloads the list without showing loadingView again; only loadData
			// shows it.
			sortType = "0";
			loadShopOffers(sortType);
			break;
		// 价格
		case R.id.rb_price:
			sortType = "1";
			loadShopOffers(sortType);
			break;
		}
	}
	
	/**
	 * 推送广播接收器
	 */
	BroadcastReceiver jpushReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads with the current sortType, so a push keeps the order the user chose.
			if ("com.zendemex.client.zenteren.jpush".equals(action)) {
				// 加载报价商家列表(新)
				loadShopOffers(sortType);
			}
		}
	};
	
	/******************************************************** 网络请求 **************************************************************/
	/**
	 * 加载报价商家列表(新)
	 */
	private void loadShopOffers(String state) {
		// With no network a toast is shown and the loading view is hidden. The list and the counts
		// keep their current state.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			loadingView.setVisibility(View.GONE);
		} else {
			// lon and lat are read from AppPreferences at request time, so each reload sends the
			// latest stored location.
			HashMap<String, Object> requestDatas = new HashMap<String, Object>();
			requestDatas.put("state", state);
			requestDatas.put("cartCarId", zenteRenBean.cartCarId);
			requestDatas.put("createTime", zenteRenBean.createTime);
			requestDatas.put("carpriceId", zenteRenBean.carpriceId);
			requestDatas.put("lon", AppPreferences.getInstance(this).getLongitude());
			requestDatas.put("lat", AppPreferences.getInstance(this).getLatitude());
			executeRequest(RequestFactory.getInstance()
					.buildRequest(requestDatas, new ZenteRenShopOfferParser(), ServerInterfaceDefinition.OPT_GET_PRICE_PARITY_DETAILS),
					new RequestTask.ResultCallback<ZenteRenShopOfferResponse>() {
				@Override
				public void onResult(ZenteRenShopOfferResponse response, String resultStr) {
					// Hidden first so that it goes away whatever the outcome, including a null
					// response.
					loadingView.setVisibility(View.GONE);
					if (response != null) {
						if (response.code == 0) {
							// 商家平均价
							if(StringChecks.isEmpty(response.avgprice)){
								noQuoteLayout.setVisibility(View.VISIBLE);	// 暂无报价布局
								averagePriceLayout.setVisibility(View.GONE);	// 平均价布局
							}else{
								averagePriceLayout.setVisibility(View.VISIBLE);	// 平均价布局
								noQuoteLayout.setVisibility(View.GONE);	// 暂无报价布局
								averagePriceText.setText(response.avgprice);
							}
							// 报价数量
							if(StringChecks.isEmpty(response.num)){
								numText.setText("0");
							}else{
								numText.setText(response.num);
							}
							// 申请数量
							if(StringChecks.isEmpty(response.applyNum)){
								applyNumText.setText("0");
							}else{
								applyNumText.setText(response.applyNum);
							}
							
							// With an empty list, the adapter keeps whatever data it had before,
							// but the list is hidden behind emptyText.
							if (StringChecks.isListEmpty(response.zenteRenShopOfferBeans)) {
								// 数据为空
								listView.setVisibility(View.GONE);
								emptyText.setVisibility(View.VISIBLE);
							} else {
								// 数据不为空
								listView.setVisibility(View.VISIBLE);
								emptyText.setVisibility(View.GONE);
								shopOfferAdapter.setData(response.zenteRenShopOfferBeans);
								// The adapter is attached again on every successful non-empty
								// load, and configureListView is called after that.
								listView.setAdapter(shopOfferAdapter);
								configureListView(listView);
								shopOfferAdapter.notifyDataSetChanged();
							}
						} else {
							// A non-zero code only logs the code and msg, and the screen keeps
							// what it already showed.
							FileLogger.log("ZenteRenShopOfferActivity", Log.INFO, getString(R.string.network_request_code) + response.code);
							FileLogger.log("ZenteRenShopOfferActivity", Log.INFO, getString(R.string.network_request_msg) + response.msg);
						}
					} else {
						FileLogger.log("ZenteRenShopOfferActivity", Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		}
	}
}
