/*
 * Shows the signed-in user's car price requests as a paged list and keeps it current. startLoading
 * shows the loading view, fetches page 1 and registers a receiver whose two broadcast actions both
 * reload page 1. Pull-to-refresh resets pageIndex to 1 and reloads page 1, while load-more
 * advances pageIndex and appends the next page. zenteRenList, pageIndex and the adapter are shared
 * by the list listeners, the receiver and the network callbacks. Tapping a row opens the
 * shop-offer screen with that row as JSON, and a row in state "1" is also reported to the server
 * and then marked "0" locally.
 */
package com.zendemex.client.zenteren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import zenteren.parser.ZenteRenParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.utils.LayoutAnimations;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.zenteren.adapter.ZenteRenAdapter;
import com.zendemex.client.zenteren.bean.ZenteRenBean;
import com.zendemex.client.zenteren.response.ZenteRenResponse;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.LogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.ListSlideView;
import com.zendemex.client.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我要比价
 * 
 */
public class ZenteRenActivity extends BaseActivity implements SlideView.OnSlideListener{
	@ViewInject(R.id.titleview)
	private TitleView titleView; // 头部标题view
	
	@ViewInject(R.id.listslideview)
	private ListSlideView listSlideView; // 比价列表view
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingView; // 加载中view
	
	@ViewInject(R.id.tv_add_price)
	private TextView addPriceText; // 添加比价view
	
	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyLayout; // 列表为空时显示的view
	
	/**
	 * Rows shown by the adapter: the first-page callback replaces this reference outright, while
	 * the next-page callback appends to it.
	 */
	private List<ZenteRenBean> zenteRenList; // 比价列表
	private ZenteRenAdapter adapter; // 比价列表适配器
	private SlideView currentSlideView; // 当前展开的滑动条目
	
	/**
	 * 1-based page number sent as "pageIndex". Example: when page 2 is shown, load-more sends 3,
	 * and if that response is null or has a nonzero code it drops back to 2 so the next pull asks
	 * for 3 again.
	 */
	private int pageIndex = 1; //初始化页卡索引
	/**
	 * Sent as "pageSize"; the callbacks test against a literal 10, not this field, to decide
	 * whether more pages may exist.
	 */
	private int pageSize = 10; //初始化页卡容量
	
	@Override
	public void setContentLayout(){
		setContentView(R.layout.activity_price_parity);
	}
	
	@Override
	public void initData() {
		adapter = new ZenteRenAdapter(ZenteRenActivity.this);
		// The adapter reports row slides back to this activity through onSlideChanged.
		adapter.setOnSlideListener(this);
		zenteRenList = new ArrayList<ZenteRenBean>();
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.price_parity_title); // 设置标题
		addPriceText.setOnClickListener(ZenteRenActivity.this); // 添加比价事件
		listSlideView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZenteRenBean bean = (ZenteRenBean) parent.getAdapter().getItem(position);
				
