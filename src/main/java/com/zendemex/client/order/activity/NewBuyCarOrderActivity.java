/*
 * Shows the current user's buy-car orders in a pull-to-refresh list, ten rows per page. Page 1 is
 * requested on every onResume, on pull-down and whenever the order broadcast arrives. Pull-up
 * requests the next page and appends it to the list. Both loaders share pageIndex: callers reset
 * it or advance it before each request, and loadNextPage rolls it back when a response fails.
 * Tapping pay in a row opens ScanQRCodeDetailsActivity with that order's carspecialorderId.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import order.NewBuyCarOrderParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.adapter.NewBuyCarOrderAdapter;
import com.zendemex.client.order.bean.NewBuyCarOrderBean;
import com.zendemex.client.order.response.NewBuyCarOrderResponse;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 购车单列表
 */
public class NewBuyCarOrderActivity extends BaseActivity
{
	private final static String TAG = "NewBuyCarOrderActivity";

	@ViewInject(R.id.titleview)
	private TitleView titleView; // 标题
	
	@ViewInject(R.id.loading_the_car)
	private RelativeLayout emptyLayout;
	
	@ViewInject(R.id.xlistview)
	private XListView listView;
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	
	/**
	 * Created in initData, and initView calls setListener on it, so initData has to run before
	 * initView.
	 */
	private NewBuyCarOrderAdapter adapter;  // 适配器
	
	/**
	 * Each first-page result replaces this list wholesale, and each next-page result grows it in
	 * place; it is handed back to the adapter after every change.
	 */
	private List<NewBuyCarOrderBean> orderBeans; // 数据源
	
