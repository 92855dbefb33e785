/*
 * Drives the red-packet send flow end to end under Robolectric. Each test calls open(), which
 * queues the server's settings reply, taps the chat's red-packet control and builds the form
 * activity from the intent the chat started. Tests then queue replies per API path on the shared
 * server, type and tap in the form and its pay dialog, and wait for the named request. They check
 * both the form fields the server received and what the screens show. The chat and form fields are
 * set by open() and reused when the form's result is handed back to the chat.
 */
package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zendemex.client.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SendPacketTest extends RedPacketTestCase {

    /**
     * The chat screen that started the form, kept so the send test can deliver the form's result
     * back to it.
     */
    private ChatActivity chat;
    /**
     * The intent the chat started the form with; receiveResult is given this same intent so the
     * chat can match the result to its request.
     */
    private Intent form;

    /** The packet form, opened by the chat's red-packet control. */
    private FragmentActivity open() throws Exception {
        // Queued before anything opens, since the form asks for settings while it sets up;
        // SingleHbQuota 200 sets the amount limit and IsSetPasswordSha256 1 the hashed password
        // that later tests check.
        server.reply("/api/hongbao/settings", ok("{\"Greetings\":[\"恭喜发财\",\"大吉大利\"],"
                + "\"HbImageOpen\":{\"1x\":\"\"},\"HbImageView\":{\"1x\":\"\"},\"SingleHbQuota\":\"200\","
                + "\"MinMoney\":\"0.01\",\"OwnerName\":\"Zendemex\",\"IsSetPasswordSha256\":1}"));
        chat = chatFromNewsTab();
        tap(chat.findViewById(R.id.btn_chat_red_packet));
        // The form is started for a result, so the chat's shadow only records the intent and the
        // test builds the activity itself on the next lines.
        form = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(RPRedPacketActivity.class.getName(), form.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(RPRedPacketActivity.class, form).setup().get();
        // Waits until the settings request reached the server and its answer was processed, so the
        // limit and greetings are in place before any typing.
        awaitCall("/api/hongbao/settings");
        return activity;
    }

    @Test
    public void amountOverTheServersLimitIsRefusedWithoutARequest() throws Exception {
        FragmentActivity activity = open();
        type(activity.findViewById(R.id.et_money_amount), "200.5");
        // The shown amount echoes the typed value with two decimals: 200.5 becomes 200.50.
        assertEquals("200.50", ((TextView) activity.findViewById(R.id.tv_money_amount)).getText().toString());
        // Above the 200 quota from settings the send button is no longer clickable, yet the tap
        // below still shows the limit tip.
        assertTrue(!activity.findViewById(R.id.btn_single_put_money).isClickable());

        tap(activity.findViewById(R.id.btn_single_put_money));
        assertTrue(tipShown(activity, "单个红包金额不可超过200.0元"));

        type(activity.findViewById(R.id.et_money_amount), "0");
        tap(activity.findViewById(R.id.btn_single_put_money));
        assertTrue(tipShown(activity, "金额不能为0"));
        // Neither refusal reached the wallet request, which is the first call a real send makes.
        assertNull(server.last("/api/hongbao/wallet"));
    }

    @Test
    public void packetIsPaidWithThePayPasswordThenSentAndShowsInTheChat() throws Exception {
        FragmentActivity activity = open();
        // Replies for each step of the send are queued before the tap: wallet balance, payment,
        // packet id, then the send itself.
        server.reply("/api/hongbao/wallet", ok("{\"Balance\":\"100.00\"}"));
        server.reply("/api/hongbao/payment/change-pay", ok("{\"BillRef\":\"bill-7\"}"));
        server.reply("/api/hongbao/generate-id", ok("{\"ID\":\"rp-1\"}"));
        server.reply("/api/hongbao/send", ok("{\"ID\":\"rp-1\"}"));

        tap(activity.findViewById(R.id.btn_layout));
        // Tapping btn_layout fills the greeting with the first greeting from the settings reply.
        assertEquals("恭喜发财", ((TextView) activity.findViewById(R.id.et_greetings)).getText().toString());
        type(activity.findViewById(R.id.et_greetings), "Hi");
        type(activity.findViewById(R.id.et_money_amount), "8.456");
        // Input past two decimals is cut, not rounded: 8.456 becomes 8.45 and not 8.46.
        assertEquals("8.45", ((TextView) activity.findViewById(R.id.et_money_amount)).getText().toString());
        tap(activity.findViewById(R.id.btn_single_put_money));

        awaitCall("/api/hongbao/wallet");
        Dialog pay = dialog(activity, "pwdPayDialog");
        assertEquals("零钱(剩余￥100.00)", ((TextView) pay.findViewById(R.id.tv_pay_type_text)).getText().toString());
        // Typing the six-digit password is enough to submit; no tap follows, and the test waits
        // straight for the send call.
        type(pay.findViewById(R.id.et_pay_pwd), "135790");

        awaitCall("/api/hongbao/send");
        Map<String, String> paid = server.last("/api/hongbao/payment/change-pay").form;
        assertEquals("8.45", paid.get("Amount"));
        // The server keeps the password as SHA-256 (IsSetPasswordSha256 1).
        assertEquals(64, paid.get("PayPwd").length());
        // The send ties together the generated id, the BillRef from the payment reply, the typed
        // greeting and the chat's peer u2 with nickname Ann; a one-to-one chat sends no GroupId.
        StubServer.Call send = server.last("/api/hongbao/send");
        assertEquals("rp-1", send.form.get("ID"));
        assertEquals("8.45", send.form.get("Amount"));
        assertEquals("Hi", send.form.get("Message"));
        assertEquals("bill-7", send.form.get("BillRef"));
        assertEquals("u2", send.form.get("Recipient"));
        assertEquals("Ann", send.form.get("Nickname"));
        assertNull(send.form.get("GroupId"));
        // The form finishes on its own after the send; await idles the main looper until it does.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The chat receives the form's result only through this call, with the result intent the
        // form set.
        shadowOf(chat).receiveResult(form, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        // Row 1 of the message list shows the packet as the sender's own line with its greeting.
        assertEquals("我: [红包]Hi", ((TextView) messages.getAdapter().getView(1, null, messages)).getText().toString());
        // The packet is also stored as the last message of the u2 conversation, with the packet id
        // and the is_money_msg flag as attributes.
        EMMessage packet = EMClient.getInstance().chatManager().getAllConversations().get("u2").getLastMessage();
        assertEquals("u2", packet.getTo());
        assertEquals("rp-1", packet.getStringAttribute("ID", null));
        assertEquals("true", packet.getStringAttribute("is_money_msg", null));
    }

    @Test
    public void wrongPasswordKeepsThePacketAndShowsTheServersWord() throws Exception {
        FragmentActivity activity = open();
        server.reply("/api/hongbao/wallet", ok("{\"Balance\":\"5.00\"}"));
        // Unlike the other replies this one is not wrapped by ok(); its code and message stand
        // alone, and the dialog shows the message as its title.
        server.reply("/api/hongbao/payment/change-pay", "{\"code\":\"1005\",\"message\":\"支付密码错误\"}");
        type(activity.findViewById(R.id.et_money_amount), "3");
        tap(activity.findViewById(R.id.btn_single_put_money));
        awaitCall("/api/hongbao/wallet");
        Dialog pay = dialog(activity, "pwdPayDialog");
        type(pay.findViewById(R.id.et_pay_pwd), "111111");
        awaitCall("/api/hongbao/payment/change-pay");
        assertEquals("支付密码错误", ((TextView) pay.findViewById(R.id.tv_pwd_type_title)).getText().toString());
        // A failed payment stops the flow before the send, and the form stays open for another
        // try.
        assertNull(server.last("/api/hongbao/send"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void packetPaidByCardAsksTheServerForTheSmsCode() throws Exception {
        FragmentActivity activity = open();
        // The wallet reply carries a bound card whose holder details the SMS request below must
        // repeat.
        server.reply("/api/hongbao/wallet", ok("{\"Balance\":\"1.00\",\"Card\":{\"CardId\":\"c9\","
                + "\"CardNo\":\"6222020000001234\",\"BankName\":\"工商银行\",\"Telephone\":\"13800000000\","
                + "\"Realname\":\"安妮\",\"IDCard\":\"110101199001011234\"}}"));
        server.reply("/api/hongbao/payment/recharge-request", ok("{\"BillRef\":\"bill-9\"}"));
        type(activity.findViewById(R.id.et_money_amount), "3");
        tap(activity.findViewById(R.id.btn_single_put_money));
        awaitCall("/api/hongbao/wallet");
        // Tapping the pay layout opens the pay-type choice; item 1 is taken as the card's row, and
        // resending then asks for an SMS code.
        tap(dialog(activity, "pwdPayDialog").findViewById(R.id.layout_pay));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(dialog(activity, "pwdPayDialog").findViewById(R.id.btn_resend_code));

        awaitCall("/api/hongbao/payment/recharge-request");
        Map<String, String> request = server.last("/api/hongbao/payment/recharge-request").form;
        assertEquals("6222020000001234", request.get("CardNo"));
        assertEquals("安妮", request.get("Realname"));
        assertEquals("110101199001011234", request.get("IDCard"));
    }

    private static boolean tipShown(FragmentActivity activity, String text) {
        // Searches the whole window, so the tip is found wherever the form places it.
        return shown(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for a TextView that is visible itself and whose text equals the given
     * text exactly; the parents' visibility is not checked, and false comes back when nothing
     * matches.
     */
    private static boolean shown(android.view.View view, String text) {
        if (view instanceof TextView && view.getVisibility() == android.view.View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shown(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
