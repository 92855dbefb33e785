/*
 * Base for the red-packet tests, built on AppTestCase. Before each test it points the
 * redpacket.server system property at server and seeds SettingsStore with a valid token and no pay
 * password set; after each test it clears the property. Its helpers open the chat, open the change
 * home, deliver messages, wrap success answers, type into fields and find dialogs. Those that act
 * idle the main looper afterwards, so posted UI work has run before a test asserts.
 */
package com.easemob.redpacketui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import util.SettingsStore;

/**
 * The red-packet server stand-in, reached through the redpacket.server setting, with a valid token;
 * the chat where packets are sent and opened.
 */
public abstract class RedPacketTestCase extends AppTestCase {

    @Before
    public void pointRedPacketServer() {
        System.setProperty("redpacket.server", server.url());
        SettingsStore.getInstance().setRpToken("token-1");
        // A positive expiry keeps token-1 in use, unlike the -1 that ChangeHomeTest sets to force
        // a new token.
        SettingsStore.getInstance().setTokenExpiryTime(3600000);
        // SettingsStore is a single shared instance, so the pay-password flag is reset before each
        // test rather than carried over from an earlier one.
        SettingsStore.getInstance().setPayPasswordSet(false);
    }

    @After
    public void clearRedPacketServer() {
        // Clearing the property keeps this server address from reaching later tests that run in
        // the same JVM.
        System.clearProperty("redpacket.server");
    }

    /** The chat of u1 (Ann) with u2, opened as the user opens it: u2's message, then its row on the news tab. */
    protected ChatActivity chatFromNewsTab() throws Exception {
        login("u1").name = "Ann";
        ChatManager.getInstance().connect();
        receive("hello");
        // This answer is queued because tapping the news tab starts the unread-count call, and the
        // list is read only after that call is awaited.
        server.reply("/app/common/getNoReadSystemNotificationNum.do", AppTestCase.ok("\"num\":0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radio_news));
        awaitCall("/app/common/getNoReadSystemNotificationNum.do");
        ListView conversations = (ListView) main.findViewById(R.id.list);
        conversations.performItemClick(conversations.getAdapter().getView(1, null, conversations), 1, 1);
        // The chat is built from the intent MainActivity started, so it opens the conversation of
        // the tapped row.
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * JdSingleRechargeMax of 500 is the single-recharge limit that the recharge test expects in
     * the hint and the toast.
     */
    private static final String SETTINGS = "{\"Greetings\":[],\"HbImageOpen\":{\"1x\":\"\"},\"HbImageView\":{\"1x\":\"\"},"
            + "\"SingleHbQuota\":\"200\",\"MinMoney\":\"0.01\",\"OwnerName\":\"Zendemex\",\"IsSetPasswordSha256\":0,"
            + "\"JdSingleRechargeMax\":\"500\"}";

    /** Ann's change home once it shows the given balance. */
    protected FragmentActivity openChangeHome(String balance) throws Exception {
        // IsBindCard and CertificationStatus set to 1 give a home with a bound card and verified
        // identity.
        FragmentActivity activity = startChangeHome(ok("{\"Balance\":\"" + balance + "\",\"IsBindCard\":1,"
                + "\"CertificationStatus\":1,\"CertificationMessage\":\"\"}"));
        TextView shown = (TextView) activity.findViewById(R.id.tv_change_balance);
        // The ￥ prefix appears only once the balance answer has been shown.
        await(() -> shown.getText().toString().startsWith("￥"));
        return activity;
    }

    /** The change home as its host opens it, for Ann, with the given balance answer. */
    protected FragmentActivity startChangeHome(String money) throws Exception {
        // Unlike openChangeHome, this does not wait, and the money answer is passed as given, so
        // callers can supply refusals or failures that ok() would not produce.
        server.reply("/api/hongbao/settings", ok(SETTINGS));
        server.reply("/api/hongbao/payment/money", money);
        RedPacketInfo user = new RedPacketInfo();
        user.fromNickName = "Ann";
        TokenData token = new TokenData();
        token.authMethod = "AUTH_METHOD_SIGN";
        token.authPartner = "partner-1";
        token.authSign = "sign-1";
        token.appUserId = "ann";
        token.timestamp = "1700000000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPChangeActivity.class)
                .putExtra("red_packet_info", user).putExtra("token_data", token);
        return Robolectric.buildActivity(RPChangeActivity.class, intent).setup().get();
    }

    /** A message from u2 comes in: its text, then attribute names and values. */
    protected static void receive(String text, String... attributes) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("u2");
        message.addBody(new EMTextMessageBody(text));
        // Attributes are read as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at attributes[i + 1].
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
        // Idling lets the message listeners run before the caller looks at lists or conversations.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String ok(String data) {
        // Wraps data in the success envelope with code 0000; data is inserted as it is, so it must
        // already be valid JSON.
        return "{\"code\":\"0000\",\"message\":\"ok\",\"data\":" + data + "}";
    }

    protected static void type(View view, String text) {
        // Takes either an EditText or a ViewGroup whose first child is one, as with the pay
        // password view; any other view throws ClassCastException.
        EditText edit = view instanceof EditText ? (EditText) view : (EditText) ((ViewGroup) view).getChildAt(0);
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, that is, when that dialog was never shown.
        return fragment == null ? null : fragment.getDialog();
    }
}
