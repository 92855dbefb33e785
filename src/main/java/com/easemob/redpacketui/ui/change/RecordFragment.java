/*
 * Shows a paged list of red packet send and receive records. initViews wires a RecyclerView to
 * RecordAdapter, requests the first page and shows the loading mask.
 * onRedPacketsLoadedWithSelected fills the header and first records and sets totalCount. Scrolling
 * down to the last item requests the next page when totalCount says more exist, adds a loading
 * footer and sets loadingMore; onRedPacketsLoaded or onFailure removes the footer and clears the
 * flag.
 */
package com.easemob.redpacketui.ui.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import callback.RedPacketListCallback;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.RecordPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.RecordAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.NumberUtils;

import java.util.ArrayList;

/**
 * 收发零钱的明细
 */
public class RecordFragment extends BaseFragment2 implements RedPacketListCallback {

    // 当前页
    int pageNo = 1;

    // 当前的偏移量
    int offset = 0;

    // 界面的页数大小
    int pageLength = 12;

    // 总的红包数
    int totalCount = 0;

    // 是否发送分页请求
    boolean loadingMore;

    /**
     * Kept as a field because the scroll listener reads the child count, item count and first
     * visible position from it.
     */
    LinearLayoutManager layoutManager;

    RecordAdapter adapter;

    // 请求presenter
    RecordPresenter presenter;

    // 用户名
    private String userName;

    // 用户头像
    private String userAvatar;

    /**
     * User name and avatar reach RecordAdapter through these arguments.
     */
    public static RecordFragment newInstance(String userName, String userAvatar) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("user_avatar", userAvatar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.record_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        adapter = new RecordAdapter(context, userName, userAvatar);
        recyclerView.setLayoutManager(layoutManager);
        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastItemCount = layoutManager.findFirstVisibleItemPosition();
                    // A request starts when the last item is visible. loadingMore blocks further
                    // requests until onRedPacketsLoaded or onFailure clears it.
                    if (!loadingMore && (visibleItemCount + pastItemCount)
                            >= totalItemCount) {
                        // 发送分页请求
                        if (totalCount > totalItemCount - 1) {
                            // The check compares totalCount with the adapter count minus one; with
                            // totalCount 30 and 13 items, 30 > 12 loads more.
                            loadingMore = true;
                            // Page of the last loaded item: with pageLength 12 and 13 items, (12 /
                            // 12) + 1 = 2, so pageNo moves from 1 to 2. Both branches advance
                            // offset by one page.
                            int transPageNum = ((totalItemCount - 1) / pageLength) + 1;

                            if (transPageNum > pageNo) {
                                pageNo = transPageNum;
                                offset += pageLength;
                            } else {
                                offset += pageLength;
                            }
                            // The footer is added after the request and must be the last adapter
                            // item, because both result callbacks remove the last item.
                            presenter.loadMoreRecords(21, offset, pageLength, false, false);
                            adapter.addLoadingFooter();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // 加载数据
        presenter = new RecordPresenter(context, this, 1);

        // The scroll listener attached above uses presenter, which is only created here. The first
        // page uses request code 20 and later pages use 21.
        presenter.requestRecords(20, offset, pageLength);

        // 显示遮罩
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_record_fragment;
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before initViews creates the adapter with them.
        if (getArguments() != null) {
            userName = getArguments().getString("user_name");
            userAvatar = getArguments().getString("user_avatar");
        }
    }

    /**
     * 请求出错
     */
    @Override
    public void onFailure(String code, String errorMsg) {
        hideLoading();

        // A failed page request drops the loading footer and rolls back the offset so paging can continue.
        if (loadingMore) {
            adapter.removeItem(adapter.getItemCount() - 1);
            offset -= pageLength;
            loadingMore = false;
        }

        if (getActivity() != null) {
            ((RPRecordActivity) getActivity()).hideProgress();
        }

        // A code equal to "20", the number the first request uses, shows the network error view
        // with a retry listener. The message also appears only when it equals the no-connection
        // text.
        if (code.equals(String.valueOf(20))) {
            // 显示网络错误
            showNetworkError(true, "", new RecordRetryListener(this));
            // 网络错误
            if (TextUtils.equals(getString(R.string.error_not_net_connect), errorMsg)) {
                showError(errorMsg);
            }

        } else {
            // 显示错误的消息
            if (!TextUtils.isEmpty(errorMsg)) {
                showError(errorMsg);
            }
        }
    }

    /**
     * 分页数据加载回调
     */
    @Override
    public void onRedPacketsLoaded(ArrayList<RedPacketInfo> list, PageInfo
            pageInfo) {
        // Server page values overwrite the offset that was advanced locally while scrolling.
        pageLength = pageInfo.length;
        offset = pageInfo.offset;

        // During paging the last item is the loading footer, and it must be removed before new
        // records are appended.
        if (!loadingMore) {
            adapter.addRecords(list);
        } else {
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.addRecords(list);
        }
        loadingMore = false;
    }

    /**
     * 首次加载回调
     */
    @Override
    public void onRedPacketsLoadedWithSelected(ArrayList<RedPacketInfo> list,
                                               RedPacketInfo summaryInfo, PageInfo pageInfo) {
        // First page: hides both the mask and the activity progress, then sets the header, records
        // and totalCount parsed from the summary.
        hideLoading();
        if (getActivity() != null) {
            ((RPRecordActivity) getActivity()).hideProgress();
        }
        // 头部信息
        adapter.setHeader(summaryInfo);
        // 加载记录列表
        adapter.addRecords(list);

        pageLength = pageInfo.length;
        offset = pageInfo.offset;
        totalCount = NumberUtils.getInstance().toInt(summaryInfo.totalCount);
    }
}
