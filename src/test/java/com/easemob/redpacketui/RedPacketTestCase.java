package com.easemob.redpacketui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;
import util.SettingsStore;

/**
 * The red-packet server stand-in, reached through the redpacket.server setting, with a valid token.
 */
public abstract class RedPacketTestCase {

    private static int testCount;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        System.setProperty("redpacket.server", server.url());
        SettingsStore.getInstance().setRpToken("token-1");
        SettingsStore.getInstance().setTokenExpiryTime(3600000);
        SettingsStore.getInstance().setPayPasswordSet(false);
        // The clock starts anew with each test: each test starts later than the last taps of the
        // earlier ones, so its first tap is no double tap.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10 * ++testCount));
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("redpacket.server");
        server.shutdown();
    }

    protected static String ok(String data) {
        return "{\"code\":\"0000\",\"message\":\"ok\",\"data\":" + data + "}";
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met", condition.call());
    }

    protected void awaitCall(final String path) throws Exception {
        await(() -> server.last(path) != null);
        // Time for the answer to come back to the main looper.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap a second after the last one, so no tap is taken for a double tap. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
