/*
 * Lists the friend requests the user has received and lets the user accept them. loadData fetches
 * the requests for the user's id and shows either the list or the empty layout. Tapping a row
 * opens a person or shop profile. The agree button sends an accept request and, on success,
 * updates that one row. The adapter built in setupPage is shared by the list callback and the
 * accept callback.
 */
package com.zendemex.client.msg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import api.parse.SubBaseResponseParser;

import msg.parse.NewFriendInviteListParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.msg.adapter.NewFriendInviteAdapter;
import com.zendemex.client.msg.bean.NewFriendInvite;
import com.zendemex.client.msg.response.NewFriendInviteListResponse;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * 新朋友活动
 */
public class NewsFriendActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView; // 标题栏
    @ViewInject(R.id.recyclerView_new_friend)
    private RecyclerView recyclerView; // 新朋友
    @ViewInject(R.id.rl_recyclerView_new_friend)
    private RelativeLayout recyclerLayout;
    @ViewInject(R.id.loading_empty)
    private RelativeLayout loadingEmptyLayout;

    /**
     * Built in setupPage; both response callbacks update it, so setupPage has to have run before
     * any result arrives.
     */
    private NewFriendInviteAdapter adapter;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_friend);
    }

    @Override
    public void initPage() {
        ViewUtils.inject(this);

        titleView.setTitleLeft(true); // 设置显示标题栏左边
        titleView.setTitle("新朋友");
    }

    @Override
    public void setupPage() {
        adapter = new NewFriendInviteAdapter(this);
        adapter.setListener(new NewFriendInviteAdapter.InviteActionListener() {
            @Override
            public void onItemClick(NewFriendInvite invite, int position) {
                // invite.type==0 个人
                // invite.type==1 商户
                Bundle bundle = new Bundle();

                // Only pending requests (state 0) carry friendsId and needAgree=true; for any
                // other state the bundle holds just the id added below.
                if(invite.state == 0) { // 未同意
                    bundle.putString("friendsId", String.valueOf(invite.friendsId));
                    bundle.putBoolean("needAgree", true);
                }

                // Type 0 opens the person profile under key "uId" and type 1 the shop profile
                // under key "sId", both with invite.uId as the value; any other type opens
                // nothing.
                if (invite.type == 0) {
                    bundle.putString("uId", invite.uId);
                    IntentHelper.startActivityWithBundle(NewsFriendActivity.this, PersonToPersonActivity.class, bundle);
                } else if (invite.type == 1) {
                    bundle.putString("sId", invite.uId);
                    IntentHelper.startActivityWithBundle(NewsFriendActivity.this, PersonToShopActivity.class, bundle);
                }
            }

            @Override
            public void onAgreeClick(NewFriendInvite invite, int position) {
                acceptRequest(invite, position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        loadInvites();
    }

    @Override
    public void onClickEvent(View v) {
    }

    // 响应请求
    private void acceptRequest(final NewFriendInvite invite, final int position) {
        // The network check comes before showProgressDialog, so an offline tap returns without
        // leaving a dialog on screen.
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        }

        showProgressDialog();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("friendsId", invite.friendsId);
        // state 1 is the value sent to accept, and the same value is written into the invite on
        // success.
        map.put("state", 1);

        executeRequest(RequestFactory.getInstance().buildRequest(map, new SubBaseResponseParser(),
                        ServerInterfaceDefinition.OPT_HANDLE_REQUEST),
                new RequestTask.ResultCallback<SubBaseResponse>() {
            @Override
            public void onResult(SubBaseResponse resultInfo, String error) {
                // Dismissed first, so the dialog closes on every outcome, including a null
                // response.
                dismissProgressDialog();

                if (resultInfo != null) {
                    if (resultInfo.code == 0) {
                        // The invite is updated in place and only the row at position is redrawn,
                        // with the invite as payload; position is the one the adapter reported at
                        // click time.
                        invite.state = 1;
                        adapter.notifyItemChanged(position, invite);
                    } else {
                        showToast(resultInfo.msg);
                    }
                }
            }
        });
    }

    // 我的新朋友
    private void loadInvites() {
        // Unlike acceptRequest, this check uses the application context, and no progress dialog is
        // shown.
        if (!NetUtil.isNetworkAvailable(app)) {
            showToast(R.string.network_is_not_available);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The signed-in user's uId is sent under the key "sId".
        map.put("sId", app.getUserInfo().uId);

        executeRequest(RequestFactory.getInstance().
                buildRequest(map, new NewFriendInviteListParser(), ServerInterfaceDefinition.OPT_GET_REQUEST),
                new RequestTask.ResultCallback<NewFriendInviteListResponse>() {
            @Override
            public void onResult(NewFriendInviteListResponse resultInfo, String error) {
                if (resultInfo != null) {
                    if (resultInfo.code == 0) { // 成功
                        // A non-empty list shows the list and swaps in the new invites, while an
                        // empty list hides it and shows the empty layout. A non-zero code keeps
                        // the current views and shows the server message.
                        if (!StringChecks.isListEmpty(resultInfo.list)) { // 有数据
                            recyclerLayout.setVisibility(View.VISIBLE);
                            loadingEmptyLayout.setVisibility(View.GONE);

                            adapter.setInvites(resultInfo.list);
                            adapter.notifyDataSetChanged();
                        } else { // 没有数据
                            recyclerLayout.setVisibility(View.GONE);
                            loadingEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(resultInfo.msg);
                    }
                }
            }
        });
    }
}