	/**
	 * Counts from 1. Example: after page 2 loads, a pull-up sets it to 3; an error response sets
	 * it back to 2, so the next pull-up asks for page 3 again.
	 */
	private int pageIndex = 1; // 当前页
	private int pageSize = 10; // 分页大小
	
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_new_order);
	}

	@Override
	public void initData()
	{
		adapter = new NewBuyCarOrderAdapter(this);
	}

	@Override
	public void initView()
	{
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("购车单");
		
		// Load-more stays off until a first page with at least ten rows arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				//	下拉刷新
				if(!NetUtil.isNetworkAvailable(NewBuyCarOrderActivity.this)){
					// Without network the spinner is stopped and pageIndex is left unchanged, so
					// nothing has to be rolled back.
					listView.stopRefresh();
					return;
				}
				
				pageIndex = 1;
				loadFirstPage();
			}
			
			@Override
			public void onLoadMore() {
				//	加载下一页
				if(!NetUtil.isNetworkAvailable(NewBuyCarOrderActivity.this)){
					listView.stopLoadMore();
					return;
				}
				
				// Advanced before the request so that loadNextPage sends the new page number;
				// loadNextPage undoes this on failure.
				pageIndex++;
				loadNextPage();
			}
		});
		
		adapter.setListener(new NewBuyCarOrderAdapter.OnPayClickListener() {
			
			@Override
			public void onPayClick(NewBuyCarOrderBean orderBean) {
				Bundle bundle = new Bundle();
				// Stored with putSerializable; the receiving screen reads it under this key.
				bundle.putSerializable("carspecialorderId", orderBean.carspecialorderId);
				IntentHelper.startActivityWithBundle(NewBuyCarOrderActivity.this, ScanQRCodeDetailsActivity.class, bundle);
			}
		});
	}

	@Override
	public void initListener()
	{
		// The loading view stays visible until the first response arrives, whether it succeeds or
		// not, or until loadFirstPage finds no network.
		loadingLayout.setVisibility(View.VISIBLE);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendemex.client.order.newbuycarorder.jpush");
		// Paired with unregisterReceiver in onDestroy; while registered, each broadcast with this
		// action reloads page 1.
		registerReceiver(jpushReceiver, intentFilter);
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Every return to the screen reloads from page 1 and drops any pages appended before.
		pageIndex = 1;
		loadFirstPage();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if(null != jpushReceiver) {
			unregisterReceiver(jpushReceiver);
		}
	}
	
	
	@Override
	public void onClickEvent(View v)
	{
	
	}
	
	/**
	 * 加载第一页
	 */
	private void loadFirstPage(){
		if(!NetUtil.isNetworkAvailable(NewBuyCarOrderActivity.this)){
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
			return;
		}
		
		// All three parameters are sent as strings. A failed response is only logged, so the list
		// already shown stays in place.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", app.getUserInfo().uId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		
		sendRequest(RequestFactory.getInstance().buildRequest(params, new NewBuyCarOrderParser(), ServerInterfaceDefinition.OPT_GET_BUYCAR_ORDER), new RequestTask.ResultCallback<NewBuyCarOrderResponse>() {
			
			@Override
			public void onResult(NewBuyCarOrderResponse response, String msg) {
				// Stops the pull-down spinner even when the load came from onResume or the
				// broadcast.
				listView.stopRefresh();
				loadingLayout.setVisibility(View.GONE);
				if(null != response){
					if(0 == response.code){
						orderBeans = response.newBuyCarOrderBeans;
						
						if(StringChecks.isListEmpty(orderBeans)){
							// An empty result hides the list and registers emptyLayout as its
							// empty view.
							listView.setEmptyView(emptyLayout);
							listView.setVisibility(View.GONE);
						}else{
							listView.setVisibility(View.VISIBLE);
							adapter.setOrders(orderBeans);
							// setAdapter runs again on every first-page load, which rebinds the
							// list to the fresh data.
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							// 分页处理
							if (response.newBuyCarOrderBeans.size() < 10){
								// A short page means no more rows: a page of 7 rows turns
								// load-more off, and a page of 10 turns it on.
								listView.setPullLoadEnable(false);
							}else{
								listView.setPullLoadEnable(true);
							}
						}
					}else{
						FileLogger.log(TAG, 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log(TAG, 4, getString(R.string.network_request_msg) + response.msg);
					}
				}else{
					FileLogger.log(TAG, 4, getString(R.string.network_request_error));
				}
			}
		});

	}
	
	/**
	 * 加载下一页
	 */
	private void loadNextPage(){
		if(!NetUtil.isNetworkAvailable(NewBuyCarOrderActivity.this)){
			showToast(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", app.getUserInfo().uId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		
		sendRequest(RequestFactory.getInstance().buildRequest(params, new NewBuyCarOrderParser(), ServerInterfaceDefinition.OPT_GET_BUYCAR_ORDER), new RequestTask.ResultCallback<NewBuyCarOrderResponse>() {
			
			@Override
			public void onResult(NewBuyCarOrderResponse response, String msg) {
				listView.stopLoadMore();
				loadingLayout.setVisibility(View.GONE);
				if(null != response){
					if(0 == response.code){
						// Appends to the list kept from the first page, then gives that same list
						// back to the adapter.
						orderBeans.addAll(response.newBuyCarOrderBeans);
						
						adapter.setOrders(orderBeans);
						adapter.notifyDataSetChanged();
						
						// 分页处理
						if (response.newBuyCarOrderBeans.size() < 10)
							listView.setPullLoadEnable(false);
						else
							listView.setPullLoadEnable(true);
						
					}else{
						// Undoes the increment made in onLoadMore so that the same page is
						// requested next time.
						pageIndex--;
						FileLogger.log(TAG, 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log(TAG, 4, getString(R.string.network_request_msg) + response.msg);
					}
				}else{
					pageIndex--;
					FileLogger.log(TAG, 4, getString(R.string.network_request_error));
				}
			}
		});

	}
	

	/**
	 * Only the order-list action triggers a reload; any other intent is ignored.
	 */
	BroadcastReceiver jpushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.zendemex.client.order.newbuycarorder.jpush".equals(intent.getAction())) {

				pageIndex = 1;
				loadFirstPage();
			}
		}
	};

}
