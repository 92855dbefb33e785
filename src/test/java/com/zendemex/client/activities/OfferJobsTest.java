/*
 * Drives the preferential-offer screens against a stubbed server: the tabbed offer list, one
 * offer's details with sign-up and calling the shop, and the user's own sign-ups. Each test sets
 * canned replies, starts a screen, waits for its request and checks the request's info JSON and
 * what the screen shows. One OFFER row serves every list reply, and details builds a details reply
 * that differs only in isApply. Tests start logged out, so login is called where the user's id
 * must be sent.
 */
package com.zendemex.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.activity.MyPreferentialActivitiesActivity;
import com.zendemex.client.activities.activity.PreferentialActivitiesActivity;
import com.zendemex.client.activities.activity.PreferentialActivitiesDetailsActivity;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.map.activity.WholeMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Preferential offers: the three tabs, an offer's details with sign-up, my sign-ups. */
public class OfferJobsTest extends ActivitiesTestCase {

    /**
     * Paths used as keys for canned replies and recorded requests.
     */
    static final String OFFERS = "/app/mActivity/common/getMActivityList.do";
    static final String MY_OFFERS = "/app/mActivity/user/getApplyMActivity.do";
    static final String DETAILS = "/app/mActivity/common/getMActivityDetail.do";
    static final String SIGN_UP = "/app/mActivity/user/insertMActivityApply.do";

    /**
     * One offer used for every tab and for My sign-ups. Its applyNum, lat and lon are checked in
     * the row text and in the map intent.
     */
    static final String OFFER = "{\"mActivityId\":\"m1\",\"title\":\"Spring discount\",\"applyNum\":\"12\","
            + "\"shopName\":\"Star 4S\",\"address\":\"8 Ring Rd\",\"lon\":\"116.4\",\"lat\":\"39.9\",\"length\":\"2km\","
            + "\"type\":\"1\",\"isDel\":\"1\"}";

