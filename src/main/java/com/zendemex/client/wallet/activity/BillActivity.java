/*
 * Shows the user's bills in a pull-to-refresh list, fetched page by page from the server with type
 * "0", and opens BillDetailActivity for a tapped bill. loadBills fetches page pageIndex and
 * replaces the list; the first load and pull-to-refresh both use it, with refresh first resetting
 * pageIndex to 1. loadMoreBills appends the next page. Both enable pull-up loading only when the
 * page just received held at least 10 items, so a shorter page marks the end of the list.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.wallet.BillResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.adapter.BillAdapter;
import com.zendemex.client.wallet.bean.BillBean;
import com.zendemex.client.wallet.response.BillResponse;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillActivity extends BaseActivity {
    @ViewInject(R.id.loading)
    private LinearLayout loadingLayout;
    @ViewInject(R.id.listview)
    private XListView listView;

    private BillAdapter adapter;
    private List<BillBean> bills;

    private int pageIndex = 1;
    /**
     * Sent to the server as pageSize, but the end-of-list checks compare a page's length with the
     * literal 10, not with this field.
     */
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activtiy_bill);
    }

    @Override
    public void initData() {
        adapter = new BillAdapter(this);
        bills = new ArrayList<BillBean>();
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        // Pull-up loading stays off until a full first page arrives.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter the list view reports rather than from
                // bills, and positions whose item is null are ignored.
                BillBean bill = (BillBean) parent.getAdapter().getItem(position);
                if (bill != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("billBean", bill);
                    IntentHelper.startActivityWithBundle(BillActivity.this, BillDetailActivity.class, bundle);
                }
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                boolean isNetworkAvailable = NetUtil.isNetworkAvailable(app);
                if (!isNetworkAvailable) {
                    showToast(R.string.network_is_not_available);
                    listView.stopRefresh();
                } else {
                    // Refresh restarts at page 1, so its reply replaces everything loaded so far.
                    pageIndex = 1;
                    loadBills();
                }

            }

            @Override
            public void onLoadMore() {
                boolean isNetworkAvailable = NetUtil.isNetworkAvailable(app);
                if (!isNetworkAvailable) {
                    showToast(R.string.network_is_not_available);
                    listView.stopLoadMore();
                } else {
                    // The page is advanced before the request and is stepped back in
                    // loadMoreBills if the request fails or returns nothing.
                    pageIndex++;
                    loadMoreBills();
                }
            }
        });

    }

    @Override
    public void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadBills();

    }

    @Override
    public void onClickEvent(View v) {

    }

    private void loadBills() {
        // 验证网络
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(app);
        if (!isNetworkAvailable) {
            showToast(R.string.network_is_not_available);
            loadingLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", app.getUserInfo().uId);
            map.put("type", "0");
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(pageSize));
            this.executeRequest(RequestFactory.getInstance().buildRequest(map, new BillResponseParser(), ServerInterfaceDefinition.OPT_GET_BILL), new RequestTask.ResultCallback<BillResponse>() {

                @Override
                public void onResult(BillResponse result, String info) {
                    // Hides the spinner and ends the refresh gesture on every reply, failures
                    // included, so neither stays on screen.
                    loadingLayout.setVisibility(View.GONE);
                    listView.stopRefresh();
                    if (result != null) {
                        if (result.code == 0) {
                            // An empty first page leaves the bills already shown, and the adapter,
                            // as they were; a null result is dropped without a toast.
                            if(!StringChecks.isListEmpty(result.billBeans)){
                                // 记住这些bill
                                bills = result.billBeans;
                                // 传递数据给adapter
                                adapter.setBills(bills);
                                // xlistview加载adapter
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // 判断是否还有下一页
                                if (result.billBeans.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                        } else {
                            showToast(result.msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends page pageIndex to bills. Unlike loadBills it leaves the loading view alone, and it
     * ends the list view's load-more state in the callback.
     */
    private void loadMoreBills() {
        // 验证网络
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(app);
        if (!isNetworkAvailable) {
            showToast(R.string.network_is_not_available);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", app.getUserInfo().uId);
            map.put("type", "0");
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(pageSize));
            this.executeRequest(RequestFactory.getInstance().buildRequest(map, new BillResponseParser(), ServerInterfaceDefinition.OPT_GET_BILL), new RequestTask.ResultCallback<BillResponse>() {

                @Override
                public void onResult(BillResponse result, String info) {
                    listView.stopLoadMore();
                    // Example: with page 2 shown, onLoadMore requests page 3. If that reply is
                    // null, has a non-zero code or holds no bills, pageIndex goes back to 2, so
                    // the next pull asks for page 3 again.
                    if (result == null || result.code != 0 || StringChecks.isListEmpty(result.billBeans)) {
                        pageIndex--;
                    }
                    if (result != null) {
                        if (result.code == 0) {
                            if(!StringChecks.isListEmpty(result.billBeans)){
                                // 记住这些bill
                                bills.addAll(result.billBeans);
                                // 传递数据给adapter
                                adapter.setBills(bills);
                                adapter.notifyDataSetChanged();
                                // 判断是否还有下一页
                                if (result.billBeans.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }

                        } else {
                            // A non-zero code shows the server's message; a null result only rolls
                            // back the page number.
                            showToast(result.msg);
                        }
                    }
                }
            });
        }

    }

}
