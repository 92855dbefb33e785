/*
 * Drives the settings, change-password, feedback and about-us screens under Robolectric, checking
 * both the requests each screen sends and what it shows afterwards. Each test first logs in
 * through the inherited login, or leaves the user logged out. It then opens a screen directly with
 * open, or through the main screen's mine tab with fromMine and opened. The reply for a path is
 * set on server before the tap that triggers the request. The answer arrives asynchronously, so
 * awaitCall or await stands between a tap and any check on toasts, dialogs or finishing state.
 */
package com.zendemex.client.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.aboutus.activity.AboutUsActivity;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.setting.activity.ModifyPasswordActivity;
import com.zendemex.client.setting.activity.ProblemFeedbackActivity;
import com.zendemex.client.setting.activity.SettingActivity;

import location.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (version check, log out), change password, feedback, about us and its web pages. */
public class SettingsTest extends MainTestCase {

    /**
     * Paths the tests set replies for and later look up recorded calls by. Each must match exactly
     * the path the screen requests.
     */
    private static final String VERSION = "/app/common/getMaxVersion.do";
    private static final String PASSWORD = "/app/user/updateUserPassword.do";
    private static final String FEEDBACK = "/app/common/saveProblem.do";

    /**
     * Runs the activity through its full setup lifecycle. The explicit intent names the activity's
     * own class and carries no extras, so the screen starts with no bundle.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(SoftApplication.getInstance(), type)).setup().get();
    }

    /** The screen that an activity opened, started with the intent it built. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded start, so each call sees the next one. If
        // nothing was started it returns null, and the next line throws rather than failing an
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent, extras included, is fed to the new activity, so the test sees the
        // screen exactly as its caller handed it over.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A row of main's "mine" tab tapped: the screen that it opens. */
    private <T extends Activity> T fromMine(int row, Class<T> type) throws Exception {
        MainActivity main = startMain();
        // The tab is tapped before the row so that the row tapped is the one in the shown tab.
        tap(main.findViewById(R.id.radio_mine));
        tap(main.findViewById(row));
        return opened(main, type);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if id is not a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events. Validation therefore happens only when the
     * submit control is tapped.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void versionCheckSaysTheAppIsUpToDateOrOffersTheNewOne() throws Exception {
        login("u1");
        SettingActivity settings = open(SettingActivity.class);
        // The version label is already filled when setup returns, before any request is made.
        assertEquals("1.0", text(settings, R.id.tv_version));

        // A server version of 1 counts as current. The screen answers with a toast instead of an
        // update dialog.
        server.reply(VERSION, ok("\"version\":\"1\",\"isMust\":\"1\",\"content\":\"\""));
        tap(settings.findViewById(R.id.rl_version_update));
        awaitCall(VERSION);
        assertEquals(settings.getString(R.string.update_version_notice), ShadowToast.getTextOfLatestToast());

        // Version 2 is newer, so an update dialog shows the content text. With isMust of 1, the
        // first button closes the dialog and the user stays logged in.
        server.reply(VERSION, ok("\"version\":\"2\",\"isMust\":\"1\",\"content\":\"Faster search\","
                + "\"download\":\"http://127.0.0.1:1/app.apk\""));
        tap(settings.findViewById(R.id.rl_version_update));
        // The dialog appears only after the reply is handled, so the test polls for a showing
        // dialog rather than waiting on the call alone.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster search", ((TextView) offer.findViewById(R.id.dialog_content)).getText().toString());
        tap(offer.findViewById(R.id.dialog_button01));
        assertFalse(offer.isShowing());
        assertTrue(AppPreferences.getInstance(settings).isLogin());

        // a forced update: a key other than back closes no screen
        server.reply(VERSION, ok("\"version\":\"2\",\"isMust\":\"0\",\"content\":\"Must\","
                + "\"download\":\"http://127.0.0.1:1/app.apk\""));
        tap(settings.findViewById(R.id.rl_version_update));
        // The new dialog is told apart from the old one by identity, because getLatestDialog
        // returns the dismissed offer until another dialog is shown.
        await(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        // A volume key is not back. The dialog shown with isMust of 0 must absorb it without
        // finishing the settings screen.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void logOutClearsTheUserAndFeedbackThenAsksToLogIn() throws Exception {
        // The user is saved to the database as well as logged in, so the logout can be seen
        // clearing both stores.
        UserInfoDao.getInstance(SoftApplication.getInstance()).saveUserInfo(login("u1"));
        SettingActivity settings = open(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loginout_button).getVisibility());
        // While logged in, feedback opens its own screen directly.
        tap(settings.findViewById(R.id.rl_problem_feedback));
        assertEquals(ProblemFeedbackActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Logging out finishes the screen and clears three places: the login flag, the
        // application's static userInfo and the stored user.
        tap(settings.findViewById(R.id.loginout_button));
        assertTrue(settings.isFinishing());
        assertFalse(AppPreferences.getInstance(settings).isLogin());
        assertNull(SoftApplication.userInfo);
        assertNull(UserInfoDao.getInstance(settings).getUserInfo());

        // A fresh settings screen reads the logged-out state. The log-out button is gone, and
        // feedback now routes to login.
        SettingActivity again = open(SettingActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.loginout_button).getVisibility());
        tap(again.findViewById(R.id.rl_problem_feedback));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsChangedWithItsDigests() throws Exception {
        login("u1");
        // The reply is set before navigation so that it is ready whenever the submit fires.
        server.reply(PASSWORD, ok(""));
        SettingActivity settings = fromMine(R.id.rl_setting, SettingActivity.class);
        tap(settings.findViewById(R.id.rl_modify_password));
        ModifyPasswordActivity activity = opened(settings, ModifyPasswordActivity.class);
        // The account line shows the phone number of the user that login created.
        assertEquals("13800138000", text(activity, R.id.tv_textview02));

        type(activity, R.id.et_old_password, "old123");
        type(activity, R.id.et_new_password, "new456");
        type(activity, R.id.et_rnew_password, "new456");
        tap(activity.findViewById(R.id.title_right));
        awaitCall(PASSWORD);
        // The form carries one info field holding JSON. Substring checks keep the test independent
        // of key order.
        String info = server.last(PASSWORD).form.get("info");
        // Both passwords are sent as 32-character hex digests of what was typed, together with the
        // user's id.
        assertTrue(info, info.contains("\"password\":\"97c37cde2f361757cc87f006053cd36b\"")
                && info.contains("\"newpassword\":\"8badca5f9004786c3ce24ae0c3adc28c\"") && info.contains("\"id\":\"u1\""));
        // On success the screen shows a toast and finishes itself.
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordChecks() throws Exception {
        login("u1");
        ModifyPasswordActivity activity = open(ModifyPasswordActivity.class);
        View submit = activity.findViewById(R.id.title_right);
        // The local checks run in a fixed order and stop at the first failure. They catch, in
        // turn: no old password, no new password, a new password that is too short ("abc", three
        // characters), and a new password that differs from its repeat.
        tap(submit);
        assertEquals(activity.getString(R.string.input_old_password), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_old_password, "old123");
        tap(submit);
        assertEquals(activity.getString(R.string.input_new_password), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_new_password, "abc");
        tap(submit);
        assertEquals(activity.getString(R.string.less_password), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_new_password, "new456");
        type(activity, R.id.et_rnew_password, "new457");
        tap(submit);
        assertEquals(activity.getString(R.string.new_rnew_password), ShadowToast.getTextOfLatestToast());
        // server.last gives null while no call to that path has been recorded, so none of the four
        // failed checks sent a request.
        assertNull(server.last(PASSWORD));

        // A non-zero errCode makes the screen toast msg and stay open.
        server.reply(PASSWORD, "{\"errCode\":4,\"msg\":\"wrong password\"}");
        type(activity, R.id.et_rnew_password, "new456");
        tap(submit);
        awaitCall(PASSWORD);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        login("u1");
        server.reply(FEEDBACK, "{\"errCode\":0,\"msg\":\"thanks\"}");
        SettingActivity settings = fromMine(R.id.rl_setting, SettingActivity.class);
        tap(settings.findViewById(R.id.rl_problem_feedback));
        ProblemFeedbackActivity activity = opened(settings, ProblemFeedbackActivity.class);
        // Input made only of spaces counts as empty, so the content is checked after trimming.
        type(activity, R.id.et_feedback, "   ");
        tap(activity.findViewById(R.id.tv_feedback_confirm));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The refused feedback sends no request.
        assertNull(server.last(FEEDBACK));

        type(activity, R.id.et_feedback, "Search is slow");
        tap(activity.findViewById(R.id.tv_feedback_confirm));
        awaitCall(FEEDBACK);
        String info = server.last(FEEDBACK).form.get("info");
        // The content is sent as typed, with the user's id under uId.
        assertTrue(info, info.contains("\"content\":\"Search is slow\"") && info.contains("\"uId\":\"u1\""));
        // Success shows the server's msg and closes the screen.
        assertEquals("thanks", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUsOpensTheAgreementPageFromTheStandInAndCallsTheServiceLine() throws Exception {
        AboutUsActivity about = fromMine(R.id.rl_aboutus, AboutUsActivity.class);
        // The about screen shows the same version label as settings.
        assertEquals("1.0", text(about, R.id.tv_version));
        assertEquals("关于我们", text(about, R.id.tv_title));
        View version = about.findViewById(R.id.tv_version); // first on the page: the name only in the title bar
        // getChildAt(0) is compared by identity, so the version view must be its parent's first
        // child.
        assertEquals(version, ((ViewGroup) version.getParent()).getChildAt(0));
        // Each row is labelled with the page that it opens.
        for (int id : new int[] {R.id.rl_relativeLayout01, R.id.rl_relativeLayout02, R.id.rl_relativeLayout03,
                R.id.rl_relativeLayout04, R.id.rl_relativeLayout05, R.id.rl_relativeLayout06}) {
            // Each tap records one start, which is consumed at once, so every row is paired with
            // its own intent. Each row's first child must be the TextView that labels it.
            ViewGroup row = (ViewGroup) about.findViewById(id);
            tap(row);
            assertEquals(((TextView) row.getChildAt(0)).getText().toString(),
                    shadowOf(about).getNextStartedActivity().getBundleExtra("bundle").getString("title"));
        }

        // The last row is tapped again because the loop already consumed its intent.
        tap(about.findViewById(R.id.rl_relativeLayout06));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        Bundle bundle = page.getBundleExtra("bundle");
        // The page url is the server's base url followed by a fixed file name, so the page is
        // served by the test server.
        assertEquals(server.url() + "useragreement.html", bundle.getString("url"));
        // Built from that intent, the agreement screen must take its title from the bundle and
        // load the url into its WebView.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, page).setup().get();
        assertEquals(about.getString(R.string.user_agreement), text(agreement, R.id.tv_title));
        WebView web = (WebView) agreement.findViewById(R.id.webview);
        assertEquals(server.url() + "useragreement.html", shadowOf(web).getLastLoadedUrl());

        // The call icon opens a confirm dialog. Its second button starts ACTION_DIAL, which opens
        // the dialer with the number already filled in but does not place the call.
        tap(about.findViewById(R.id.iv_call_phone));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button02));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + about.getString(R.string.telephone_number), dial.getDataString());
    }
}
