package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.change.SingleChatPacketFragment;

/**
 * Host of the packet form of a chat ("money_info": sender, receiver, chat type); it finishes with
 * the sent packet as its result.
 */
public class RPRedPacketActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_red_packet);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.send_money_single);
        if (savedInstanceState == null) {
            RedPacketInfo info = getIntent().getParcelableExtra("money_info");
            getSupportFragmentManager().beginTransaction().add(R.id.rp_red_packet_container,
                    SingleChatPacketFragment.newInstance(info)).commit();
        }
    }
}
