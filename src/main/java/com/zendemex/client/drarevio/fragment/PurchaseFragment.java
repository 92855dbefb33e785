/*
 * Shows the user's purchased mall goods in a paged pull-to-refresh list and opens a details page
 * when a row is tapped. Each time the fragment is shown, and on pull-to-refresh, page 1 is fetched
 * and replaces the list; load-more increments pageIndex and appends the next page. pageIndex and
 * the purchases list are shared by both request paths, and load-more is enabled only after a page
 * comes back full. An empty first page swaps the list for an empty-state view whose text depends
 * on login.
 */
package com.zendemex.client.drarevio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drarevio.PurchaseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.drarevio.activity.GoodesPurchaseDetailsActivity;
import com.zendemex.client.drarevio.adapter.PurchaseAdapter;
import com.zendemex.client.drarevio.bean.PurchaseBean;
import com.zendemex.client.drarevio.response.PurchaseResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分商城商品列表Fragment
 */
public class PurchaseFragment extends BaseFragment {

	@ViewInject(R.id.xlistview)
	private XListView listView;

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	@ViewInject(R.id.rl_layout)
	private RelativeLayout emptyLayout;

	@ViewInject(R.id.tv_empty)
	private TextView emptyText;

	@ViewInject(R.id.tv_empty_no)
	private TextView emptyNoText;

	// 商品适配器
	private PurchaseAdapter adapter;

	/**
	 * Backing list handed to the adapter; a first-page load replaces it, and load-more appends to
	 * whatever the last first-page load stored.
	 */
	private List<PurchaseBean> purchases;