				if(bean != null){
					Bundle bundle = new Bundle();
					// The offer screen receives the whole row as a JSON string under "key".
					bundle.putString("key", bean.setJSONString());
					IntentHelper.startActivityWithBundle(ZenteRenActivity.this, ZenteRenShopOfferActivity.class, bundle);
					
					// Only rows in state "1" send the update, and a successful reply sets the
					// local copy to "0", so a second tap does not send it again.
					if("1".equals(bean.state)){
						// For example, the row at list position 3 updates zenteRenList index 2.
						updateCarpriceState(bean.carpriceId, position-1); //修改报价的状态 （position列表索引的位置，初始索引为1）.
					}
				}
			}
		});
		listSlideView.setXListViewListener(new ListSlideView.ListLoadListener() {
			
			@Override
			public void onRefresh() { //刷新
				// Without a network the refresh header is stopped right away so it does not keep
				// spinning, and pageIndex is left unchanged.
				if(!NetUtil.isNetworkAvailable(ZenteRenActivity.this.app)) {
					showToast(R.string.network_is_not_available);
					listSlideView.stopRefresh();
				} else {
					pageIndex = 1;
					loadFirstPage();
				}
			}
			
			@Override
			public void onLoadMore() { //加载更多
				if(!NetUtil.isNetworkAvailable(ZenteRenActivity.this.app)) {
					showToast(R.string.network_is_not_available);
					listSlideView.stopLoadMore();
				} else {
					// Advanced before the request; loadNextPage's callback rolls it back if the
					// request fails.
					pageIndex++;
					loadNextPage();
				}
			}
		});
		adapter.setOnDeleteListener(new ZenteRenAdapter.OnDeleteListener() {
			
			@Override
			public void onDelete(ZenteRenBean bean, int position) {
			}
		});
		
		// The rows slide in from the left when the list lays them out.
		listSlideView.setLayoutAnimation(LayoutAnimations.createSlideInFromLeft()); //设置动画
	}

	@Override
	public void startLoading() {
		// Hidden again by loadFirstPage, in its no-network branch or in its result callback.
		loadingView.setVisibility(View.VISIBLE); 
		loadFirstPage();
		
		IntentFilter filter = new IntentFilter(); //广播过滤
		filter.addAction("com.zendemex.client.zenteren.activity.ZenteRenActivity"); //我要比价
		filter.addAction("com.zendemex.client.zenteren.jpush"); //我要比价的推送消息
		// Registered here and unregistered in onDestroy.
		registerReceiver(stateReceiver, filter);
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_add_price: //添加比价事件 
			Bundle bundle = new Bundle();
			// The car brand screen receives the enum as its ordinal int under "enumkey".
			bundle.putInt("enumkey", CarBrandEnum.CAR_TYPE_CITY.ordinal());
			IntentHelper.startActivityWithBundle(ZenteRenActivity.this, CarBrandActivity.class, bundle);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Only the back key clears the car requests' new-push flag; leaving the screen any other
		// way does not touch it.
		SoftApplication.instance.receiver.setZenteRenFlag(false);
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(stateReceiver!=null){
			unregisterReceiver(stateReceiver);
		}
	}
	
	/**
	 * Both actions reset pageIndex to 1 and reload the first page; any other action only resets
	 * pageIndex.
	 */
	BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			pageIndex = 1;
			if ("com.zendemex.client.zenteren.activity.ZenteRenActivity"
					.equals(intent.getAction())) {
				// Finishes and removes every tracked activity above index 1, from the top down, so
				// removals do not shift the indices still to be visited. Example: with 5 entries,
				// indices 4, 3 and 2 go and 0 and 1 stay.
				for (int i = SoftApplication.activities.size()-1; i> 1; i--) {
					SoftApplication.activities.get(i).finish();
					SoftApplication.activities.remove(i);
				}
				
				loadFirstPage(); // 加载第一页
			}else if("com.zendemex.client.zenteren.jpush".equals(intent.getAction())){
				loadFirstPage(); // 加载第一页
			}
		}
	};
	
	/**
	 * 当前条目变化时，关闭其他条目
	 */
	@Override
	public void onSlideChanged(View view, int position) {
		// When a different row slides, the row that was open before is closed.
		if(currentSlideView != null && currentSlideView != view) {
			currentSlideView.close();
		}
		// Only a callback with position 2 records the sliding view as the open row; other
		// positions only close the previous one.
		if(position == 2) {
			currentSlideView = (SlideView) view;
		}
	}
	
	/**
	 * 第一次加载我要比价列表数据
	 */
	private void loadFirstPage(){
		// With no network this shows a toast and hides the loading view; the refresh header is not
		// reset here.
		if(!NetUtil.isNetworkAvailable(ZenteRenActivity.this)) {
			showToast(R.string.network_is_not_available);
			loadingView.setVisibility(View.GONE);
		} else {
			String uId = app.getUserInfo().uId;
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The list request sends the user id as "id", which differs from the "uId" key used by
			// the state update.
			map.put("id", uId);
			map.put("pageIndex", String.valueOf(pageIndex));
			map.put("pageSize", String.valueOf(pageSize));
			sendRequest(RequestFactory.getInstance().buildRequest(map, new ZenteRenParser(), ServerInterfaceDefinition.OPT_GET_PRICE_PARITY_LIST)
				,new RequestTask.ResultCallback<ZenteRenResponse>() {
				@Override
				public void onResult(ZenteRenResponse response, String msg){
					loadingView.setVisibility(View.GONE);
					listSlideView.stopRefresh();
					
					if(response != null){
						if(response.code == 0){
							// An empty result hides the list and shows emptyLayout; a non-empty
							// one shows the list and sets the adapter again.
							ZenteRenActivity.this.zenteRenList = response.zenteRenBeans;	
							if(StringChecks.isListEmpty(zenteRenList)){
								listSlideView.setVisibility(View.GONE); //隐藏列表
								listSlideView.setEmptyView(emptyLayout); //设置空列表view
								
							}else{
								listSlideView.setVisibility(View.VISIBLE);
								adapter.setData(zenteRenList); // 显示列表数据
								listSlideView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								LogUtil.log("ZenteRenActivity", 4, "比价列表请求数据完成");
								
								// Fewer than 10 rows marks the last page. Exactly 10 leaves
								// load-more on, even if no more rows exist.
								if(zenteRenList.size() < 10){ // 不允许加载更多
									listSlideView.setPullLoadEnable(false);
								}else{ // 允许加载更多
									listSlideView.setPullLoadEnable(true);
								}
							}
							
						} else {
							LogUtil.log("ZenteRenActivity", 4, getString(R.string.network_request_code) + response.code);
							LogUtil.log("ZenteRenActivity", 4, getString(R.string.network_request_msg) + response.msg);
						}
					} else {
						LogUtil.log("ZenteRenActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}
	
	/**
	 * 加载更多比价列表数据
	 */
	private void loadNextPage(){
		if(!NetUtil.isNetworkAvailable(ZenteRenActivity.this)) {
			showToast(R.string.network_is_not_available);
		} else {
			String uId = app.getUserInfo().uId;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", uId);
			map.put("pageIndex", String.valueOf(pageIndex));
			map.put("pageSize", String.valueOf(pageSize));
			sendRequest(RequestFactory.getInstance().buildRequest(map, new ZenteRenParser(), ServerInterfaceDefinition.OPT_GET_PRICE_PARITY_LIST)
				,new RequestTask.ResultCallback<ZenteRenResponse>() {
				@Override
				public void onResult(ZenteRenResponse response, String msg){
					listSlideView.stopLoadMore();
					// Rolls back the increment done in onLoadMore, so a failed page is requested
					// again next time.
					if (response == null || response.code != 0) {
						pageIndex--;
					}
					
					if(response != null){
						if(response.code == 0){
							// Appends to the same list the adapter already holds, then hands it to
							// the adapter again.
							zenteRenList.addAll(response.zenteRenBeans);
							adapter.setData(zenteRenList); // 显示列表数据
							adapter.notifyDataSetChanged();
							LogUtil.log("ZenteRenActivity", 4, "比价列表请求数据完成");
							
							// Decided by the size of this batch alone. Example: a batch of 7 after
							// 20 shown rows turns load-more off.
							if(response.zenteRenBeans.size() < 10){ // 不允许加载更多
								listSlideView.setPullLoadEnable(false);
							}else{ // 允许加载更多
								listSlideView.setPullLoadEnable(true);
							}
							
						} else {
							LogUtil.log("ZenteRenActivity", 4, getString(R.string.network_request_code) + response.code);
							LogUtil.log("ZenteRenActivity", 4, getString(R.string.network_request_msg) + response.msg);
						}
					} else {
						LogUtil.log("ZenteRenActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}
	
	/**
	 * position is an index into zenteRenList, already shifted by the row tap handler.
	 */
	private void updateCarpriceState(String carpriceId, final int position){
		if(!NetUtil.isNetworkAvailable(ZenteRenActivity.this)) {
			showToast(R.string.network_is_not_available);
		} else {
			String uId = app.getUserInfo().uId;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("uId", uId);
			map.put("carpriceId", carpriceId);
			sendRequest(RequestFactory.getInstance().buildRequest(map, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_MODIFY_CARPRICE_STATE)
				,new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse response, String msg){
					if(response != null){
						if(response.code == 0) { // 服务器返回正确结果
							// position has already been shifted by the tap handler to an index
							// into zenteRenList.
							ZenteRenBean bean = zenteRenList.get(position);
							// The bean is put back at the same index, so the row order stays the
							// same and only that row redraws with its new state.
							bean.state = "0";
							zenteRenList.remove(position);
							zenteRenList.add(position, bean);
							adapter.setData(zenteRenList);
							adapter.notifyDataSetChanged();
							
						} else {
							showToast(response.msg);
							LogUtil.log("ZenteRenActivity", 4, getResources().getString(R.string.network_request_code) + response.code);
							LogUtil.log("ZenteRenActivity", 4, getResources().getString(R.string.network_request_msg) + response.msg);
						}
					} else {
						// A null response only logs a no-network message; the local state stays as
						// it was.
						LogUtil.log("ZenteRenActivity", 4, getResources().getString(R.string.network_is_not_available));
					}
				}
			});
		}
	}
}