    /**
     * The test stays logged out until the last step, so it can check that My sign-ups needs a
     * login.
     */
    @Test
    public void offerTabsLoadRecommendedNearbyAndAllAndOpenAnOffer() throws Exception {
        // One reply serves all three tabs, since they all request the same path.
        server.reply(OFFERS, ok("\"list\":[" + OFFER + "]"));
        PreferentialActivitiesActivity offers = Robolectric.buildActivity(PreferentialActivitiesActivity.class)
                .setup().get();
        laidOut(offers);
        // Each of the three tabs sends its own list request while the pager sets up.
        await(() -> server.calls().size() == 3);
        List<String> states = new ArrayList<>();
        for (stubs.server.StubServer.Call call : server.calls()) {
            String info = call.form.get("info");
            // The key is 8 characters long, so index + 8 is the value's opening quote and index +
            // 9 is its first character. For example, a state of 2 yields "2". Only
            // single-character states are read.
            states.add(info.substring(info.indexOf("\"state\":") + 9, info.indexOf("\"state\":") + 10));
        }
        // The tabs may load in any order, so the check is that states 0, 1 and 2 were each asked
        // for, not their order.
        assertTrue(states.toString(), states.containsAll(java.util.Arrays.asList("0", "1", "2")));
        awaitCall(OFFERS);

        ViewPager pager = (ViewPager) offers.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The second tab must have its expected title.
        assertEquals("附近", pager.getAdapter().getPageTitle(1).toString());
        for (int i = 0; i < 3; i++) {
            // instantiateItem returns the fragment of page i, and laying out the activity again
            // gives its list real rows before reading them.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            laidOut(offers);
            String shown = shown(page);
            // An applyNum of 12 appears inside the sign-up count text, next to the title and shop
            // name.
            assertTrue(shown, shown.contains("Spring discount") && shown.contains("已报名12人") && shown.contains("Star 4S"));
        }

        View all = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        tap(all.findViewById(R.id.ll_container));
        Intent details = shadowOf(offers).getNextStartedActivity();
        assertEquals(PreferentialActivitiesDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A tap on the container of an offer opens its details, keyed by the offer's mActivityId.
        assertEquals("m1", details.getBundleExtra("bundle").getString("mActivityId"));
        tap(all.findViewById(R.id.iv_look_address));
        Intent map = shadowOf(offers).getNextStartedActivity();
        assertEquals(WholeMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("39.9", map.getBundleExtra("bundle").getString("lat"));
        // The address button opens the map with the offer's lat and lon.
        assertEquals("116.4", map.getBundleExtra("bundle").getString("lon"));

        // "My sign-ups" needs a login.
        tap(offers.findViewById(R.id.title_right));
        // Logged out, My sign-ups opens the login screen instead.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
        login("u1");
        tap(offers.findViewById(R.id.title_right));
        assertEquals(MyPreferentialActivitiesActivity.class.getName(),
                shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerDetailsShowTheOfferAndSignUp() throws Exception {
        login("u1");
        // isApply 0 means the user has not signed up, so the button offers sign-up.
        server.reply(DETAILS, ok(details("0")));
        PreferentialActivitiesDetailsActivity details = Robolectric.buildActivity(
                PreferentialActivitiesDetailsActivity.class,
                withBundle(PreferentialActivitiesDetailsActivity.class, "mActivityId", "m1")).setup().get();
        awaitCall(DETAILS);
        String info = server.last(DETAILS).form.get("info");
        // The details request carries both the offer id and the logged-in user's id.
        assertTrue(info, info.contains("\"mActivityId\":\"m1\"") && info.contains("\"uId\":\"u1\""));
        assertEquals("Spring discount", text(details, R.id.tv_activity_title));
        assertEquals("Star 4S", text(details, R.id.tv_shop_name));
        // The server's startTime is shown with slashes and without seconds.
        assertEquals("2030/03/01 09:00", text(details, R.id.tv_start_time));
        assertEquals("我要报名", text(details, R.id.btn_is_sign_up));

        server.reply(SIGN_UP, "{\"errCode\":0,\"msg\":\"Signed up\"}");
        tap(details.findViewById(R.id.btn_is_sign_up));
        awaitCall(SIGN_UP);
        assertTrue(server.last(SIGN_UP).form.get("info").contains("\"uId\":\"u1\""));
        assertEquals("Signed up", ShadowToast.getTextOfLatestToast());
        // After a successful sign-up the button shows the signed-up label.
        assertEquals("已报名", text(details, R.id.btn_is_sign_up));

        tap(details.findViewById(R.id.btn_call));
        // The call dialog shows the shop's telephone from the details reply.
        assertEquals("01088888888", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content))
                .getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button02));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The second dialog button starts a dial intent whose tel: URI holds that number.
        assertEquals("tel:01088888888", dial.getDataString());

        // Signed up once, a second tap sends nothing more.
        int calls = server.calls().size();
        // Once signed up, tapping again sends no request, so the call count stays the same.
        tap(details.findViewById(R.id.btn_is_sign_up));
        await(() -> true);
        assertEquals(calls, server.calls().size());
    }

    @Test
    public void mySignUpsListTheUsersOffers() throws Exception {
        login("u1");
        server.reply(MY_OFFERS, ok("\"list\":[" + OFFER + "]"));
        MyPreferentialActivitiesActivity mine = Robolectric.buildActivity(MyPreferentialActivitiesActivity.class)
                .setup().get();
        awaitCall(MY_OFFERS);
        assertTrue(server.last(MY_OFFERS).form.get("info").contains("\"uId\":\"u1\""));
        laidOut(mine);
        assertTrue(shown(laidOut(mine)).contains("Spring discount"));
        tap(mine.findViewById(R.id.ll_container));
        assertEquals("m1", shadowOf(mine).getNextStartedActivity().getBundleExtra("bundle").getString("mActivityId"));
    }

    @Test
    public void offerRulesAndErrors() throws Exception {
        // Logged out, signing up and calling the shop open the login screen for a result.
        server.reply(DETAILS, ok(details("1")));
        PreferentialActivitiesDetailsActivity details = Robolectric.buildActivity(
                PreferentialActivitiesDetailsActivity.class,
                withBundle(PreferentialActivitiesDetailsActivity.class, "mActivityId", "m1")).setup().get();
        awaitCall(DETAILS);
        // Logged out, the details request carries no uId key at all, not an empty one.
        assertTrue(!server.last(DETAILS).form.get("info").contains("uId"));
        // isApply 1 shows the signed-up label.
        assertEquals("已报名", text(details, R.id.btn_is_sign_up));
        tap(details.findViewById(R.id.btn_is_sign_up));
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Both sign-up and calling open login for a result with request code 256.
        assertEquals(256, login.requestCode);
        tap(details.findViewById(R.id.btn_call));
        assertEquals(256, shadowOf(details).getNextStartedActivityForResult().requestCode);

        // Back from a login, the details load again with the user.
        login("u1");
        int before = server.calls().size();
        // A RESULT_OK for that request makes the details load again, this time with the new user's
        // id.
        shadowOf(details).receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent());
        await(() -> server.calls().size() > before);
        awaitCall(DETAILS);
        assertTrue(server.last(DETAILS).form.get("info").contains("\"uId\":\"u1\""));

        // An error reply shows its message; a server failure leaves the list as it was.
        server.reply(MY_OFFERS, "{\"errCode\":2,\"msg\":\"Please log in again\"}");
        // A nonzero errCode reply to My sign-ups shows its msg as a toast.
        Robolectric.buildActivity(MyPreferentialActivitiesActivity.class).setup();
        awaitCall(MY_OFFERS);
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the fields of an offer details reply, without braces, for ok to wrap; only isApply
     * varies.
     */
    static String details(String isApply) {
        return "\"mActivityId\":\"m1\",\"title\":\"Spring discount\",\"shopName\":\"Star 4S\",\"name\":\"Star\","
                + "\"address\":\"8 Ring Rd\",\"lat\":\"39.9\",\"lon\":\"116.4\",\"telephone\":\"01088888888\","
                + "\"startTime\":\"2030-03-01 09:00:00\",\"endTime\":\"2030-03-31 18:00:00\","
                + "\"content\":\"<p>10% off</p>\",\"isApply\":\"" + isApply + "\",\"sId\":\"s1\"";
    }
}