	// 当前页
	private int pageIndex = 1;
	// 每页加载的数量（条目）
	private int pageSize = 10;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_purchase, null);
	}

	@Override
	protected void initViews() {
			// The list and adapter are created once here and reused by every load.
			purchases = new ArrayList<PurchaseBean>();
			adapter = new PurchaseAdapter(context);
	}

	@Override
	protected void setupViews(View rootView) {
		// Binds the @ViewInject fields to rootView; the view fields are null until then.
		ViewUtils.inject(this, rootView);

		// 添加头部（防止顶部有分割线）
		View view = new View(getActivity());
		// A blank 20px header adds space at the top, and as a header row it also shifts row
		// positions by one.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20);
		view.setLayoutParams(params);
		listView.addHeaderView(view);

		// Load-more stays off until a first page returns a full pageSize of items.
		listView.setPullLoadEnable(false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PurchaseBean purchase = (PurchaseBean) parent.getAdapter().getItem(position);
				// A null item, such as the blank header row, is ignored.
				if (purchase != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", purchase);
					// 跳转到商品购买详情页面
					IntentHelper.startActivityWithBundle(getActivity(), GoodesPurchaseDetailsActivity.class, bundle);
				}
			}
		});

		// 设置滚动监听
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// 判断网络
				if (!NetUtil.isNetworkAvailable(context)) {
					// Offline, pageIndex is left unchanged and the pull animation is ended here,
					// because no request will call stopRefresh.
					showToastResId(R.string.network_is_not_available);
					listView.stopRefresh();
					return;
				}
				// 重置当前页
				pageIndex = 1;

				// 加载商品列表
				loadPurchases();
			}

			@Override
			public void onLoadMore() {
				// 判断网络
				if (!NetUtil.isNetworkAvailable(context)) {
					// Offline, pageIndex is not incremented and the footer is stopped here,
					// because no request will call stopLoadMore.
					showToastResId(R.string.network_is_not_available);
					listView.stopLoadMore();
					return;
				}
				// 累加当前页
				pageIndex = pageIndex + 1;

				// 当前页累加后加载商品列表
				loadMorePurchases();
			}
		});
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onShow() {
		super.onShow();

		// This runs each time the fragment is shown and reloads the first page, replacing the list.
		pageIndex = 1;
		// The full loading overlay is shown only on this path; pull-to-refresh relies on the
		// list's own header animation.
		loadingLayout.setVisibility(View.VISIBLE);

		// 加载商品列表
		loadPurchases();
	}

	@Override
	protected void onViewClick(View view) {

	}

	/**
	 * 加载商品列表
	 */
	private void loadPurchases() {
		// Hides the overlay that onShow may have shown, since no callback will run.
		if (!NetUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			showToastResId(R.string.network_is_not_available);
			return;
		}
		// 创建请求Task
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		// Logged-out users send an empty uId, and an empty result then shows the logged-out empty
		// text.
		if (app.isLoggedIn()) {
			parmas.put("uId", app.getUserInfo().uId);
		} else {
			parmas.put("uId", "");
		}

		// 页码
		parmas.put("pageIndex", String.valueOf(pageIndex));
		// 每页显示数量
		parmas.put("pageSize", String.valueOf(pageSize));
		// 类型
		parmas.put("type", "0");

		// Both loaders use the same endpoint and parameters and differ only in how the result is
		// merged.
		RequestData requestData = RequestFactory.getInstance().buildRequest(parmas, new PurchaseParser(), ServerInterfaceDefinition.OPT_GET_MALL_GOODS_LIST);

		sendRequest(requestData, new RequestTask.ResultCallback<PurchaseResponse>() {

			@Override
			public void onResult(PurchaseResponse result, String errMsg) {
				loadingLayout.setVisibility(View.GONE);
				// The overlay and the refresh header are both cleared on every outcome, including
				// errors.
				listView.stopRefresh();

				if (result != null) {
					if (result.code == 0) { // 成功
						// Replaces the list with the server's page, so a refresh drops any pages
						// appended earlier.
						purchases = result.purchaseBeans;
						if (StringChecks.isListEmpty(purchases)) {
							listView.setVisibility(View.GONE);
							listView.setEmptyView(emptyLayout);

							// Logged out shows emptyNoText and logged in shows emptyText; only one
							// of the two is visible.
							if (!app.isLoggedIn()) {
								emptyNoText.setVisibility(View.VISIBLE);
								emptyText.setVisibility(View.GONE);
							} else {
								emptyText.setVisibility(View.VISIBLE);
								emptyNoText.setVisibility(View.GONE);
							}
						} else {
							listView.setVisibility(View.VISIBLE);

							adapter.setPurchases(purchases);

							// 给listview绑定数据
							listView.setAdapter(adapter);

							adapter.notifyDataSetChanged();

							// Example with pageSize 10: 7 items means no further page, so
							// load-more is turned off; exactly 10 turns it on, even if the next
							// page turns out empty.
							if (result.purchaseBeans.size() < pageSize) {
								// 加载更多,如果小于pagesize设置为false(不执行回调)大于就执行回调
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
						}
					} else {
						// On a non-zero code or a null result, the current list is left as shown
						// and only a log line is written.
						FileLogger.log("PurchaseFragment", 4, getString(R.string.network_request_code) + result.code);
						FileLogger.log("PurchaseFragment", 4, getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					FileLogger.log("PurchaseFragment", 4, getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 加载更多的商品列表
	 */
	private void loadMorePurchases() {
		if (!NetUtil.isNetworkAvailable(context)) {
			showToastResId(R.string.network_is_not_available);
			return;
		}

		// 创建请求Task
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		if (app.isLoggedIn()) {
			parmas.put("uId", app.getUserInfo().uId);
		} else {
			parmas.put("uId", "");
		}
		// 页码
		parmas.put("pageIndex", String.valueOf(pageIndex));
		// 每页显示数量
		parmas.put("pageSize", String.valueOf(pageSize));
		// 类型
		parmas.put("type", "0");

		RequestData requestData = RequestFactory.getInstance().buildRequest(parmas, new PurchaseParser(), ServerInterfaceDefinition.OPT_GET_MALL_GOODS_LIST);

		sendRequest(requestData, new RequestTask.ResultCallback<PurchaseResponse>() {

			@Override
			public void onResult(PurchaseResponse result, String errMsg) {
				// Stops the footer for every outcome.
				listView.stopLoadMore();

				if (result != null) {
					if (result.code == 0) { // 成功

						// Appends to the list from the last first-page load, so the adapter shows
						// the pages in the order they arrived.
						purchases.addAll(result.purchaseBeans);
						adapter.setPurchases(purchases);
						adapter.notifyDataSetChanged();

						// Same full-page rule as the first load; a short page turns load-more off.
						if (result.purchaseBeans.size() < pageSize) {
							// 加载更多,如果小于pagesize设置为false(不执行回调)大于就执行回调
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					} else {
						FileLogger.log("PurchaseFragment", 4, getString(R.string.network_request_code) + result.code);
						FileLogger.log("PurchaseFragment", 4, getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					FileLogger.log("PurchaseFragment", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
}
