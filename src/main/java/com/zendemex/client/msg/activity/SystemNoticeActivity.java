/*
 * Shows system notices in a list and loads them page by page through pull-to-refresh. loadData
 * fetches the first page. Each later pull fetches the next page, appends it, re-sorts the whole
 * list with SystemNoticeComparator and gives it to the adapter again. Paging state lives in
 * pageIndex and lastPageIndex: a page with fewer than 10 items marks the current index as the last
 * page, and after that a pull only stops the spinner. Views are injected in setupPage, so they can
 * be used only after it has run.
 */
package com.zendemex.client.msg.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import main.parse.SystemNoticeParser;

import shop.map.SystemNoticeComparator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.main.adapter.SystemNoticeAdapter;
import com.zendemex.client.main.bean.SystemNoticeBean;
import com.zendemex.client.main.response.SystemNoticeResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemNoticeActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.swiperefreshlayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.list)
    private ListView listView; // 列表

    private SystemNoticeAdapter adapter;
    private List<SystemNoticeBean> notices; // 系统通知
    private SystemNoticeComparator noticeComparator;

    /**
     * Index of the next page to request, starting at 1; it grows only after a full page of 10
     * arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Starts at 0, so it cannot equal pageIndex until a short page is seen.
     */
    private int lastPageIndex = 0; // 0表示没有最后一页

    private UserInfoBean userInfo;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_system_notice);
    }

    @Override
    public void initPage() {
        adapter = new SystemNoticeAdapter(this);
        notices = new ArrayList<>();
        // Read once here; both requests use this copy.
        userInfo = app.getUserInfo();
        noticeComparator = new SystemNoticeComparator();
    }

    @Override
    public void setupPage() {
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle("系统通知");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: page 1 returns 10 items, so pageIndex becomes 2 and a pull loads page
                // 2; if page 2 returns 4, lastPageIndex becomes 2 and later pulls only stop the
                // spinner.
                if (pageIndex != lastPageIndex) {

                    loadMoreNotices();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadNotices();
    }

    @Override
    public void onClickEvent(View v) {
    }

    // 加载系统通知
    private void loadNotices() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The first page is requested by uId and type "0", with every value sent as a string;
        // loadMoreNotices sends telephone and no type instead.
        map.put("uId", userInfo.uId);
        map.put("type", "0");
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        executeRequest(RequestFactory.getInstance().buildRequest(map, new SystemNoticeParser(),
                        ServerInterfaceDefinition.OPT_GET_SYSTEM_NOTICE),
                new RequestTask.ResultCallback<SystemNoticeResponse>() {
            @Override
            public void onResult(SystemNoticeResponse result, String error) {
                if (result != null) {
                    if (result.code == 0) { // 成功
                        // On success the list is replaced rather than appended, so this call
                        // restarts the shown list from the response.
                        notices = result.systemNoticeBeans;
                        Collections.sort(notices, noticeComparator);

                        adapter.setNotices(notices);
                        listView.setAdapter(adapter);
                        listView.setSelection(result.systemNoticeBeans.size());
                        adapter.notifyDataSetChanged();

                        // 如果不到10个，就是最后一页，刚好10个就是没有最后一页
                        if (result.systemNoticeBeans.size() < 10) {
                            // The threshold is the literal 10, not pageSize; a short page,
                            // including an empty one, makes the current index the last page.
                            lastPageIndex = pageIndex;
                        } else {
                            pageIndex++;
                        }

                    } else {
                        // Failures are only written to the file log with the code and message; no
                        // toast is shown and the paging state is left unchanged.
                        FileLogger.log("SystemNoticeActivity", android.util.Log.INFO,
                                getString(R.string.network_request_code) + result.code);
                        FileLogger.log("SystemNoticeActivity", android.util.Log.INFO,
                                getString(R.string.network_request_msg) + result.msg);
                    }
                } else {
                    // A null response logs only the code label, with no value appended.
                    FileLogger.log("SystemNoticeActivity", android.util.Log.INFO,
                            getString(R.string.network_request_code));
                }
            }
        });

    }

    // 加载更多通知
    private void loadMoreNotices() {
        // The spinner is stopped here because the pull gesture started it and no callback will run
        // to stop it.
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // If the first load never succeeded, pageIndex is still 1 and notices is the empty list
        // from initPage, so a pull fetches page 1 through this path.
        map.put("telephone", userInfo.telephone);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        executeRequest(RequestFactory.getInstance().buildRequest(map, new SystemNoticeParser(),
                ServerInterfaceDefinition.OPT_GET_SYSTEM_NOTICE),
                new RequestTask.ResultCallback<SystemNoticeResponse>() {
            @Override
            public void onResult(SystemNoticeResponse result, String error) {
                // Stopped first, so the spinner ends on every outcome, including errors and a null
                // response.
                swipeRefreshLayout.setRefreshing(false);
                if (result != null) {
                    if (result.code == 0) { // 成功

                        // New items are appended and the whole merged list is re-sorted, so the
                        // new page's rows can land anywhere, not just at the end.
                        notices.addAll(result.systemNoticeBeans);
                        Collections.sort(notices, noticeComparator);
                        adapter.setNotices(notices);

                        adapter.notifyDataSetChanged();
                        // Places the row whose index equals the number of new items 100 pixels
                        // below the top of the list.
                        listView.setSelectionFromTop(result.systemNoticeBeans.size(), 100);
                        if (result.systemNoticeBeans.size() < 10) {
                            lastPageIndex = pageIndex;
                        } else {
                            pageIndex++;
                        }

                    } else {
                        FileLogger.log("SystemNoticeActivity", android.util.Log.INFO,
                                getString(R.string.network_request_code) + result.code);
                        FileLogger.log("SystemNoticeActivity", android.util.Log.INFO,
                                getString(R.string.network_request_msg) + result.msg);
                    }
                } else {
                    FileLogger.log("SystemNoticeActivity", android.util.Log.INFO,
                            getString(R.string.network_request_code));
                }
            }
        });
    }
}
