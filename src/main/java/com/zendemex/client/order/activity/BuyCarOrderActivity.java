/*
 * Shows the signed-in user's car orders as a paged list, fetched in pages of ten from the
 * OPT_GET_BUYCAR_ORDER interface. Resuming, pull-to-refresh and a push broadcast each reset
 * pageIndex to 1 and call loadOrders, which replaces the list. Pull-up calls loadMoreOrders, which
 * appends the next page to the same list. The two loaders share pageIndex and buyCarOrderBeans,
 * and loadMoreOrders relies on loadOrders having already filled the list. initReceiver uses
 * loadingLayout, so it needs the views that initView injects.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import order.BuyCarOrderParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.utils.LayoutAnimations;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.adapter.BuyCarOrderAdapter;
import com.zendemex.client.order.bean.BuyCarOrderBean;
import com.zendemex.client.order.response.BuyCarOrderResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 订车单列表
 */
public class BuyCarOrderActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.xlistview)
    private XListView xListView;

    @ViewInject(R.id.loading)
    private LinearLayout loadingLayout;

    @ViewInject(R.id.loading_the_car)
    private RelativeLayout loadingTheCarLayout;

    /**
     * Read once in initData and sent as "uId" with every page request.
     */
    private String userId;

    /**
     * Replaced by loadOrders and appended to by loadMoreOrders, so it must already be non-null
     * before a load-more. Pull-up is enabled only after a full first page arrives, which
     * guarantees this.
     */
    private List<BuyCarOrderBean> buyCarOrderBeans;

    private BuyCarOrderAdapter buyCarOrderAdapter;

    /**
     * One-based page number. onLoadMore raises it before the request, and loadMoreOrders lowers it
     * again on failure, so a failed page 2 leaves it at 1 and the next pull asks for page 2 again.
     */
    private int pageIndex = 1;
    /**
     * Sent to the server as the page size. The "last page" checks compare against a literal 10
     * rather than this field, so the two must change together.
     */
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_buycar_order);
    }

    @Override
    public void initData() {
        userId = app.getUserInfo().uId;
        buyCarOrderAdapter = new BuyCarOrderAdapter(this);
    }

    @Override
    public void initView() {
        // Fills every @ViewInject field. Nothing below may touch those views before this runs.
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle("订车单");
        titleView.hideBottomLine();
        // Pull-up stays off until loadOrders receives a full page.
        xListView.setPullLoadEnable(false);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter the list view reports. A null item is ignored.
                BuyCarOrderBean item = (BuyCarOrderBean) parent.getAdapter().getItem(position);
                if (item != null) {
                    // Type "2" opens PayOrderDetailsActivity. Any other type, including null,
                    // opens BuyCarOrderDetailsActivity. Both screens receive carspecialorderId
                    // under "key".
                    if (!"2".equals(item.type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key", item.carspecialorderId);
                        IntentHelper.startActivityWithBundle(BuyCarOrderActivity.this, BuyCarOrderDetailsActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("key", item.carspecialorderId);
                        IntentHelper.startActivityWithBundle(BuyCarOrderActivity.this, PayOrderDetailsActivity.class, bundle);
                    }

                }
            }
        });

        xListView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() { // 加载最新
                // With no network no request runs, so the header is stopped here. Otherwise no
                // callback would ever stop it.
                if (!NetUtil.isNetworkAvailable(app)) {
                    xListView.stopRefresh();
                    return;
                }
                pageIndex = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() { // 加载更多
                if (!NetUtil.isNetworkAvailable(app)) {
                    // Same reasoning as the refresh case: stop the footer, since no request will
                    // be sent.
                    xListView.stopLoadMore();
                    return;
                }
                // Raised before the request. The loadMoreOrders callback takes it back on a failed
                // response.
                pageIndex++;
                loadMoreOrders();
            }
        });
        xListView.setLayoutAnimation(LayoutAnimations.createSlideInFromLeft());
    }


    /**
     * Reloads from page one on the push action. It is registered in initReceiver and
     * unregistered in onDestroy.
     */
    BroadcastReceiver orderRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A push broadcast discards the paging state and reloads from the first page.
            pageIndex = 1;
            loadOrders();
        }
    };

    @Override
    public void initReceiver() {
        // Stays visible until the first response, or loadOrders' no-network branch, hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.zendemex.client.order.buycarorder.jpush");
        // Registered only while the activity lives. onDestroy unregisters it.
        registerReceiver(orderRefreshReceiver, iFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the activity returns to the foreground, so the list
        // reflects orders that changed while it was hidden.
        pageIndex = 1;
        loadOrders();
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderRefreshReceiver != null)
            unregisterReceiver(orderRefreshReceiver);
    }

    /**
     * 加载最新
     */
    private void loadOrders() {
        if (!NetUtil.isNetworkAvailable(this)) {
            // Hides the initial loading view so the screen does not stay on it when offline.
            loadingLayout.setVisibility(View.GONE);
            showToast(R.string.network_is_not_available);
            return;
        }

        HashMap<String, Object> parameters = new HashMap<String, Object>();

        parameters.put("uId", userId);
        // Paging values are sent as strings.
        parameters.put("pageIndex", String.valueOf(pageIndex));
        parameters.put("pageSize", String.valueOf(pageSize));

        sendRequest(RequestFactory.getInstance().buildRequest(parameters, new BuyCarOrderParser(), ServerInterfaceDefinition.OPT_GET_BUYCAR_ORDER), new RequestTask.ResultCallback<BuyCarOrderResponse>() {
            @Override
            public void onResult(BuyCarOrderResponse orderResponse, String mMsg) {
                // Ends the refresh header and the loading view before any outcome check, so they
                // stop on success, error and null alike.
                xListView.stopRefresh();
                loadingLayout.setVisibility(View.GONE);
                if (orderResponse != null) {
                    // Only code 0 changes the list. Any other code is logged and the shown list
                    // stays as it was.
                    if (orderResponse.code == 0) {
                        buyCarOrderBeans = orderResponse.buyCarOrderBeans;
                        // An empty first page shows loadingTheCarLayout as the empty view and
                        // hides the list itself.
                        if (StringChecks.isListEmpty(buyCarOrderBeans)) {
                            xListView.setEmptyView(loadingTheCarLayout);
                            xListView.setVisibility(View.GONE);
                        } else {
                            xListView.setVisibility(View.VISIBLE);
                            buyCarOrderAdapter.setOrders(buyCarOrderBeans);
                            // The adapter is set again on every first-page load, which restarts
                            // the list from its top.
                            xListView.setAdapter(buyCarOrderAdapter);
                            buyCarOrderAdapter.notifyDataSetChanged();
                            // 不足一页时关闭上拉加载
                            if (orderResponse.buyCarOrderBeans.size() < 10) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                        }
                    } else {
                        FileLogger.log("BuyCarOrderActivity", Log.INFO, getString(R.string.network_request_code) + orderResponse.code);
                        FileLogger.log("BuyCarOrderActivity", Log.INFO, getString(R.string.network_request_msg) + orderResponse.msg);
                    }
                } else
                    FileLogger.log("BuyCarOrderActivity", Log.INFO, getString(R.string.network_request_error));
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreOrders() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        }
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("uId", userId);
        parameters.put("pageIndex", String.valueOf(pageIndex));
        parameters.put("pageSize", String.valueOf(pageSize));

        sendRequest(RequestFactory.getInstance().buildRequest(parameters, new BuyCarOrderParser(), ServerInterfaceDefinition.OPT_GET_BUYCAR_ORDER), new RequestTask.ResultCallback<BuyCarOrderResponse>() {
            @Override
            public void onResult(BuyCarOrderResponse orderResponse, String mMsg) {
                // Ends the load-more footer whatever the outcome.
                xListView.stopLoadMore();
                loadingLayout.setVisibility(View.GONE);
                if (orderResponse != null) {
                    if (orderResponse.code == 0) {
                        // Appends the new page to the list loaded so far, then hands the whole
                        // list back to the adapter.
                        buyCarOrderBeans.addAll(orderResponse.buyCarOrderBeans);
                        buyCarOrderAdapter.setOrders(buyCarOrderBeans);
                        buyCarOrderAdapter.notifyDataSetChanged();
                        // 不足一页时关闭上拉加载
                        if (orderResponse.buyCarOrderBeans.size() < 10) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    } else {
                        // Rolls back the increment made in onLoadMore, so the next pull requests
                        // the same page.
                        pageIndex--;
                        FileLogger.log("BuyCarOrderActivity", Log.INFO, getString(R.string.network_request_code) + orderResponse.code);
                        FileLogger.log("BuyCarOrderActivity", Log.INFO, getString(R.string.network_request_msg) + orderResponse.msg);
                    }
                } else {
                    // A null response is treated as a failed request: the page number is rolled
                    // back and the error is logged.
                    pageIndex--;
                    FileLogger.log("BuyCarOrderActivity", Log.INFO, getString(R.string.network_request_error));
                }
            }
        });
    }
}
