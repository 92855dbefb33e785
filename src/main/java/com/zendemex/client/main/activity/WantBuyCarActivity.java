/*
 * Shows a paged list of sales consultants for one wanted car, identified by the wantcarId and
 * image passed in the launching intent's "bundle" extra. showLoadingAndFetch and pull-to-refresh
 * call loadFirstPage, which replaces the list, and pull-up calls loadNextPage, which appends to
 * it. Both post the same request to the buy-car sales consultant endpoint and differ only in how
 * they treat the result. pageIndex is shared state: refresh resets it to 1, load-more bumps it
 * before the request, and a failed next-page result steps it back. Tapping a consultant opens a
 * chat for a logged-in user and the login screen otherwise.
 */
package com.zendemex.client.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.adapter.HomeBuyCarAdapter;
import com.zendemex.client.main.bean.MainHomeBuyCarBean;
import com.zendemex.client.main.response.MainHomeBuyCarResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.xlistview.XListView;

import location.AppPreferences;
import main.parse.MainHomeBuyCarParser;

import java.util.HashMap;
import java.util.List;

/**
 * 想买的车
 */
public class WantBuyCarActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.xlistview)
    private XListView listView;
    @ViewInject(R.id.loading)
    private LinearLayout loadingLayout;
    @ViewInject(R.id.img_top)
    private ImageView topImage;

    /**
     * Sent as the wantcarId request parameter on every page request.
     */
    private String wantCarId;
    private String imageUrl;
    private HomeBuyCarAdapter adapter;
    /**
     * Holds every consultant loaded so far. loadFirstPage replaces it with the first page and
     * loadNextPage appends to it, so it stays null until a first page succeeds.
     */
    private List<MainHomeBuyCarBean> buyCarList;
    /**
     * 1-based page number sent with each request; the refresh and load-more listeners in initViews
     * move it.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page. The result callbacks decide whether more pages exist by comparing
     * against the literal 10, which matches this initial value.
     */
    private int pageSize = 10;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home_buycar);
    }

    @Override
    public void readIntentData() {
        // Expects a "bundle" extra carrying the car id under "wantcarId" and an image URL under
        // "image"; without that extra, bundle is null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        wantCarId = bundle.getString("wantcarId");
        imageUrl = bundle.getString("image");
        // The adapter is built with the image URL read from the intent.
        adapter = new HomeBuyCarAdapter(this, imageUrl);
    }

    @Override
    public void initViews() {
        // 找到所有的view
        ViewUtils.inject(this);
        // 设置标题
        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.home_want_buy_car);
        // Pull-up is switched on only by a page result with 10 or more rows.
        listView.setPullLoadEnable(false); // 首次加载不加载更多
        // Clicks on the top arrow reach onClickEvent, which scrolls back to the first row.
        topImage.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list's own adapter, so the adapter the list actually
                // holds resolves the position.
                MainHomeBuyCarBean homeBean = (MainHomeBuyCarBean) parent.getAdapter().getItem(position);
                // Chat needs a logged-in user; a guest is sent to the login screen and nothing is
                // saved.
                if (app.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", homeBean.sId);

                    // 保存用户信息
                    UserBean user = new UserBean();
                    // Stores the consultant's id, name and photo as a chat user before the chat
                    // database is set up and the chat screen opens with the same id.
                    user.uId = homeBean.sId;
                    user.nickName = homeBean.sName;
                    user.avatar = homeBean.photo;

                    user.saveUser(user);
                    ChatManager.getInstance().initUserDatabase();

                    IntentHelper.startActivityWithExtras(WantBuyCarActivity.this, ChatActivity.class, bundle);
                } else {
                    IntentHelper.startActivity(WantBuyCarActivity.this, LoginActivity.class);
                }
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Without a network the refresh spinner stops at once and pageIndex is left
                // unchanged.
                if (!NetUtil.isNetworkAvailable(app)) {
                    listView.stopRefresh();
                } else {
                    // 刷新
                    pageIndex = 1;
                    loadFirstPage();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetworkAvailable(app)) {
                    listView.stopLoadMore();
                } else {
                    // The page number advances before the request, and loadNextPage steps it back
                    // when the server returns an error code or no result, so the next pull-up asks
                    // for the same page again. For example, after page 1 this sets 2, and a failed
                    // response returns it to 1.
                    pageIndex++;
                    // 加载
                    loadNextPage();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Once scrolling stops at the first row, the back-to-top arrow is hidden.
                        if (listView.getFirstVisiblePosition() == 0) {
                            topImage.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // The arrow reappears when the user drags the list while its vertical
                        // scale is above zero, which holds at the default scale of 1.
                        if (view.getScaleY() > 0) {
                            topImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 滑动到指定位置
     */
    private void scrollToPosition(int position) {
        // smoothScrollToPosition exists from API level 8; older devices jump straight to the row
        // with setSelection.
        if (Build.VERSION.SDK_INT >= 8) {
            listView.smoothScrollToPosition(position);
        } else {
            listView.setSelection(position);
        }
    }

    @Override
    public void showLoadingAndFetch() {
        // loadFirstPage hides this overlay when its result arrives or when there is no network.
        loadingLayout.setVisibility(View.VISIBLE);
        loadFirstPage();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                scrollToPosition(0);
                break;
        }
    }

    private void loadFirstPage() {
        // With no network the loading overlay is hidden and a message is shown, and no request is
        // sent.
        if (!NetUtil.isNetworkAvailable(WantBuyCarActivity.this)) {
            loadingLayout.setVisibility(View.GONE);
            showMessageRes(R.string.network_is_not_available);
            return;
        }
        String longitude = AppPreferences.getInstance(getApplicationContext()).getLongitude();
        String latitude = AppPreferences.getInstance(getApplicationContext()).getLatitude();
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Guests send an empty uId instead of leaving the key out.
        if (app.isLoggedIn()) {
            params.put("uId", app.getUserInfo().uId);
        } else {
            params.put("uId", "");
        }
        // Location comes from the stored preferences and the current city, and the paging fields
        // are sent as strings.
        params.put("cityNo", SoftApplication.city.cityNo);
        params.put("lon", longitude);
        params.put("lat", latitude);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("wantcarId", wantCarId);

        // 请求数据
        sendRequest(RequestFactory.getInstance().buildRequest(params, new MainHomeBuyCarParser(),
                ServerInterfaceDefinition.OPT_GET_BUY_CAR_SALES_CONSULTANT),
                new RequestTask.ResultCallback<MainHomeBuyCarResponse>() {

            @Override
            public void onResult(MainHomeBuyCarResponse result, String tag) {
                // The overlay and the refresh spinner are cleared before the result is checked, so
                // they also close on errors.
                loadingLayout.setVisibility(View.GONE);
                listView.stopRefresh();
                if (result != null) {
                    if (result.code == 0) {
                        // The first page replaces any earlier list, and the adapter is attached
                        // again so the list shows the new data from the start.
                        buyCarList = result.mainhomebuycrabeans;
                        adapter.setItems(buyCarList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // A short page means no more data. A page of 7 rows turns pull-up off and
                        // a page of 10 leaves it on, so an exactly full last page allows one more
                        // load, which then returns fewer rows.
                        if (result.mainhomebuycrabeans.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        // A non-zero code shows the server's message and logs both the code and
                        // the message; the current list stays as it was.
                        showMessage(result.msg);
                        FileLogger.log("WantBuyCarActivity", 4, getString(R.string.network_request_code) + result.code);
                        FileLogger.log("WantBuyCarActivity", 4, getString(R.string.network_request_msg) + result.msg);
                    }
                } else {
                    // A null result is only logged, and the user sees no message.
                    FileLogger.log("WantBuyCarActivity", 4, getString(R.string.network_request_error));
                }
            }
        });
    }

    /**
     * Fetches the page in pageIndex, which onLoadMore has already advanced, and appends it. Unlike
     * loadFirstPage, it never touches the loading overlay. It relies on buyCarList having been set
     * by a successful first page, which holds because only a page result turns pull-up on.
     */
    private void loadNextPage() {
        if (!NetUtil.isNetworkAvailable(WantBuyCarActivity.this)) {
            showMessageRes(R.string.network_is_not_available);
            return;
        }
        String longitude = AppPreferences.getInstance(getApplicationContext()).getLongitude();
        String latitude = AppPreferences.getInstance(getApplicationContext()).getLatitude();
        HashMap<String, Object> params = new HashMap<String, Object>();

        if (app.isLoggedIn()) {
            params.put("uId", app.getUserInfo().uId);
        } else {
            params.put("uId", "");
        }
        params.put("cityNo", SoftApplication.city.cityNo);
        params.put("lon", longitude);
        params.put("lat", latitude);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("wantcarId", wantCarId);

        // 请求数据
        sendRequest(RequestFactory.getInstance().buildRequest(params, new MainHomeBuyCarParser(),
                ServerInterfaceDefinition.OPT_GET_BUY_CAR_SALES_CONSULTANT),
                new RequestTask.ResultCallback<MainHomeBuyCarResponse>() {

            @Override
            public void onResult(MainHomeBuyCarResponse result, String tag) {
                // Stops the load-more footer whatever the outcome.
                listView.stopLoadMore();
                if (result != null) {
                    if (result.code == 0) {
                        // Appends to the same list the adapter already holds and refreshes it in
                        // place, without attaching the adapter again.
                        buyCarList.addAll(result.mainhomebuycrabeans);
                        adapter.setItems(buyCarList);
                        adapter.notifyDataSetChanged();
                        if (result.mainhomebuycrabeans.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        // Rolls back the page number so the next pull-up retries this page.
                        pageIndex--;
                        showMessage(result.msg);
                        FileLogger.log("WantBuyCarActivity", 4, getString(R.string.network_request_code) + result.code);
                        FileLogger.log("WantBuyCarActivity", 4, getString(R.string.network_request_msg) + result.msg);
                    }
                } else {
                    pageIndex--;
                    FileLogger.log("WantBuyCarActivity", 4, getString(R.string.network_request_error));
                }
            }
        });
    }

}
