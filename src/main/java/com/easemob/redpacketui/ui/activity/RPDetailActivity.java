/*
 * Fetches a packet's details through DetailHelper, fills in fields from the launching intent's
 * extras, then adds a RedPacketDetailFragment showing the result. A progress view shows while the
 * request runs; on error it is hidden, a toast shows the server message and no fragment is added.
 * The request is only sent when the activity is first created, not when it is recreated from saved
 * state.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.request.DetailHelper;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.change.RedPacketDetailFragment;

import api.PaymentApi;
import network.ResultCallback;

/**
 * Host of a packet's details: loads the packet of "ID" from the server; the extras tell the chat
 * type, the side of the message ("message_direct") and the receiver.
 */
public class RPDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.get_money);
        if (savedInstanceState == null) {
            loadDetail();
        }
    }

    private void loadDetail() {
        final View progress = findViewById(R.id.pb_loading);
        progress.setVisibility(View.VISIBLE);
        DetailHelper helper = new DetailHelper(this);
        helper.setCallback(new ResultCallback<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo info) {
                progress.setVisibility(View.GONE);
                // The chat type defaults to 1 when the extra is missing.
                info.chatType = getIntent().getIntExtra("chat_type", 1);
                info.moneyMsgDirect = getIntent().getStringExtra("message_direct");
                info.groupMoneyType = getIntent().getStringExtra("group_red_packet_type");
                // The receiver's name and avatar are replaced only when "to_user_id" is present;
                // otherwise the server's values stay.
                if (getIntent().hasExtra("to_user_id")) {
                    info.toNickName = getIntent().getStringExtra("to_user_id");
                    info.toAvatarUrl = getIntent().getStringExtra("user_to_avatar");
                }
                // The response can arrive after the activity started finishing or saved its state,
                // hence the check and the commit that tolerates state loss.
                if (!isFinishing()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.rp_detail_container,
                            RedPacketDetailFragment.newInstance(info)).commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(String code, String message) {
                progress.setVisibility(View.GONE);
                Toast.makeText(RPDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // The detail URL is built from the "ID" extra.
        helper.sendGet(PaymentApi.getInstance().getDetailUrl(getIntent().getStringExtra("ID")));
    }
}
