package com.easemob.redpacketui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendemex.client.AppTestCase;

import org.junit.After;
import org.junit.Before;

import util.SettingsStore;

/**
 * The red-packet server stand-in, reached through the redpacket.server setting, with a valid token.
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
