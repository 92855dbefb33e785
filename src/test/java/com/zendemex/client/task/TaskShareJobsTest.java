/*
 * Runs the task page, the treasure web page and the invite page's share popup under Robolectric,
 * with replies set per request path. Sharing depends on two settings the tests change: a package
 * installed through the package manager's shadow, and the system property sharesdk.client.valid.
 * That property is cleared before and after each test, so no test inherits it. The treasure tests
 * also point the HTTP proxy properties at the test server, and the @After hook clears them.
 * openTasks and openTreasure both log in u1, set the first reply and wait for that call before
 * returning the screen.
 */
package com.zendemex.client.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.R;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.setting.activity.ChoiceFriendsActivity;
import com.zendemex.client.setting.activity.InviteFriendsActivity;
import com.zendemex.client.task.activity.TaskActivity;
import com.zendemex.client.treasure.activity.TreasureCarActivity;
import com.zendemex.client.widget.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** The task page with sign-in and share tasks, the treasure web page, and the share popup. */
public class TaskShareJobsTest extends MainTestCase {

    /**
     * Request paths; the tests read the info JSON of each one's latest call.
     */
    static final String TASKS = "/app/task/getTaskInfo.do";
    static final String SIGN = "/app/task/insertTaskSign.do";
    static final String SHARE_SCORE = "/app/task/insertTaskShare.do";
    static final String TOKEN = "/api/v1/redEnvelope/getWebToken.shtml";

    @Before
    public void noClients() {
        // Cleared first so that no share succeeds because of a value left by another test.
        System.clearProperty("sharesdk.client.valid");
    }

