package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.easemob.redpacketui.ui.change.ExclusivePacketDialogFragment;
import com.easemob.redpacketui.ui.change.OpenPacketDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import auth.AuthCallback;

@RunWith(RobolectricTestRunner.class)
public class OpenPacketTest extends RedPacketTestCase {

    private final boolean[] opened = new boolean[1];
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onPacketOpened() {
            opened[0] = true;
        }
    };

    private static RedPacketInfo packet() {
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = "rp-9";
        info.chatType = 1;
        info.status = 0;
        info.fromNickName = "Ann";
        info.redPacketGreeting = "恭喜发财";
        info.moneyMsgDirect = "RECEIVE";
        info.toUserId = "me";
        info.toNickName = "Me";
        return info;
    }

    @Test
    public void openedPacketLeadsToItsDetails() throws Exception {
        server.reply("/api/hongbao/receive", ok("{\"ID\":\"rp-9\"}"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenPacketDialogFragment.newInstance(packet(), callback).show(activity.getSupportFragmentManager(), "open");
        Dialog dialog = dialog(activity, "open");
        assertEquals("恭喜发财", ((TextView) dialog.findViewById(R.id.tv_greeting)).getText().toString());
        tap(dialog.findViewById(R.id.btn_open_money));

        awaitCall("/api/hongbao/receive");
        assertEquals("rp-9", server.last("/api/hongbao/receive").form.get("ID"));
        assertEquals("none", server.last("/api/hongbao/receive").form.get("Avatar"));
        assertTrue(opened[0]);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RPDetailActivity.class.getName(), details.getComponent().getClassName());

        server.reply("/api/hongbao/detail", ok("{\"ID\":\"rp-9\",\"Amount\":\"6.66\",\"Message\":\"恭喜发财\","
                + "\"SenderNickname\":\"Ann\",\"Status\":1}"));
        FragmentActivity detail = Robolectric.buildActivity(RPDetailActivity.class, details).setup().get();
        awaitCall("/api/hongbao/detail");
        assertEquals("rp-9", server.last("/api/hongbao/detail").form.get("ID"));
        assertEquals("Ann的红包", ((TextView) detail.findViewById(R.id.tv_money_sender)).getText().toString());
        assertEquals("6.66元", ((TextView) detail.findViewById(R.id.tv_money_amount)).getText().toString());
    }

    @Test
    public void packetTakenBeforeOpensTheDetailsWithoutTheCallback() throws Exception {
        server.reply("/api/hongbao/receive", "{\"code\":\"3014\",\"message\":\"已领取\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenPacketDialogFragment.newInstance(packet(), callback).show(activity.getSupportFragmentManager(), "open");
        tap(dialog(activity, "open").findViewById(R.id.btn_open_money));
        awaitCall("/api/hongbao/receive");
        assertTrue(!opened[0]);
        assertEquals("rp-9", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void exclusivePacketOfAnotherUserOnlyShowsItsAmount() throws Exception {
        RedPacketInfo info = packet();
        info.toUserId = "bob";
        info.specialNickname = "Bob";
        info.status = 1;
        info.redPacketAmount = "9.00";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExclusivePacketDialogFragment.newInstance(info, "me", callback)
                .show(activity.getSupportFragmentManager(), "exclusive");
        Dialog dialog = dialog(activity, "exclusive");
        assertEquals("给Bob发了一个红包", ((TextView) dialog.findViewById(R.id.tv_exclusive_title)).getText().toString());
        tap(dialog.findViewById(R.id.btn_exclusive_open_money));
        assertEquals("￥9.00", ((TextView) dialog.findViewById(R.id.tv_exclusive_amount)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_exclusive_amount).getVisibility());
        tap(dialog.findViewById(R.id.btn_exclusive_open_money));
        assertTrue(!dialog.isShowing());
        assertNull(server.last("/api/hongbao/receive"));
    }
}
