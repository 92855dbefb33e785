/*
 * Shows the signed-in user's enrolled activities in a pull-to-refresh list, loaded page by page
 * from the OPT_GET_MY_ENROLL request. requestEnrollList fetches the first page and replaces the
 * list, while loadMoreEnrolls fetches the page in pageIndex and appends it to the same
 * activityBeans list that the EnrollAdapter holds. Pull-to-refresh and two broadcast actions both
 * reset pageIndex to 1 and reload, and pull-to-load advances it. Load-more is enabled only after a
 * page comes back full. The broadcast receiver is registered in loadData and unregistered in
 * onDestroy.
 */
package com.zendemex.client.activities.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import app.parser.ActivityListParser;

import location.AppPreferences;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.EnrollAdapter;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.activities.response.ActivityResponse;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

/*****************************
 * 报名活动
 * ****************************/
public class SignUpActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in initViews, together with the two fields below, so none of them
     * can be used before that call.
     */
    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.xlistview)
    private XListView listView;

    @ViewInject(R.id.empty_layout)
    private ViewStub emptyViewStub;

    /**
     * Inflated from emptyViewStub the first time an empty result arrives, then kept. A ViewStub
     * can be inflated only once, so later empty results reuse this view.
     */
    private View emptyView;

    private EnrollAdapter adapter;

    /**
     * Set to the list from each first-page response and grown by load-more responses. The adapter
     * is given this same list instance.
     */
    private List<ActivityBean> activityBeans;

    /**
     * Page number sent to the server, starting at 1. Refresh and the broadcast reset it to 1,
     * onLoadMore increments it before requesting, and a failed load-more decrements it so the same
     * page is asked for again next time.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size. The full-page checks in the callbacks compare against the literal 10,
     * not this field.
     */
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public void initAdapter() {
        adapter = new EnrollAdapter(this);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle("我的报名");
        // Load-more stays off until a first page with at least 10 items arrives.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Reads the row bean through the clicked view's adapter. A null bean opens
                // nothing; otherwise its id is passed to the details screen under the key
                // "activityId".
                ActivityBean bean = (ActivityBean)parent.getAdapter().getItem(position);
                if (null != bean){
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", bean.activityId);
                    IntentHelper.startActivityWithBundle(SignUpActivity.this,ActivityDetailsActivity.class,bundle);
                }
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // When offline, the refresh spinner is stopped and pageIndex is left unchanged.
                if (!NetUtil.isNetworkAvailable(SignUpActivity.this)) {
                    listView.stopRefresh();
                    return;
                }
                pageIndex = 1;
                requestEnrollList();
            }

            @Override
            public void onLoadMore() {
                // When offline, the spinner is stopped before pageIndex is incremented, so no page
                // is skipped.
                if (!NetUtil.isNetworkAvailable(SignUpActivity.this)) {
                    listView.stopLoadMore();
                    return;
                }
                pageIndex++;
                loadMoreEnrolls();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void loadData() {
        // Either push action makes the receiver reload the first page. The registration is undone
        // in onDestroy.
        IntentFilter filter = new  IntentFilter();
        filter.addAction("com.zendemex.client.activities.cancel.jpush");
        filter.addAction("com.zendemex.client.activities.selectuser.jpush");
        registerReceiver(receiver,filter);
        requestEnrollList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != receiver){
            unregisterReceiver(receiver);
        }
    }

    // 监听取消活动和选择用户的推送广播
    BroadcastReceiver receiver = new  BroadcastReceiver() {
        // Resets pageIndex to 1 and replaces the list with that first page.
        @Override
        public void onReceive(Context context, Intent intent) {
            //重新请求活动列表
            pageIndex = 1;
            requestEnrollList();
        }
    };

    private void requestEnrollList() {
        // Shows a message and sends nothing when there is no network. The list keeps whatever it
        // showed before.
        if (!NetUtil.isNetworkAvailable(this)) {
            showMessage(R.string.network_is_not_available);
            return;
        }
        // Location comes from stored preferences and is sent as strings, and both page numbers are
        // also converted to strings.
        String uId = app.getUserInfo().uId;
        String lon = AppPreferences.getInstance(getApplicationContext()).getLongitude();
        String lat = AppPreferences.getInstance(getApplicationContext()).getLatitude();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("uId", uId);
        parameter.put("lon", lon);
        parameter.put("lat", lat);
        parameter.put("pageIndex", String.valueOf(pageIndex));
        parameter.put("pageSize", String.valueOf(pageSize));

        sendRequest(RequestFactory.getInstance().buildRequest(
                parameter, new ActivityListParser(),
                ServerInterfaceDefinition.OPT_GET_MY_ENROLL),
                new RequestTask.ResultCallback<ActivityResponse>() {
            @Override
            public void onResult(ActivityResponse response, String error) {
                // The refresh spinner stops on every outcome, including errors.
                listView.stopRefresh();
                if (response != null) {
                    if (response.code == 0) {
                        activityBeans = response.activityBeans;
                        // With no records, the list is hidden and the empty view is shown with its
                        // text set. Otherwise the reverse happens, and the empty view is hidden
                        // only if it was ever inflated.
                        if (StringChecks.isListEmpty(activityBeans)) {// 没有报名记录
                            listView.setVisibility(View.GONE);
                            if (emptyView == null) {
                                emptyView = emptyViewStub.inflate();
                            }
                            TextView textView = (TextView)emptyView.findViewById(R.id.tv_textview);
                            textView.setText("亲！你还没有报名搭帐篷活动！");
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            listView.setVisibility(View.VISIBLE);
                            if (null != emptyView){
                                emptyView.setVisibility(View.GONE);
                            }
                            adapter.setBeans(activityBeans);
                            // Attaches the adapter again on each first-page load, then notifies it
                            // of the replaced beans.
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // A page shorter than 10 is taken as the last one. For example, 7
                            // items turn load-more off and 10 turn it on.
                            if (response.activityBeans.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                    } else {
                        // A non-zero code is only logged, and the list keeps what it showed
                        // before.
                        FileLogger.log("SignUpActivity", 4,
                                getString(R.string.network_request_code) + response.code);
                        FileLogger.log("SignUpActivity", 4,
                                getString(R.string.network_request_msg) + response.msg);
                    }
                } else {
                    // A null response, meaning no parsed result, is logged. Nothing else changes.
                    FileLogger.log("SignUpActivity", 4,
                            getString(R.string.network_request_error));
                }
            }
        });
    }

    // 加载下一页数据
    private void loadMoreEnrolls(){
        // Sends the same parameters as requestEnrollList, except that pageIndex has already been
        // advanced by onLoadMore.
        if (!NetUtil.isNetworkAvailable(this)) {
            showMessage(R.string.network_is_not_available);
            return;
        }

        String uId = app.getUserInfo().uId;
        String lon = AppPreferences.getInstance(getApplicationContext()).getLongitude();
        String lat = AppPreferences.getInstance(getApplicationContext()).getLatitude();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("uId", uId);
        parameter.put("lon", lon);
        parameter.put("lat", lat);
        parameter.put("pageIndex", String.valueOf(pageIndex));
        parameter.put("pageSize", String.valueOf(pageSize));

        sendRequest(RequestFactory.getInstance().buildRequest(
                parameter, new ActivityListParser(),
                ServerInterfaceDefinition.OPT_GET_MY_ENROLL),
                new RequestTask.ResultCallback<ActivityResponse>() {
            @Override
            public void onResult(ActivityResponse response, String error) {
                // The load-more spinner stops on every outcome.
                listView.stopLoadMore();
                if (response != null) {
                    if (response.code == 0) {
                        // Appends the new page to the list the adapter already holds and redraws.
                        // The same rule as the first page then decides whether more can be loaded.
                        activityBeans.addAll(response.activityBeans);
                        adapter.setBeans(activityBeans);
                        adapter.notifyDataSetChanged();
                        if (response.activityBeans.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        // Steps pageIndex back so the failed page is requested again on the next
                        // pull.
                        pageIndex--;
                        FileLogger.log("SignUpActivity", 4,
                                getString(R.string.network_request_code) + response.code);
                        FileLogger.log("SignUpActivity", 4,
                                getString(R.string.network_request_msg) + response.msg);
                    }
                } else {
                    FileLogger.log("SignUpActivity", 4,
                            getString(R.string.network_request_error));
                    // Also rolls back the page for a null response, in the same way as for an
                    // error code.
                    pageIndex--;
                }
            }
        });
    }
}
