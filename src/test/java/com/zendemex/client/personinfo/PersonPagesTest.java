/*
 * Checks another user's page and a shop owner's page, both opened with a Bundle under the "bundle"
 * extra. person() builds the person page from the given ids and flags and waits for its profile
 * request. The tests then read the rendered fields and tap the add, agree, chat and header views.
 * Friend requests are checked through the info form field of the last request, and navigation
 * through the next activity the page started. The shared AMY profile is completed per test with a
 * chatState value, which decides whether the viewer already counts as a friend.
 */
package com.zendemex.client.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.shop.activity.FourSShopActivity;

import location.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Another person's page and a shop owner's page, as the friend lists and chat rows open them. */
public class PersonPagesTest extends AppTestCase {

    private static final String USER = "/app/user/getNewUserInfo.do";
    private static final String SHOP = "/app/shop/getNewShopInfo.do";
    // Written with a leading slash in ServerInterfaceDefinition, these reach the plain path.
    private static final String ADD = "/app/friends/insertNewFriendsOpeRecord.do";
    private static final String AGREE = "/app/friends/updateNewFriendsOpeRecord.do";

    /**
     * Ends at chatState, so each test appends "0" (not friends) or "1" (friends) to complete the
     * JSON.
     */
    private static final String AMY = "\"uId\":\"u2\",\"name\":\"Amy\",\"sex\":\"1\",\"telephone\":\"13912345678\","
            + "\"city\":\"上海\",\"driveAge\":\"3\",\"driveValidate\":\"1\",\"moveValidate\":\"0\",\"hobby\":\"\","
            + "\"sign\":\"yo\",\"wantcar\":[{\"cartTypeName\":\"A4\"}],\"chatState\":";

    /**
     * friendsId is put only when given; needAgree decides whether the agree bar is offered.
     */
    private Activity person(String uId, String friendsId, boolean needAgree) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("uId", uId);
        if (friendsId != null) {
            bundle.putString("friendsId", friendsId);
        }
        bundle.putBoolean("needAgree", needAgree);
        // Several pages in one test hit the same USER path. Taking the count before building lets
        // the wait below tell this page's request from earlier ones.
        int asked = server.calls().size();
        Activity activity = Robolectric.buildActivity(PersonToPersonActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        await(() -> server.calls().size() > asked);
        awaitCall(USER);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void personAskingToBeAFriendIsShownAndAgreedTo() throws Exception {
        login("u1");
        server.reply(USER, ok(AMY + "\"0\""));
        server.reply(AGREE, ok(""));
        Activity activity = person("u2", "f9", true);

        // When signed in, the viewer's own id u1 goes into the request as uId.
        assertTrue(server.last(USER).form.get("info").contains("\"uId\":\"u1\""));
        assertEquals("Amy", text(activity, R.id.tv_nickname));
        // The two are not yet friends, so the number is masked: 13912345678 keeps its first three
        // and last four digits and becomes 139****5678.
        assertEquals("139****5678", text(activity, R.id.tv_telphonenumber));
        assertEquals("3年", text(activity, R.id.tv_driveAge));
        // An empty hobby is shown as 未填写.
        assertEquals("未填写", text(activity, R.id.tv_hobby));
        assertEquals("yo", text(activity, R.id.tv_sign));
        // With driveValidate "1" and moveValidate "0", tv_auth0 is the only one of the three
        // badges shown.
        assertTrue(shows(activity, R.id.tv_auth0) && !shows(activity, R.id.tv_auth1) && !shows(activity, R.id.tv_auth2));
        // One want-car entry gives one child view in ll_want_car.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_want_car)).getChildCount());
        // needAgree true with a friendsId shows the agree bar in place of the add button.
        assertTrue(shows(activity, R.id.ll_agree) && !shows(activity, R.id.ll_add));

        tap(activity.findViewById(R.id.ll_agree));
        awaitCall(AGREE);
        // Agreeing sends the friendsId from the bundle, and success hides the agree bar.
        assertTrue(server.last(AGREE).form.get("info").contains("\"friendsId\":\"f9\""));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(activity, R.id.ll_agree));
    }

