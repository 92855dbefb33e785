/*
 * Opens received packets in the chat. tapPacket logs in, reaches the chat through the news tab,
 * delivers a packet message with the given type and taps its row, then returns the dialog shown
 * under the given tag. An ordinary packet is opened through /api/hongbao/receive and leads to the
 * detail screen. A packet already taken, refused with code 3014, leads to the same details. An
 * exclusive packet meant for another user can only be closed.
 */
package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacketui.ui.activity.RPDetailActivity;
import com.zendemex.client.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenPacketTest extends RedPacketTestCase {

    /**
     * Kept in a field because the tests read, after tapPacket returns, the activities this chat
     * started.
     */
    private ChatActivity chat;

    /** u2's packet comes into the chat and the user taps it: the dialog of the tag shows. */
    private Dialog tapPacket(String type, String tag) throws Exception {
        chat = chatFromNewsTab();
        // red_packet_type is null for an ordinary packet and member for an exclusive one;
        // money_receiver_id names the user the packet is meant for.
        receive("[红包]恭喜发财", "is_money_msg", "true", "ID", "rp-9", "money_greeting", "恭喜发财",
                "from_user_id", "Bob", "money_receiver_id", "bob", "red_packet_type", type);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        // Position 1 is the packet, because chatFromNewsTab already put the hello message at
        // position 0.
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);
        return dialog(chat, tag);
    }

    @Test
    public void openedPacketLeadsToItsDetails() throws Exception {
        server.reply("/api/hongbao/receive", ok("{\"ID\":\"rp-9\"}"));
        Dialog dialog = tapPacket(null, "open");
        assertEquals("Bob", ((TextView) dialog.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("恭喜发财", ((TextView) dialog.findViewById(R.id.tv_greeting)).getText().toString());
        tap(dialog.findViewById(R.id.btn_open_money));

        awaitCall("/api/hongbao/receive");
        assertEquals("rp-9", server.last("/api/hongbao/receive").form.get("ID"));
        // The receive form carries the nickname that chatFromNewsTab gave the logged-in user, and
        // an Avatar of none.
        assertEquals("Ann", server.last("/api/hongbao/receive").form.get("Nickname"));
        assertEquals("none", server.last("/api/hongbao/receive").form.get("Avatar"));
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(RPDetailActivity.class.getName(), details.getComponent().getClassName());

        server.reply("/api/hongbao/detail", ok("{\"ID\":\"rp-9\",\"Amount\":\"6.66\",\"Message\":\"恭喜发财\","
                + "\"SenderNickname\":\"Bob\",\"Status\":1}"));
        // The detail activity is built from the intent the chat started, so the ID extra in it is
        // what the detail request sends.
        FragmentActivity detail = Robolectric.buildActivity(RPDetailActivity.class, details).setup().get();
        awaitCall("/api/hongbao/detail");
        assertEquals("rp-9", server.last("/api/hongbao/detail").form.get("ID"));
        assertEquals("Bob的红包", ((TextView) detail.findViewById(R.id.tv_money_sender)).getText().toString());
        assertEquals("6.66元", ((TextView) detail.findViewById(R.id.tv_money_amount)).getText().toString());
    }

    @Test
    public void packetTakenBeforeOpensItsDetails() throws Exception {
        // This answer is a refusal, not wrapped by ok(), yet the chat still starts the details
        // with the packet's ID.
        server.reply("/api/hongbao/receive", "{\"code\":\"3014\",\"message\":\"已领取\"}");
        tap(tapPacket(null, "open").findViewById(R.id.btn_open_money));
        awaitCall("/api/hongbao/receive");
        assertEquals("rp-9", shadowOf(chat).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void exclusivePacketOfAnotherUserCanOnlyBeClosed() throws Exception {
        Dialog dialog = tapPacket("member", "exclusive");
        // The exclusive title names the receiver id taken from money_receiver_id.
        assertEquals("给bob发了一个红包", ((TextView) dialog.findViewById(R.id.tv_exclusive_title)).getText().toString());
        tap(dialog.findViewById(R.id.btn_exclusive_open_money));
        // The exclusive button only closes the dialog; no receive request is made.
        assertTrue(!dialog.isShowing());
        assertNull(server.last("/api/hongbao/receive"));
    }
}