    @After
    public void clearSettings() {
        System.clearProperty("sharesdk.client.valid");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private JSONObject info(String path) {
        // Parses the info form field of the latest call on path. Throws if none was recorded.
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void install(String packageName) {
        // Registers a package with only its name set, enough for an installed-package check to
        // pass.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private TaskActivity openTasks() throws Exception {
        login("u1");
        // The reply gives 30 points and isSign 0, meaning not yet signed in today.
        server.reply(TASKS, ok("\"integral\":\"30\",\"isSign\":\"0\""));
        // The mine tab's task row opens it.
        MainActivity main = startMain();
        tap(main.findViewById(R.id.radio_mine));
        tap(main.findViewById(R.id.rl_task));
        // Built from the intent main started for the task row.
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        awaitCall(TASKS);
        return activity;
    }

    @Test
    public void taskPageShowsPointsAndSignsInOncePerDay() throws Exception {
        TaskActivity activity = openTasks();
        assertEquals("u1", info(TASKS).getString("uId"));
        assertEquals("30", text(activity, R.id.tv_my_integral));
        assertEquals(activity.getString(R.string.task_sign_btn), text(activity, R.id.tv_sign));
        // The loading view is hidden once the task answer is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // The sign reply carries the new total and isSign 1, so the points become 35 and the
        // button takes its signed label.
        server.reply(SIGN, "{\"errCode\":0,\"msg\":\"signed\",\"integral\":\"35\",\"isSign\":\"1\"}");
        tap(activity.findViewById(R.id.tv_sign));
        awaitCall(SIGN);
        assertEquals("u1", info(SIGN).getString("uId"));
        assertEquals("signed", ShadowToast.getTextOfLatestToast());
        assertEquals("35", text(activity, R.id.tv_my_integral));
        assertEquals(activity.getString(R.string.task_sign_abtn), text(activity, R.id.tv_sign));

        // signed in today: no second request
        int calls = server.calls().size();
        // Once signed in, a tap only shows a toast, and the unchanged call count shows that no
        // request was made.
        tap(activity.findViewById(R.id.tv_sign));
        assertEquals(activity.getString(R.string.task_sign_abtn_click), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls().size());
    }

    @Test
    public void aCompletedShareTaskEarnsPointsForItsChannel() throws Exception {
        TaskActivity activity = openTasks();
        // The package is installed and the client marked as working before the tap; the share
        // needs both.
        install("com.tencent.mm");
        System.setProperty("sharesdk.client.valid", "true");
        server.reply(SHARE_SCORE, ok("\"integral\":\"40\""));

        tap(activity.findViewById(R.id.tv_wechatmoments));
        awaitCall(SHARE_SCORE);
        // The share succeeds, sends sharetype 0 with the user's id, and shows the 40 points the
        // server returned.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", info(SHARE_SCORE).getString("sharetype"));
        assertEquals("u1", info(SHARE_SCORE).getString("uId"));
        assertEquals("40", text(activity, R.id.tv_my_integral));
    }

    @Test
    public void shareTasksNeedTheAppAndAWorkingClient() throws Exception {
        TaskActivity activity = openTasks();
        // With no package installed, each of these three channels toasts its own not-logged-in
        // text.
        tap(activity.findViewById(R.id.tv_wechat));
        assertEquals(activity.getString(R.string.share_wechat_not_logged_in), ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_qq));
        assertEquals(activity.getString(R.string.share_QQ_not_logged_in), ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_qqzone));
        assertEquals(activity.getString(R.string.share_QQzone_not_logged_in), ShadowToast.getTextOfLatestToast());
        // Weibo needs no app check; with no client the share fails and earns nothing
        tap(activity.findViewById(R.id.tv_sinaweibo));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The failed share sends no score request.
        assertNull(server.last(SHARE_SCORE));
        // The points-mall row only shows a toast; the contacts row opens ChoiceFriendsActivity.
        tap(activity.findViewById(R.id.tv_mmsj_get_points));
        assertEquals("积分商城活动已结束", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_mobile_communication_record));
        assertEquals(ChoiceFriendsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a refused sign-in shows the server's word and leaves the button
        server.reply(SIGN, "{\"errCode\":3,\"msg\":\"try later\"}");
        // A non-zero errCode leaves the unsigned label and the 30 points in place.
        tap(activity.findViewById(R.id.tv_sign));
        awaitCall(SIGN);
        assertEquals("try later", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.task_sign_btn), text(activity, R.id.tv_sign));
        assertEquals("30", text(activity, R.id.tv_my_integral));
    }

    /** The treasure page's host is pointed at the stand-in as an HTTP proxy. */
    private TreasureCarActivity openTreasure(String reply) throws Exception {
        login("u1");
        // The proxy is the loopback address on the server's own port, so the page's requests reach
        // the test server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(new URL(server.url()).getPort()));
        server.reply(TOKEN, reply);
        // Opening the page requests a token first.
        TreasureCarActivity activity = Robolectric.buildActivity(TreasureCarActivity.class).setup().get();
        awaitCall(TOKEN);
        return activity;
    }

    @Test
    public void treasurePageOpensTheWalletPageWithItsToken() throws Exception {
        TreasureCarActivity activity = openTreasure("{\"respstat\":\"0000\",\"webToken\":\"tk1\"}");
        assertEquals("u1", server.last(TOKEN).form.get("custUid"));
        // The token request sends the user id as custUid plus a sign field, whose value is not
        // checked.
        assertNotNull(server.last(TOKEN).form.get("sign"));
        WebView web = (WebView) activity.findViewById(R.id.webView);
        // The page loads only after the token arrives, so the test polls for a loaded url, which
        // must carry the token as webToken.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://api-test.velnetor.com/h5/v1/redEnvelope/wallets/index.shtml?webToken=tk1",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void treasurePageShowsARefusal() throws Exception {
        // A respstat other than the one that loads the page shows respmsg and loads nothing.
        TreasureCarActivity activity = openTreasure("{\"respstat\":\"1001\",\"respmsg\":\"sign wrong\"}");
        await(() -> "sign wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Opens the share popup the way the invite page does and taps a platform. */
    private static void share(Activity host, int position) {
        // The invite row opens the popup, whose list must offer five platforms.
        tap(host.findViewById(R.id.rl_invite_friends));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        HorizontalListView platforms = (HorizontalListView) popup.findViewById(R.id.hlv_listview);
        ListAdapter adapter = platforms.getAdapter();
        assertEquals(5, adapter.getCount());
        // The cell comes from the adapter rather than from the screen, so the tap does not depend
        // on what the list has laid out.
        View cell = adapter.getView(position, null, platforms);
        tap(cell.findViewById(R.id.ll_linearlayout));
        // Every platform tap closes the popup, whether the share goes ahead or not.
        assertFalse(popup.isShowing());
    }

    @Test
    public void sharePopupSharesToEachPlatformThatCanTakeIt() throws Exception {
        // login returns the user, and myCode is set on it before the invite page opens.
        login("u1").myCode = "ab12";
        Activity host = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        install("com.tencent.mm");
        System.setProperty("sharesdk.client.valid", "true");
        // With the package installed and the client working, positions 2 and 3 still toast their
        // not-logged-in text, while the others report success.
        for (int platform = 0; platform < 5; platform++) {
            // Toasts are reset each round so a message from the previous platform cannot satisfy
            // the check.
            ShadowToast.reset();
            share(host, platform);
            if (platform == 2 || platform == 3) {
                assertEquals(host.getString(platform == 2 ? R.string.share_QQ_not_logged_in
                        : R.string.share_QQzone_not_logged_in), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            }
        }
        // with no working client a share fails
        System.clearProperty("sharesdk.client.valid");
        share(host, 1);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