    @Test
    public void personPageRules() throws Exception {
        // Signed out: only the id is asked for, and adding a friend asks to log in first.
        AppPreferences.getInstance(SoftApplication.getInstance()).saveLogin(false);
        server.reply(USER, ok(AMY + "\"0\""));
        Activity anonymous = person("u2", null, false);
        // Without a login the request carries no uId at all.
        assertFalse(server.last(USER).form.get("info").contains("uId"));
        tap(anonymous.findViewById(R.id.ll_add));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

        // Signed in, not yet friends: the request goes from the viewer to the person.
        login("u1");
        server.reply(ADD, "{\"errCode\":0,\"msg\":\"request sent\"}");
        Activity stranger = person("u2", null, false);
        assertTrue(shows(stranger, R.id.ll_add));
        tap(stranger.findViewById(R.id.ll_add));
        awaitCall(ADD);
        String info = server.last(ADD).form.get("info");
        // The request names the person as invitee and the viewer as requester, with inviteeType 0
        // for a person; the shop test expects 1.
        assertTrue(info, info.contains("\"inviteeUid\":\"u2\"") && info.contains("\"requestUid\":\"u1\"")
                && info.contains("\"inviteeType\":0"));
        assertEquals("request sent", ShadowToast.getTextOfLatestToast());

        // Friends see the whole number and can chat.
        server.reply(USER, ok(AMY + "\"1\""));
        // chatState "1" means friends: the full number and the phone icon are shown and the add
        // button is hidden.
        Activity friend = person("u2", null, false);
        assertEquals("13912345678", text(friend, R.id.tv_telphonenumber));
        assertTrue(shows(friend, R.id.iv_phone) && !shows(friend, R.id.ll_add));
        tap(friend.findViewById(R.id.ll_chat));
        Intent chat = shadowOf(friend).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat opens with the person's id as userId.
        assertEquals("u2", chat.getStringExtra("userId"));

        // A page that failed to load: its header and chat open nothing.
        server.reply(USER, "{\"errCode\":1,\"msg\":\"gone\"}");
        // A non-zero errCode leaves the page without data, so the header and chat taps start
        // nothing.
        Activity failed = person("u2", null, false);
        tap(failed.findViewById(R.id.nwiv_header));
        tap(failed.findViewById(R.id.ll_chat));
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void shopOwnerPageIsShownAndAskedToBeAFriend() throws Exception {
        login("u1");
        server.reply(SHOP, ok("\"sId\":\"s3\",\"name\":\"Li\",\"telephone\":\"01088886666\",\"sex\":0,"
                + "\"shopName\":\"Star 4S\",\"address\":\"1 Road\",\"shopValidate\":1,\"chatState\":0,"
                + "\"lat\":\"39.9\",\"lon\":\"116.4\",\"images\":[{\"image\":\"a.png\"},{\"image\":\"b.png\"}]"));
        server.reply(ADD, "{\"errCode\":0,\"msg\":\"request sent\"}");
        Bundle bundle = new Bundle();
        bundle.putString("sId", "s3");
        bundle.putBoolean("needAgree", false);
        Activity activity = Robolectric.buildActivity(PersonToShopActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        awaitCall(SHOP);

        // The shop id from the bundle is sent as "id".
        assertTrue(server.last(SHOP).form.get("info").contains("\"id\":\"s3\""));
        assertEquals("Li", text(activity, R.id.tv_nickname));
        assertEquals("Star 4S", text(activity, R.id.tv_shopname));
        assertEquals("1 Road", text(activity, R.id.tv_address));
        // shopValidate 1 shows the iv_auth badge. The two images fill iv_pinpai0 and iv_pinpai1
        // and leave iv_pinpai2 hidden.
        assertTrue(shows(activity, R.id.iv_auth));
        assertTrue(shows(activity, R.id.iv_pinpai0) && shows(activity, R.id.iv_pinpai1) && !shows(activity, R.id.iv_pinpai2));
        assertTrue(shows(activity, R.id.ll_add) && !shows(activity, R.id.ll_agree));

        tap(activity.findViewById(R.id.ll_add));
        awaitCall(ADD);
        String info = server.last(ADD).form.get("info");
        assertTrue(info, info.contains("\"inviteeUid\":\"s3\"") && info.contains("\"inviteeType\":1"));
        assertEquals("request sent", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.tv_detail));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FourSShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s3", shop.getBundleExtra("bundle").getString("sId"));
        // The shop screen opens with the same sId and with isPersonalJumped set to true.
        assertTrue(shop.getBundleExtra("bundle").getBoolean("isPersonalJumped"));
    }
}
