/*
 * Shows paged search results for the word and type passed in the arguments "str" and "type". Type
 * "0" queries the model-search endpoint into ExhibitionAdapter, and type "1" queries the
 * shop-search endpoint into ShopAdapter. loadData and pull-to-refresh fetch page 1 and replace the
 * list. Load-more bumps pageIndex and appends, rolling the page back when the request fails. Each
 * callback enables load-more only when the page came back full. Tapping a row opens car details or
 * a shop page; a shop tap also records the shop name in the search history.
 */
package com.zendemex.client.search.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import search.ExhibitionParser;
import search.ShopExhibitionParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.search.adapter.ExhibitionAdapter;
import com.zendemex.client.search.adapter.ShopAdapter;
import com.zendemex.client.search.bean.CarBean;
import com.zendemex.client.search.bean.ExhibitionActivityBean;
import com.zendemex.client.search.bean.SearchHistoryBean;
import com.zendemex.client.search.bean.ShopExhibitionBean;
import com.zendemex.client.search.db.SearchHistoryDao;
import com.zendemex.client.search.response.ExhibitionResponse;
import com.zendemex.client.search.response.ShopExhibitionResponse;
import com.zendemex.client.shop.activity.CarDetailsActivity;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

public class ResultFragment extends BaseFragment {

	@ViewInject(R.id.xlistview)
	private XListView resultListView;
	@ViewInject(R.id.img_top)
	private ImageView topImage;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	/**
	 * Replaced by a first-page response and appended to by each load-more; exhibitionList must be
	 * filled by a first page before load-more can add to it.
	 */
	private List<ExhibitionActivityBean> exhibitionList;
	private List<ShopExhibitionBean> shopList;
	private ExhibitionAdapter exhibitionAdapter;
	private ShopAdapter shopAdapter;
	private String searchType;
	private String searchWord;
	/**
	 * One-based page number sent to the server; never lowered below 1 by the failure rollback.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as pageSize; the callbacks compare against a literal 10, which matches it.
	 */
	private int pageSize = 10;
	
