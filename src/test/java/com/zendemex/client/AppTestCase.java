package com.zendemex.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.bean.UserInfoBean;

import location.AppPreferences;

import pay.AlipayPayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Base of the app's job tests: the server stand-in on a free port of 127.0.0.1, the app's server
 * address pointed at it, waiting for requests to come back, taps, and a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int testCount;

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        SoftApplication.getInstance().getDeviceInfo().serverAddress = server.url();
        // Each test starts later than the last taps of the earlier ones (no double-tap guard hit).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10 * ++testCount));
        // Preferences outlive a test: each test starts logged out.
        AppPreferences.getInstance(SoftApplication.getInstance()).saveLogin(false);
        // The Alipay payer keeps the first activity it is given; each test starts with none.
        Field payer = AlipayPayer.class.getDeclaredField("instance");
        payer.setAccessible(true);
        payer.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** A reply in the app's common shape: errCode, msg and the given fields (a JSON object's body). */
    protected static String ok(String fields) {
        return "{\"errCode\":0,\"msg\":\"ok\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    /** Logs a user in the way the login screen leaves it: preferences and the application's user. */
    protected static UserInfoBean login(String uId) {
        SoftApplication app = SoftApplication.getInstance();
        UserInfoBean user = new UserInfoBean();
        user.uId = uId;
        user.telephone = "13800138000";
        AppPreferences.getInstance(app).saveLogin(true);
        AppPreferences.getInstance(app).saveUId(uId);
        SoftApplication.userInfo = user;
        return user;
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

    /** Waits for a request to a path and for its answer to reach the main looper. */
    protected void awaitCall(String path) throws Exception {
        await(() -> server.last(path) != null);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap a second after the last one. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
