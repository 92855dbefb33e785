/*
 * Shows a paged purchase list from the mall goods list endpoint, always with type 0. Requests use
 * the user id when logged in and an empty id when logged out. Each resume shows a progress layout
 * and loads page pageIndex. Refresh and item-click listeners and two response callbacks each
 * receive this fragment. loadPurchases and loadMorePurchases build identical requests and differ
 * only in their callback and in loadPurchases hiding the progress layout when there is no network.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.drarevio.adapter.PurchaseAdapter;
import com.zendemex.client.drarevio.bean.PurchaseBean;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xlistview.XListView;

import result.PurchaseListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的抢购Fragment
 */
public class PurchaseFragment extends BaseFragment {
	
	@ViewInject(R.id.frag_purchase_progress)
	LinearLayout progressLayout;
	
	@ViewInject(R.id.frag_purchase_view_stub)
	ViewStub emptyStub;
	View emptyView;
	
	@ViewInject(R.id.frag_purchase_list)
	XListView listView;
	
	/**
	 * Both loaders send whatever value this holds; no method in this class changes it from 1.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	List<PurchaseBean> purchaseList;
	PurchaseAdapter purchaseAdapter;
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_mall_purchase, null);
		return mView;
	}

	@Override
	protected void initData() {
		purchaseList = new ArrayList<PurchaseBean>();
		purchaseAdapter = new PurchaseAdapter(context);
	}

	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		
		// A blank 20-pixel header adds top spacing. Because the list has a header, item positions
		// in click callbacks are shifted by one.
		View headerView = new View(activity);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
		listView.addHeaderView(headerView);
		// Pull-up loading starts disabled.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new PurchaseItemClickListener(this));
		listView.setRefreshListener(new PurchaseRefreshListener(this));
	}
	
	@Override
	protected void initListener() {
	}
	
	@Override
	protected void onFragmentResume() {
		super.onFragmentResume();
		// Progress is shown before each request; loadPurchases hides it only on the no-network
		// path.
		progressLayout.setVisibility(View.VISIBLE);
		loadPurchases();
	}

	@Override
	protected void onViewClick(View v) {
	}
	
	/**
	 * 加载已抢购列表
	 */
	final void loadPurchases(){
		if (!NetUtil.isNetworkAvailable(context)) {
			progressLayout.setVisibility(View.GONE);
			showToast(R.string.net_error_info);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Logged-out users send uId as an empty string rather than leaving the key out.
		if(userStore.isLogin()){
			params.put("uId", userStore.getUserInfo().uId);
		}else{
			params.put("uId", "");
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("type", String.valueOf(0));
		sendRequest(RequestManager.getInstance().createRequest(params, new PurchaseListResult(),
				ServerInterfaceDefinition.OPT_GET_MALL_GOODS_LIST), new PurchaseLoadCallback(this));
	}
	
	/**
	 * 加载更多已抢购列表
	 */
	final void loadMorePurchases(){
		// Unlike loadPurchases, this leaves progressLayout alone on the no-network path.
		if (!NetUtil.isNetworkAvailable(context)) {
			showToast(R.string.net_error_info);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if(userStore.isLogin()){
			params.put("uId", userStore.getUserInfo().uId);
		}else{
			params.put("uId", "");
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("type", String.valueOf(0));
		sendRequest(RequestManager.getInstance().createRequest(params, new PurchaseListResult(),
				ServerInterfaceDefinition.OPT_GET_MALL_GOODS_LIST), new PurchaseMoreCallback(this));
	}
}
