package com.zendemex.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.bean.UserInfoBean;

import app.storage.AppPaths;

import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.DbUtils;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.framework.db.BaseDao;
import com.zendemex.client.main.activity.MainActivity;

import location.AppPreferences;

import pay.AlipayPayer;

import shop.map.FilterHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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
        // Statics outlive a test in the sandbox: each test starts as a fresh start of the program,
        // logged out, with no screens, filter, unread counts or chat left by an earlier test.
        AppPreferences.getInstance(SoftApplication.getInstance()).saveLogin(false);
        SoftApplication.userInfo = null;
        SoftApplication.activities.clear();
        FilterHolder.instance = null;
        MainActivity.unreadSysNum = 0;
        MainActivity.newFriendsCount = 0;
        EMClient.getInstance().logout(false, null);
        // The app's database lies in its storage dir, which outlives a test: each starts empty.
        Field open = DbUtils.class.getDeclaredField("OPEN");
        open.setAccessible(true);
        ((Map<?, ?>) open.get(null)).clear();
        new File(AppPaths.appDir, "mm_user.db").delete();
        BaseDao.dbUtils = DbUtils.create(SoftApplication.getInstance(), AppPaths.appDir, "mm_user.db");
        Field chat = ChatManager.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        ChatManager.getInstance().init(SoftApplication.getInstance());
        // The Alipay payer is one for the whole app; each test starts with none.
        Field payer = AlipayPayer.class.getDeclaredField("instance");
        payer.setAccessible(true);
        payer.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        // A screen left open keeps its timers (a gallery's auto-scroll) and late answers posting to
        // the main looper, into the next test's start: its window goes, so they lay nothing out.
        for (Activity activity : SoftApplication.activities) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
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
        awaitCall(path, 1);
    }

    /** Waits for the n-th request to a path and for its answer to reach the main looper. */
    protected void awaitCall(String path, int n) throws Exception {
        await(() -> server.calls().stream().filter(c -> c.path.equals(path)).count() >= n);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger tap at a point of a view (its own coordinates), through the view's touch handling. */
    protected static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