	@ViewInject(R.id.loading_empty)
	private RelativeLayout emptyLayout;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_exhibition_search, null);
	}
	
	@Override
	protected void initViews() {
		
		//获取点击的类型
		Bundle bundle = getArguments();
		// "0" or "1"; it picks the endpoint, the adapter and the row-click action throughout.
		searchType = bundle.getString("type");
		searchWord = bundle.getString("str");
		
		//根据点击位置，判断获取的数据的类型
		exhibitionAdapter = new ExhibitionAdapter(getActivity());
		shopAdapter = new ShopAdapter(getActivity());
	}

	@Override
	protected void setupViews(View view) {
		ViewUtils.inject(this,view);
		
		//设置
		resultListView.setPullLoadEnable(false);

		topImage.setOnClickListener(this);

		// 滑动侦听
		resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// When scrolling stops at the top, the back-to-top image is hidden; when a drag starts
			// it is shown. The check on getScaleY passes at the default scale of 1.
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (resultListView.getFirstVisiblePosition() == 0)
						topImage.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (view.getScaleY() > 0)
						topImage.setVisibility(View.VISIBLE);// 显示
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		
		/**
		 * 根据不同类型，点击条目的不同跳转
		 * 0：展厅，1：商家
		 */
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Bundle bundle = new Bundle();
				switch (searchType) {
				case "0":
					ExhibitionActivityBean di = (ExhibitionActivityBean) arg0.getAdapter().getItem(arg2);
					if(di != null){
						bundle.clear();
						// CarDetailsActivity receives the image and the car id.
						bundle.putString("image",di.image);
						bundle.putString("carspecialId", di.carspecialId);
						IntentHelper.startActivityWithBundle(getActivity(), CarDetailsActivity.class, bundle);
					}
					break;
				case "1":
					ShopExhibitionBean sh = (ShopExhibitionBean) arg0.getAdapter().getItem(arg2);
					if(sh != null){
						// currentTimeMillis is not set here, so the saved row keeps Java's default
						// of 0.
						SearchHistoryBean historyBean = new SearchHistoryBean();
						// Spaces are removed the same way as when a history entry is tapped.
						historyBean.searchHistory = sh.shopName.replace(" ", "");
						SearchHistoryDao.getInstance(context).saveHistory(historyBean);
						bundle.clear();
						bundle.putString("sId",sh.sId);
						IntentHelper.startActivityWithBundle(getActivity(), FourSShopActivity.class, bundle);
					}
					break;
				}
			}
		});
		
		//列表的拖动监听的添加
		resultListView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				// Offline, only the refresh indicator is stopped and the current list is kept.
				if (!NetUtil.isNetworkAvailable(getActivity())) {
					resultListView.stopRefresh();
					return;
				}
				
				switch (searchType) {
				case "0":
					// Going back to page 1 lets the callback replace the list instead of
					// appending.
					pageIndex = 1;
					requestExhibitions(searchWord);
					break;
				case "1":
					pageIndex = 1;
					requestShops(searchWord);
					break;
				}
			}
			
			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(getActivity())) {
					resultListView.stopLoadMore();
					return;
				}
				
				switch (searchType) {
				case "0":
					// A failed request rolls this back in the callback, so the next load-more asks for
					// the same page again.
					pageIndex++;
					loadMoreExhibitions(searchWord);
					break;
				case "1":
					// Shop paging follows the same increment-then-roll-back rule.
					pageIndex++;
					loadMoreShops(searchWord);
					break;
				}
			}
			
		});
		
		//商家车的点击监听
		shopAdapter.setOnCarClickListener(new ShopAdapter.OnCarClickListener() {
			
			@Override
			public void onCarClick(CarBean mcarBean) {
				Bundle bundle = new Bundle();
				bundle.putString("carspecialId", mcarBean.carspecialId);
				IntentHelper.startActivityWithBundle(getActivity(), CarDetailsActivity.class, bundle);
			}
		});
	}
	
	// 滚动条回到顶部
	private void scrollToPosition(int position) {
		// smoothScrollToPosition arrived with API level 8; older systems jump straight to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			resultListView.smoothScrollToPosition(position);
		} else {
			resultListView.setSelection(position);
		}
	} 
	

	@Override
	protected void loadData() {
		loadingLayout.setVisibility(View.VISIBLE);
		// Maps the type to an int; any value other than "0" or "1" leaves -1, so no request is
		// sent and the loading view stays shown.
		int index = -1;
		
		switch (searchType) {
		case "0":
			index = 0;
			break;
		case "1":
			index = 1;
			break;
		}
		
		switch(index) {
		case 0:
			requestExhibitions(searchWord);
			break;
		case 1:
			requestShops(searchWord);
			break;
		}
	}
	
	private void requestExhibitions(String str) {
		// Offline: the spinner is hidden, a toast is shown and no request is made.
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			showToastResId(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// Signed-out users are sent with an empty uId.
			if(app.isLoggedIn()){
				params.put("uId", app.getUserInfo().uId);
			}else{
				params.put("uId", "");
			}
			
			params.put("searchWord", str);
			// The city comes from the app-wide SoftApplication.city.
			params.put("cityNo", SoftApplication.city.cityNo);

			// 分页
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));

			sendRequest(RequestFactory.getInstance().buildRequest(params,new ExhibitionParser(),ServerInterfaceDefinition.OPT_GET_SEARCH_MODELS_RESULT),
					new RequestTask.ResultCallback<ExhibitionResponse>() {
				@Override
				public void onResult(ExhibitionResponse result,String err) {
					// The spinner and the refresh indicator are cleared before the result is
					// checked, so they also stop when the request fails.
					loadingLayout.setVisibility(View.GONE);
					//刷新停止
					resultListView.stopRefresh();
					if (null != result) {
						if (result.code == 0) {
							// 获取数据
							exhibitionList = result.exhibitionBeans;
							
							// 块处理
							exhibitionAdapter.setExhibitionList(exhibitionList);
							// Setting the adapter on each first page keeps the list bound to
							// exhibitions.
							resultListView.setAdapter(exhibitionAdapter);
							exhibitionAdapter.notifyDataSetChanged();
							
							// An empty page hides the list and hands emptyLayout to it as the
							// empty view.
							if(StringChecks.isListEmpty(exhibitionList)){
								resultListView.setVisibility(View.GONE);
								resultListView.setEmptyView(emptyLayout);
							}else{
								resultListView.setVisibility(View.VISIBLE);
							}
							
							// Fewer than 10 rows marks the last page. For example, 7 rows turn
							// load-more off, while exactly 10 rows leave it on; the next page then
							// returns 0 rows and turns it off.
							if(result.exhibitionBeans.size() < 10){
								resultListView.setPullLoadEnable(false);
							}else{
								resultListView.setPullLoadEnable(true);
							}
						} else {
							// A non-zero code is only logged; no toast appears and the list is
							// left as it was.
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						FileLogger.log("ResultFragment", 4,getString(R.string.network_request_error));
					}
				}
			});
		}
	}	
	
	private void loadMoreExhibitions(String str) {
		// This branch leaves pageIndex as onLoadMore set it.
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(app.isLoggedIn()){
				params.put("uId", app.getUserInfo().uId);
			}else{
				params.put("uId", "");
			}
			
			params.put("searchWord", str);
			params.put("cityNo", SoftApplication.city.cityNo);

			// 分页
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));

			sendRequest(RequestFactory.getInstance().buildRequest(params,new ExhibitionParser(),ServerInterfaceDefinition.OPT_GET_SEARCH_MODELS_RESULT),
					new RequestTask.ResultCallback<ExhibitionResponse>() {
				@Override
				public void onResult(ExhibitionResponse result,String err) {
					//刷新停止
					resultListView.stopLoadMore();
					// On a null result or a non-zero code the page goes back one, but never below
					// 1. For example, a failed page 3 sets pageIndex back to 2.
					if ((null == result || result.code != 0) && pageIndex > 1) {
						pageIndex--;
					}
					if (null != result) {
						if (result.code == 0) {
							// 获取数据
							exhibitionList.addAll(result.exhibitionBeans);
							
							// 块处理
							exhibitionAdapter.setExhibitionList(exhibitionList);
							exhibitionAdapter.notifyDataSetChanged();
							
							// Uses the same full-page test as the first request, applied to the
							// newly loaded page only.
							if(result.exhibitionBeans.size() < 10){
								resultListView.setPullLoadEnable(false);
							}else{
								resultListView.setPullLoadEnable(true);
							}
						} else {
							// Unlike the first-page request, a load-more error shows the server's
							// message.
							showToast(result.msg);
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						FileLogger.log("ResultFragment", 4,getString(R.string.network_request_error));
					}
				}
			});
		}
	}
	
	/**
	 * Mirrors requestExhibitions, with the shop endpoint, ShopExhibitionParser, shopList and
	 * shopAdapter.
	 */
	private void requestShops(String str) {
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			showToastResId(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(app.isLoggedIn()){
				params.put("uId", app.getUserInfo().uId);
			}else{
				params.put("uId", "");
			}
			
			params.put("searchWord", str);
			params.put("cityNo", SoftApplication.city.cityNo);

			// 分页
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));

			sendRequest(RequestFactory.getInstance().buildRequest(params,new ShopExhibitionParser(),ServerInterfaceDefinition.OPT_GET_SEARCH_SHOP_RESULT),
					new RequestTask.ResultCallback<ShopExhibitionResponse>() {
				@Override
				public void onResult(ShopExhibitionResponse result,String err) {
					loadingLayout.setVisibility(View.GONE);
					//刷新停止
					resultListView.stopRefresh();
					if (null != result) {
						if (result.code == 0) {
							// 获取数据
							shopList = result.shopexhibitionbeans;
							
							// 块处理
							shopAdapter.setShopList(shopList);
							resultListView.setAdapter(shopAdapter);
							shopAdapter.notifyDataSetChanged();
							
							// An empty shop page swaps in emptyLayout, as for exhibitions.
							if(StringChecks.isListEmpty(shopList)){
								resultListView.setVisibility(View.GONE);
								resultListView.setEmptyView(emptyLayout);
							}else{
								resultListView.setVisibility(View.VISIBLE);
							}
							
							// Fewer than 10 shops marks the last page.
							if(result.shopexhibitionbeans.size()<10){
								resultListView.setPullLoadEnable(false);
							}else{
								resultListView.setPullLoadEnable(true);
							}
							
						} else {
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						FileLogger.log("ResultFragment", 4,getString(R.string.network_request_error));
					}
				}
			});
		}
	}	
	
	/**
	 * Mirrors loadMoreExhibitions for shops, appending to the shopList set by requestShops.
	 */
	private void loadMoreShops(String str) {
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(app.isLoggedIn()){
				params.put("uId", app.getUserInfo().uId);
			}else{
				params.put("uId", "");
			}
			
			params.put("searchWord", str);
			params.put("cityNo", SoftApplication.city.cityNo);

			// 分页
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("pageSize", String.valueOf(pageSize));

			sendRequest(RequestFactory.getInstance().buildRequest(params,new ShopExhibitionParser(),ServerInterfaceDefinition.OPT_GET_SEARCH_SHOP_RESULT),
					new RequestTask.ResultCallback<ShopExhibitionResponse>() {
				@Override
				public void onResult(ShopExhibitionResponse result,String err) {
					//刷新停止
					resultListView.stopLoadMore();
					// Steps back a page on failure, keeping pageIndex at 1 or more.
					if ((null == result || result.code != 0) && pageIndex > 1) {
						pageIndex--;
					}
					if (null != result) {
						if (result.code == 0) {
							// 获取数据
							shopList.addAll(result.shopexhibitionbeans);
							
							// 块处理
							shopAdapter.setShopList(shopList);
							shopAdapter.notifyDataSetChanged();
							
							if(result.shopexhibitionbeans.size() < 10){
								resultListView.setPullLoadEnable(false);
							}else{
								resultListView.setPullLoadEnable(true);
							}
						} else {
							// Shop load-more errors also show the server's message.
							showToast(result.msg);
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ResultFragment", 4,getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						FileLogger.log("ResultFragment", 4,getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.img_top:
			// 滚动条回到顶部
			scrollToPosition(0);
			break;
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		//获取点击的类型
		Bundle bundle = getArguments();
		searchType = bundle.getString("type");
		searchWord = bundle.getString("str");
	}
}
