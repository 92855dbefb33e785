/*
 * Shows the car-search result for one merchant and car model. initData reads merchantId and cartId
 * from the intent's "bundle" extra and the stored user coordinates from AppPreferences. loadData
 * shows the loading view and sends one request for the 4S shop list. On success the callback fills
 * the header fields and binds the shop list to the adapter. Tapping a list row opens
 * FourSShopActivity with that row's id under "sId".
 */
package com.zendemex.client.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import location.AppPreferences;

import main.parse.MainHomeSearchShopParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.adapter.MapListDetailsAdapter;
import com.zendemex.client.main.bean.MainHomeSearchDescribeBean;
import com.zendemex.client.main.bean.MainHomeSearchShopBean;
import com.zendemex.client.main.response.MainHomeSearchShopResponse;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.HashMap;

/**
 * 寻车结果页面
 *
 */
public class MapListDetailsActivity extends BaseActivity{
	
	/**
	 * The title bar is set up in initView with left and right controls and the title text.
	 */
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	//list视图
	@ViewInject(R.id.list_view)
	private ListView listView;
	// 加载图标
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	//车图片
	@ViewInject(R.id.img_view)
	private NetWorkImageView carImage;
	//距离
	@ViewInject(R.id.tv_distance)
	private TextView distanceText;
	//4s店
	@ViewInject(R.id.tv_home_shop)
	private TextView shopNameText;
	//地址
	@ViewInject(R.id.tv_home_adviser)
	private TextView addressText;
	//访问数
	@ViewInject(R.id.tv_number)
	private TextView visitNumText;
	//4s店数量
	@ViewInject(R.id.tv_number3)
	private TextView shopNumText;
	//  列表适配器
    private MapListDetailsAdapter adapter;
	// 商家id
  	private String merchantId;
  	// 车型id
  	private String cartId;
  	// 用户的经度
  	private String longitude;
  	// 用户的纬度
  	private String latitude;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_maplist_details);
	}

	@Override
	public void initData() {
		// 获取跳转过来的bundle对象
		Bundle b = getIntent().getBundleExtra("bundle");
		// The Bundle under "bundle" must be present, or this line throws.
		merchantId = b.getString("merchantId");
		cartId = b.getString("cartId");
		// 获取存储的用户的经纬度
		longitude = AppPreferences.getInstance(this).getLongitude();
		// The coordinates are kept as strings and sent to the server unchanged as lat and lon.
		latitude =  AppPreferences.getInstance(this).getLatitude();
		//实例化
		adapter = new MapListDetailsAdapter(MapListDetailsActivity.this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("详细信息");
		titleView.setTitleRight(true);
		//设置点击事件跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The cast assumes every adapter item is a MainHomeSearchDescribeBean. The adapter
				// is set only in the success callback, so rows exist only after a successful load.
				MainHomeSearchDescribeBean mainHomeSearchDescribeBean = 
						(MainHomeSearchDescribeBean) parent.getAdapter().getItem(position);
				
				Bundle b = new Bundle();
				b.putString("sId", mainHomeSearchDescribeBean.id);
				IntentHelper.startActivityWithBundle(MapListDetailsActivity.this, FourSShopActivity.class, b);
			}
		});
	}

	@Override
	public void loadData() {
		// Every exit of requestShopList hides this view again: no network, a null result, a
		// non-zero code or success.
		loadingLayout.setVisibility(View.VISIBLE);
		requestShopList();
	}

	@Override
	public void onClickEvent(View v) {
	}
	
	
	/**
	 * 请求4s店列表
	 */
	private void requestShopList() {

		// Without a network connection no request is sent; a toast is shown and loading stops.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);// 当前网络不可用
			loadingLayout.setVisibility(View.GONE);// 隐藏加载图标
			return;
		}
		// 请求的参数
		HashMap<String, Object> parames = new HashMap<String, Object>();
		parames.put("merchantId", merchantId);
		parames.put("cartId", cartId);
		// The yourCode key is always present; it is an empty string when no user is logged in.
		if (app.isLoggedIn()) {
			parames.put("yourCode", app.getUserInfo().yourCode);// 用户id
		} else {
			parames.put("yourCode", "");// 用户id
		}
		parames.put("lat", latitude);
		parames.put("lon", longitude);

		// MainHomeSearchShopParser turns the server reply into a MainHomeSearchShopResponse. The
		// callback gets that response, or null on failure.
		sendRequest(RequestFactory.getInstance().buildRequest(parames, new MainHomeSearchShopParser(),
						ServerInterfaceDefinition.OPT_GET_4S_SHOP), new RequestTask.ResultCallback<MainHomeSearchShopResponse>() {

			@Override
			public void onResult(MainHomeSearchShopResponse result, String errorMsg) {
				loadingLayout.setVisibility(View.GONE);// 隐藏加载图标
				if (result != null) {
					// Only code 0 updates the views; any other code is just logged.
					if (result.code == 0) {// 请求成功
						MainHomeSearchShopBean mainHomeSearchShopBean = result.mainHomeSearchShopBean;
						// 设置适配器
						adapter.setShops(mainHomeSearchShopBean.shops);
						// The adapter is set again on each success, after setShops has given it
						// the new list.
						listView.setAdapter(adapter);
						configureListView(listView);
						adapter.notifyDataSetChanged();// 刷新适配器
						//图片
						carImage.setImageUrl(mainHomeSearchShopBean.cartImage, R.drawable.main_meimei_normal);
						//4s名称
					    shopNameText.setText(mainHomeSearchShopBean.shopName);
					    //地址
					    addressText.setText(mainHomeSearchShopBean.address);
					    //距离
					    if (StringChecks.isEmpty(mainHomeSearchShopBean.jl)) {
					    	// An empty distance shows "0"; the visit and shop counts below use the
					    	// same fallback.
					    	distanceText.setText("0");
						} else {
							distanceText.setText(mainHomeSearchShopBean.jl);
						}
					    //访问数
					    if (StringChecks.isEmpty(mainHomeSearchShopBean.visitNum)) {
					    	visitNumText.setText("0");
						} else {
							visitNumText.setText(mainHomeSearchShopBean.visitNum);
						}
					    //4s店数量
					    if (StringChecks.isEmpty(mainHomeSearchShopBean.shopNum)) {
					    	shopNumText.setText("0");
						} else {
							shopNumText.setText(mainHomeSearchShopBean.shopNum);
						}
					} else {
						// For a non-zero code, the code and message go to the file log and the
						// user sees no toast. The header keeps its earlier content.
						FileLogger.log("MapListDetailsActivity", 4, getString(R.string.network_request_code) + result.code);// 请求代码
						FileLogger.log("MapListDetailsActivity", 4, getString(R.string.network_request_msg) + result.msg);// 请求返回信息
					}
				} else {
					// A null result is only logged. The loading view is already hidden above, so
					// the screen just stays empty.
					FileLogger.log("MapListDetailsActivity", 4, getString(R.string.network_request_error));// 请求异常
				}

			}
		});
	}

}
