/*
 * Robolectric tests of MainActivity built on the MainTestCase helpers. Each test sets the user and
 * location state, starts the activity and lets the stub server answer, then asserts on the visible
 * tab fragment, dialogs, toasts and started intents. shown finds the one visible fragment in the
 * frame layout. resetLocation clears the location system property after every test, so a city set
 * by one test cannot leak into the next.
 */
package com.zendemex.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.activity.PerfectInfoActivity;
import com.zendemex.client.main.fragment.MainHomeBuyCarFragment;
import com.zendemex.client.main.fragment.MainMeimeiFragment;
import com.zendemex.client.main.fragment.MainMineFragment;
import com.zendemex.client.main.fragment.MainNewsFragment;

import location.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity: the located city opens the home tab, the four tabs, the unread badge, the user states. */
public class MainActivityTest extends MainTestCase {

    @After
    public void resetLocation() {
        System.clearProperty("baidu.location.city");
    }

    /**
     * Walks every fragment the support manager holds and keeps those placed in R.id.framelayout
     * that are not hidden. The assertEquals fails the test as soon as a second visible one turns
     * up, so the result is the single shown tab, or null when none shows.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.framelayout && !f.isHidden()) {
                assertEquals("one tab shows", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAndTheBadgeSumsTheUnreadCounts() throws Exception {
        // login returns the user bean; isnormal "0" is the state paired here with a normal start,
        // while the other values are exercised in theUserStateDecidesWhatTheScreenDoes.
        login("u1").isnormal = "0";
        // The reply is registered before the activity starts, so the unread request sent while
        // starting gets these counts.
        server.reply("/app/common/getNoReadSystemNotificationNum.do", ok("\"num\":2,\"newFriendsNum\":1"));

        MainActivity main = startMain();
        awaitCall("/app/common/getNoReadSystemNotificationNum.do");

        // With no location property set, the test expects the shared city to settle on this city
        // number and the home tab to show.
        assertEquals("110100", SoftApplication.city.cityNo);
        assertTrue(shown(main) instanceof MainMeimeiFragment);
        TextView badge = (TextView) main.findViewById(R.id.unread_news_number);
        // The badge sums both counts from the reply: 2 notices + 1 new friend = 3.
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The request's info form field carries the user id and type 0 as JSON.
        assertEquals("{\"uId\":\"u1\",\"type\":0}",
                server.last("/app/common/getNoReadSystemNotificationNum.do").form.get("info"));

        // Each tap must hide the old tab, or shown fails on two visible fragments; the sequence
        // ends back on home.
        tap(main.findViewById(R.id.radio_buycar));
        assertTrue(shown(main) instanceof MainHomeBuyCarFragment);
        tap(main.findViewById(R.id.radio_news));
        assertTrue(shown(main) instanceof MainNewsFragment);
        tap(main.findViewById(R.id.radio_mine));
        assertTrue(shown(main) instanceof MainMineFragment);
        tap(main.findViewById(R.id.radio_meimei));
        assertTrue(shown(main) instanceof MainMeimeiFragment);
    }

    @Test
    public void aCityThatIsNotOpenAsksForAChoiceAndTheChoiceShowsHome() throws Exception {
        // A located city for which no tab opens; a dialog offers the city list instead.
        System.setProperty("baidu.location.city", "拉萨市");
        MainActivity main = startMain();

        // null means no tab fragment is visible while the dialog waits.
        assertEquals(null, shown(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.home_choice_city_one),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        tap(dialog.findViewById(R.id.dialog_button01));
        Intent choice = shadowOf(main).getNextStartedActivity();
        assertEquals(CityChoiceActivity.class.getName(), choice.getComponent().getClassName());

        // Delivers RESULT_OK as if the city list returned; idling the main looper runs the posted
        // work so the home tab is attached before the check.
        shadowOf(main).receiveResult(choice, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MainMeimeiFragment);

        // no city located at all: the list opens at once
        System.setProperty("baidu.location.city", "");
        main = startMain();
        assertEquals(CityChoiceActivity.class.getName(), next(main));
    }

    @Test
    public void backTwiceInARowLeavesTheApp() throws Exception {
        MainActivity main = startMain();
        // One ACTION_DOWN event is reused: the first press toasts and keeps the activity, the
        // second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.finish_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // Leaving is also expected to reset the shared city name to empty.
        assertEquals("", SoftApplication.city.city);
    }

    @Test
    public void theUserStateDecidesWhatTheScreenDoes() throws Exception {
        // logged out: no badge and no unread request
        MainActivity main = startMain();
        // Logged out, the badge is INVISIBLE rather than GONE, and a null last call means no
        // unread request went out.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.unread_news_number).getVisibility());
        assertEquals(null, server.last("/app/common/getNoReadSystemNotificationNum.do"));

        // a user with an unfinished profile is sent to complete it
        login("u2").isnormal = "-1";
        // Each restart replaces main; isnormal "-1" leads straight to PerfectInfoActivity.
        main = startMain();
        assertEquals(PerfectInfoActivity.class.getName(), next(main));

        // a disabled user is told so
        login("u3").isnormal = "1";
        // The started activity is not kept; main still points at the previous one and is used only
        // for getString.
        startMain();
        assertEquals(main.getString(R.string.main_showtoast_disable), ShadowToast.getTextOfLatestToast());

        // logged in elsewhere: the conflict notice shows and the login is dropped
        login("u4").isnormal = "0";
        // An explicit intent with the conflict extra set to true; setup runs the whole lifecycle.
        Intent conflict = new Intent(SoftApplication.getInstance(), MainActivity.class).putExtra("conflict", true);
        main = Robolectric.buildActivity(MainActivity.class, conflict).setup().get();
        assertEquals(main.getString(R.string.connect_conflict),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        // The stored login flag must be cleared once the conflict dialog shows.
        assertFalse(AppPreferences.getInstance(main).isLogin());
    }
}
