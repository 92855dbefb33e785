/*
 * Shows the goods of one mall type as a paged two-column grid. The first load and pull-to-refresh
 * fetch page 1 through requestGoodesList, which replaces goodesList. Load-more first increments
 * pageIndex, then requestMoreGoodesList appends the new page and rolls pageIndex back if that page
 * fails. A page with fewer than 10 items turns load-more off. Tapping an item opens
 * GoodesDetailsActivity with its mallgoodsId and the exchange flag "show".
 */
package com.zendemex.client.drarevio.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import drarevio.GoodesListParser;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.drarevio.adapter.GoodesListAdapter;
import com.zendemex.client.drarevio.bean.GoodesListBean;
import com.zendemex.client.drarevio.response.GoodesListResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xrecyclerview.DividerGridItemDecoration;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class GoodesListActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.loading_empty)
    private RelativeLayout emptyLayout;

    @ViewInject(R.id.xrecyclerview)
    private XRecyclerView recyclerView;

    private GoodesListAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Holds every page loaded so far; a first-page result replaces it, and a load-more result
     * appends to it. It stays null until a first page succeeds.
     */
    private List<GoodesListBean> goodesList;

    /**
     * 1-based page to request next. onRefresh resets it to 1, onLoadMore increments it before the
     * request, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Both callbacks compare against the literal 10 instead of this field when they detect the
     * last page, so the two values must stay equal.
     */
    private int pageSize = 10;

    private String mallTypeId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_goodes_list);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The key is "malltypeId" with a lowercase t, and it is read from the intent's "bundle"
        // extra, which must be present.
        mallTypeId = bundle.getString("malltypeId");

        adapter = new GoodesListAdapter(this);
        // The second argument sets two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
    }

    @Override
    public void initView() {
        // Views are null until injection, so this must precede every recyclerView call below.
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle("积分商城");
        titleView.hideBottomLine();

        // 设置GridLayoutManager的布局
        // GridLayoutManager.VERTICAL 表示方向是垂直方向
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // 设置recyclerview的分割线
        recyclerView.addItemDecoration(new DividerGridItemDecoration(GoodesListActivity.this));
        recyclerView.setLayoutManager(layoutManager);
        // 设置刷新样式
        recyclerView.setRefreshProgressStyle(2);
        // 设置加载样式
        recyclerView.setLoadingMoreProgressStyle(2);

        // A blank header 20 pixels tall (a raw pixel value, not dp) spaces the first grid row from
        // the title.
        View view = new View(GoodesListActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
        view.setLayoutParams(layoutParams);
        recyclerView.addHeaderView(view);
        recyclerView.setAdapter(adapter);

        recyclerView.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {

            @Override
            public void onRefresh() {
                // When offline, only the refresh indicator is stopped; the shown list and
                // pageIndex are left untouched.
                if (!NetUtil.isNetworkAvailable(GoodesListActivity.this.context)) {
                    GoodesListActivity.this.showToast(R.string.network_is_not_available);
                    recyclerView.refreshComplete();
                } else {
                    // Resetting to the first page makes the callback replace, not append.
                    pageIndex = 1;

                    GoodesListActivity.this.requestGoodesList();
                }
            }

            @Override
            public void onLoadMore() {
                // When offline, pageIndex is not incremented, so the next attempt asks for the
                // same page.
                if (!NetUtil.isNetworkAvailable(GoodesListActivity.this.context)) {
                    GoodesListActivity.this.showToast(R.string.network_is_not_available);
                    recyclerView.loadMoreComplete();
                } else {
                    // Incremented before the request: after the first page this sends pageIndex 2,
                    // and if that fails the callback sets it back to 1.
                    pageIndex++;

                    GoodesListActivity.this.requestMoreGoodesList();
                }
            }
        });

        adapter.setItemClickListener(new GoodesListAdapter.ItemClickListener() {

            @Override
            public void onItemClick(GoodesListBean goodesListBean) {
                if (goodesListBean != null) {
                    Bundle bundle = new Bundle();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mallgoodsId", goodesListBean.mallgoodsId);
                    // "show" makes the details screen show its exchange button; the JSON matches
                    // what GoodesDetailsActivity.initData parses.
                    map.put("exchange", "show");
                    bundle.putString("extras", JSONObject.toJSONString(map));
                    IntentHelper.startActivityWithBundle(GoodesListActivity.this, GoodesDetailsActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The first load uses pageIndex's initial value of 1.
        requestGoodesList();
    }

    @Override
    public void onClickEvent(View view) {

    }

    private void requestGoodesList() {
        // Offline at first load, only a toast appears, and the empty and list views keep their
        // layout visibility.
        if (!NetUtil.isNetworkAvailable(GoodesListActivity.this)) {
            showToast(R.string.network_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("malltypeId", mallTypeId);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        sendRequest(RequestFactory.getInstance().buildRequest(map, new GoodesListParser(), ServerInterfaceDefinition.OPT_GET_GOODS_MALL_TYPE_LIST), new RequestTask.ResultCallback<GoodesListResponse>() {

            @Override
            public void onResult(GoodesListResponse response, String errorMessage) {
                // The refresh indicator is stopped on every result, including failures.
                recyclerView.refreshComplete();
                if (response != null) {
                    if (response.code == 0) {
                        // Replaces the whole list with this page, dropping any pages loaded
                        // earlier.
                        goodesList = response.goodesListBeans;
                        adapter.setGoodesList(goodesList);
                        adapter.notifyDataSetChanged();

                        // Fewer than 10 items marks the last page. For example, 7 items turn
                        // load-more off, while exactly 10 keep it on, and the next load then
                        // returns fewer.
                        if (response.goodesListBeans.size() < 10) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }

                        // An empty first page swaps the grid for the empty layout.
                        if (goodesList != null && goodesList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero code leaves the previous list and view visibility as they
                        // were.
                        FileLogger.log("GoodesListActivity", Log.INFO,
                                GoodesListActivity.this.getString(R.string.network_request_code) + response.code);
                        FileLogger.log("GoodesListActivity", Log.INFO,
                                GoodesListActivity.this.getString(R.string.network_request_msg) + response.msg);
                    }
                } else {
                    FileLogger.log("GoodesListActivity", Log.INFO,
                            GoodesListActivity.this.getString(R.string.network_request_error));
                }
            }
        });
    }

    private void requestMoreGoodesList() {
        if (!NetUtil.isNetworkAvailable(GoodesListActivity.this)) {
            showToast(R.string.network_is_not_available);
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("malltypeId", mallTypeId);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        sendRequest(RequestFactory.getInstance().buildRequest(map, new GoodesListParser(), ServerInterfaceDefinition.OPT_GET_GOODS_MALL_TYPE_LIST), new RequestTask.ResultCallback<GoodesListResponse>() {

            @Override
            public void onResult(GoodesListResponse response, String errorMessage) {
                // The load-more indicator is stopped on every result.
                recyclerView.loadMoreComplete();
                if (response != null) {
                    if (response.code == 0) {
                        // Appends to the list built from earlier pages and hands that same list
                        // back to the adapter.
                        goodesList.addAll(response.goodesListBeans);
                        adapter.setGoodesList(goodesList);
                        adapter.notifyDataSetChanged();

                        if (response.goodesListBeans.size() < 10) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    } else {
                        // Rolling back makes the next load-more ask for the failed page again; the
                        // null-response branch below does the same.
                        pageIndex--;
                        FileLogger.log("GoodesListActivity", Log.INFO,
                                GoodesListActivity.this.getString(R.string.network_request_code) + response.code);
                        FileLogger.log("GoodesListActivity", Log.INFO,
                                GoodesListActivity.this.getString(R.string.network_request_msg) + response.msg);
                    }
                } else {
                    pageIndex--;
                    FileLogger.log("GoodesListActivity", Log.INFO,
                            GoodesListActivity.this.getString(R.string.network_request_error));
                }
            }
        });
    }
}
