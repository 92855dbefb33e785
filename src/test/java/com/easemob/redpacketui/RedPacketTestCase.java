package com.easemob.redpacketui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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
        SettingsStore.getInstance().setTokenExpiryTime(3600000);
        SettingsStore.getInstance().setPayPasswordSet(false);
    }

    @After
    public void clearRedPacketServer() {
        System.clearProperty("redpacket.server");
    }

    /** The chat of u1 (Ann) with u2, opened as the user opens it: u2's message, then its row on the news tab. */
    protected ChatActivity chatFromNewsTab() throws Exception {
        login("u1").name = "Ann";
        ChatManager.getInstance().connect();
        receive("hello");
        server.reply("/app/common/getNoReadSystemNotificationNum.do", AppTestCase.ok("\"num\":0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radio_news));
        awaitCall("/app/common/getNoReadSystemNotificationNum.do");
        ListView conversations = (ListView) main.findViewById(R.id.list);
        conversations.performItemClick(conversations.getAdapter().getView(1, null, conversations), 1, 1);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** A message from u2 comes in: its text, then attribute names and values. */
    protected static void receive(String text, String... attributes) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("u2");
        message.addBody(new EMTextMessageBody(text));
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String ok(String data) {
        return "{\"code\":\"0000\",\"message\":\"ok\",\"data\":" + data + "}";
    }

    protected static void type(View view, String text) {
        EditText edit = view instanceof EditText ? (EditText) view : (EditText) ((ViewGroup) view).getChildAt(0);
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }
}
