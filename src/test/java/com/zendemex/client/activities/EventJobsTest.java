/*
 * Drives the car-event screens against a stubbed server, one user flow per test. Each test sets
 * canned replies first, then starts a screen, waits for the request it sends, and checks both the
 * JSON in the request's info form field and what the rows, buttons, dialogs and toasts show.
 * detailsFrom opens an event's details the way a user does, by clicking the first data row of a
 * list screen. The details helper builds the body of a details reply from four switches: event
 * type, publisher id, isLimit and applyState. Tests begin logged out and call login where a user
 * is needed.
 */
package com.zendemex.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.activity.ActivityActivity;
import com.zendemex.client.activities.activity.ActivityAllModelsActivity;
import com.zendemex.client.activities.activity.ActivityDetailsActivity;
import com.zendemex.client.activities.activity.ActivityReleaseUserActivity;
import com.zendemex.client.activities.activity.MyActivityActivity;
import com.zendemex.client.activities.activity.MyEnrollActivity;
import com.zendemex.client.activities.activity.SignUpActivity;
import com.zendemex.client.activities.activity.ReleaseActivity;
import com.zendemex.client.activities.activity.ScreeningConditionsActivity;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Car events: the list with its screening, details with enrolment, the sign-up list, all models,
 * my events and enrolments.
 */
public class EventJobsTest extends ActivitiesTestCase {

    /**
     * Server paths used as keys: server.reply sets the canned body for a path, and server.last
     * reads the latest request sent to it.
     */
    static final String LIST = "/app/newActivity/getActivityList.do";
    static final String DETAILS = "/app/newActivity/getActivityById.do";
    static final String LOOKS = "/app/newActivity/getActivityLook.do";
    static final String ENROLL = "/app/newActivity/insertActivityApply.do";
    static final String UNENROLL = "/app/newActivity/deleteActivityApply.do";
    static final String CANCEL = "/app/newActivity/updateActivityClose.do";
    static final String USERS = "/app/newActivity/getApplyUsers.do";
    static final String MY_RELEASES = "/app/activity/getMyActivity.do";
    static final String MY_ENROLMENTS = "/app/newActivity/getMyApplyActivity.do";
    static final String PICK_USERS = "/app/newActivity/updateApplyUser.do";

    /**
     * A personal event (type 0) published by u2. Its costState, length and single car feed the row
     * checks in the first test.
     */
    static final String USER_ROW = "{\"activityId\":\"a1\",\"type\":\"0\",\"title\":\"Trip to the lake\","
            + "\"name\":\"Lee\",\"uId\":\"u2\",\"activityTime\":\"2030-05-01 10:00\",\"venue\":\"Park gate\",\"costState\":\"2\","
            + "\"state\":\"0\",\"sex\":\"0\",\"length\":\"3.5\",\"applyNum\":\"2\",\"lookNum\":\"7\","
            + "\"activityCars\":[{\"cartTypeName\":\"Audi A4\"}]}";
    /**
     * An official event (type 1) whose state is 1 and whose car list is empty. It is used for the
     * official row layout and for the enrolment lists.
     */
    static final String OFFICIAL_ROW = "{\"activityId\":\"a2\",\"type\":\"1\",\"title\":\"Test day\","
            + "\"name\":\"Shop\",\"uId\":\"s1\",\"activityTime\":\"2030-06-01 09:00\",\"venue\":\"Shop hall\",\"costState\":\"0\","
            + "\"state\":\"1\",\"activityCars\":[]}";

    /** The event's details as a row of a list screen (the event list or My events) opens them. */
    private ActivityDetailsActivity detailsFrom(Class<? extends Activity> screen, String listPath) throws Exception {
        // The reply must be set before the screen starts, because the list screen requests it
        // while being set up.
        server.reply(listPath, ok("\"list\":[" + USER_ROW + "]"));
        // Earlier tests steps may already have called this path, so awaitCall alone could match an
        // old call. Waiting for the call count to grow past its value here ensures a new request
        // was sent.
        int before = server.calls().size();
        Activity list = Robolectric.buildActivity(screen).setup().get();
        await(() -> server.calls().size() > before);
        awaitCall(listPath);
        ListView rows = (ListView) list.findViewById(R.id.xlistview);
        // Position 1 is the first data row, since row counts the list's header as position 0.
        rows.performItemClick(row(rows, 1), 1, 1);
        // The details screen is built from the intent the list started, so it receives the same
        // activityId extra a user's click would give it.
        return Robolectric.buildActivity(ActivityDetailsActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void eventListShowsRowsAndOpensDetailsAndMyEnrolments() throws Exception {
        login("u1");
        server.reply(LIST, ok("\"list\":[" + USER_ROW + "," + OFFICIAL_ROW + "]"));
        ActivityActivity list = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        awaitCall(LIST);
        // The list request carries the logged-in user's id inside the JSON of the info form field.
        assertTrue(server.last(LIST).form.get("info").contains("\"uId\":\"u1\""));

        ListView listView = (ListView) list.findViewById(R.id.xlistview);
        View userRow = row(listView, 1);
        assertEquals("Trip to the lake", text(userRow, R.id.tv_active_name));
        // The row's costState of 2 is expected to show as AA.
        assertEquals("AA", text(userRow, R.id.tv_whopay));
        // The length of 3.5 is shown with km appended.
        assertEquals("3.5km", text(userRow, R.id.tv_km));
        assertTrue(shown(userRow).contains("Audi A4"));
        View officialRow = row(listView, 2);
        // An official row uses its own title view, which wraps the title in # marks, and shows the
        // image that personal rows do not.
        assertEquals("#Test day#", text(officialRow, R.id.tv_active_nameone));
        assertEquals(View.VISIBLE, officialRow.findViewById(R.id.iv_imageone).getVisibility());

        listView.performItemClick(userRow, 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("a1", details.getBundleExtra("bundle").getString("activityId"));

        tap(list.findViewById(R.id.title_right));
        // The second entry of the title menu opens the user's enrolments; the first entry, used in
        // the next test, opens screening.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_textview02));
        assertEquals(MyEnrollActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        tap(list.findViewById(R.id.iv_fabu));
        assertEquals(ReleaseActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screeningConditionsFilterTheEventList() throws Exception {
        login("u1");
        server.reply(LIST, ok("\"list\":[" + USER_ROW + "]"));
        ActivityActivity list = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        awaitCall(LIST);

        tap(list.findViewById(R.id.title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_textview01));
        // Screening is started for a result, so the list can later receive the chosen conditions
        // through receiveResult.
        ShadowActivity.IntentForResult screening = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ScreeningConditionsActivity.class.getName(),
                screening.intent.getComponent().getClassName());

        ScreeningConditionsActivity conditions = Robolectric
                .buildActivity(ScreeningConditionsActivity.class, screening.intent).setup().get();
        tap(conditions.findViewById(R.id.tv_confirm));
        // Confirming with no condition chosen shows a toast and keeps the screen open.
        assertEquals("请选择一个条件", ShadowToast.getTextOfLatestToast());
        assertFalse(conditions.isFinishing());

        tap(conditions.findViewById(R.id.radiobutton4));
        tap(conditions.findViewById(R.id.radiobutton5));
        // Buttons 4 and 5 belong to one radio group, so tapping 5 unchecks 4.
        assertFalse(((RadioButton) conditions.findViewById(R.id.radiobutton4)).isChecked());
        tap(conditions.findViewById(R.id.radiobutton2));
        // With buttons 5, 2 and 8 chosen, the next request is expected to carry isLimit 2, type 0
        // and dateCondition 1.
        tap(conditions.findViewById(R.id.radiobutton8));
        tap(conditions.findViewById(R.id.tv_confirm));
        assertTrue(conditions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(conditions).getResultCode());

        int before = server.calls().size();
        // Returning RESULT_OK with the screen's result intent makes the list request the event
        // list again with the chosen filters.
        shadowOf(list).receiveResult(screening.intent, Activity.RESULT_OK, shadowOf(conditions).getResultIntent());
        await(() -> server.calls().size() > before);
        awaitCall(LIST);
        String info = server.last(LIST).form.get("info");
        assertTrue(info, info.contains("\"isLimit\":\"2\""));
        assertTrue(info, info.contains("\"type\":\"0\""));
        assertTrue(info, info.contains("\"dateCondition\":\"1\""));
    }

    @Test
    public void eventDetailsEnrolAndCancelTheEnrolment() throws Exception {
        login("u1");
        server.reply(LOOKS, ok("\"list\":[{\"uId\":\"u7\",\"photo\":\"\"}]"));
        // The event is personal (type 0), published by u2 rather than the logged-in u1, limited to
        // one sex (isLimit 1), and not yet enrolled (empty applyState).
        server.reply(DETAILS, ok(details("0", "u2", "1", "")));
        ActivityDetailsActivity details = detailsFrom(ActivityActivity.class, LIST);
        awaitCall(DETAILS);
        awaitCall(LOOKS);

        assertEquals("Trip to the lake", text(details, R.id.tv_active_title));
        assertEquals("限女生", text(details, R.id.tv_duixiang));
        assertEquals("我想报名", text(details, R.id.btn_enroll));
        // The single viewer in the LOOKS reply gives the viewer grid exactly one item.
        assertEquals(1, ((com.zendemex.client.widget.xgridview.XGridView) details.findViewById(R.id.gv_whosee))
                .getAdapter().getCount());

        server.reply(ENROLL, "{\"errCode\":0,\"msg\":\"Enrolled\"}");
        tap(details.findViewById(R.id.btn_enroll));
        awaitCall(ENROLL);
        assertTrue(server.last(ENROLL).form.get("info").contains("\"activityId\":\"a1\""));
        assertEquals("Enrolled", ShadowToast.getTextOfLatestToast());
        // After a successful enrolment the same button changes its label to offer cancelling, and
        // a second tap cancels.
        assertEquals("取消报名", text(details, R.id.btn_enroll));

        tap(details.findViewById(R.id.btn_chat));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is opened with the publisher's id, u2, not with the user's own id.
        assertEquals("u2", chat.getStringExtra("userId"));

        server.reply(UNENROLL, "{\"errCode\":0,\"msg\":\"Cancelled\"}");
        tap(details.findViewById(R.id.btn_enroll));
        awaitCall(UNENROLL);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("我想报名", text(details, R.id.btn_enroll));
    }

    @Test
    public void detailsOpenAllModelsAndThePublisherPicksFromTheSignUpList() throws Exception {
        login("u1");
        server.reply(LOOKS, ok("\"list\":[]"));
        // An official event (type 1) published by the logged-in user u1; this combination shows
        // the car bar.
        server.reply(DETAILS, ok(details("1", "u1", "0", "")));
        ActivityDetailsActivity details = detailsFrom(MyActivityActivity.class, MY_RELEASES);
        awaitCall(DETAILS);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_btn_car).getVisibility());

        tap(details.findViewById(R.id.btn_car));
        ShadowActivity.IntentForResult all = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ActivityAllModelsActivity.class.getName(), all.intent.getComponent().getClassName());
        ActivityAllModelsActivity models = Robolectric.buildActivity(ActivityAllModelsActivity.class, all.intent)
                .setup().get();
        // The all-models screen shows all three car models from the details reply.
        String modelTexts = shown(laidOut(models));
        assertTrue(modelTexts, modelTexts.contains("Audi A4") && modelTexts.contains("BMW X1")
                && modelTexts.contains("Volvo S60"));
        // A tapped model shows as the selected one.
        ViewGroup modelList = (ViewGroup) models.findViewById(R.id.recycler_view);
        // Rows of a RecyclerView have no first visible position, so row counts from 0 here:
        // position 1 is the second model.
        tap(row(modelList, 1).findViewById(R.id.tv_typename));
        assertEquals(R.drawable.selected_dot,
                shadowOf(row(modelList, 1).findViewById(R.id.iv_if_selected).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.unselected_dot,
                shadowOf(row(modelList, 0).findViewById(R.id.iv_if_selected).getBackground()).getCreatedFromResId());

        // The publisher cancels the event from the menu.
        tap(details.findViewById(R.id.title_right));
        TextView cancel = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_textview01);
        // For the publisher, the first menu entry becomes the cancel action instead of screening.
        assertEquals("取消活动", cancel.getText().toString());
        server.reply(CANCEL, "{\"errCode\":0,\"msg\":\"Event cancelled\"}");
        tap(cancel);
        awaitCall(CANCEL);
        assertTrue(server.last(CANCEL).form.get("info").contains("\"activityId\":\"a1\""));
        assertEquals("Event cancelled", ShadowToast.getTextOfLatestToast());

        // The publisher of a personal event has no chat and enrol bar, yet reaches the sign-up list.
        server.reply(DETAILS, ok(details("0", "u1", "0", "")));
        // A personal event whose publisher is the logged-in user: the bar with chat and enrol is
        // hidden once the details load.
        ActivityDetailsActivity own = detailsFrom(MyActivityActivity.class, MY_RELEASES);
        // Visibility changes only after the details reply is handled, so the test waits for it.
        await(() -> own.findViewById(R.id.ll_other).getVisibility() == View.GONE);
        assertTrue(own.findViewById(R.id.btn_look).isShown());
        tap(own.findViewById(R.id.btn_look));
        Intent usersIntent = shadowOf(own).getNextStartedActivity();
        assertEquals(ActivityReleaseUserActivity.class.getName(), usersIntent.getComponent().getClassName());
        // One user waiting (applyState 0) and one already picked (applyState 1).
        server.reply(USERS, ok("\"list\":[{\"uId\":\"u3\",\"name\":\"Ann\",\"sex\":\"1\",\"applyState\":\"0\"},"
                + "{\"uId\":\"u4\",\"name\":\"Bob\",\"sex\":\"0\",\"applyState\":\"1\"}]"));
        ActivityReleaseUserActivity users = Robolectric.buildActivity(ActivityReleaseUserActivity.class, usersIntent)
                .setup().get();
        awaitCall(USERS);
        assertTrue(server.last(USERS).form.get("info").contains("\"activityId\":\"a1\""));
        // The counter reads picked over total: one of the two users is already picked.
        assertEquals("1/2人", ((TextView) users.findViewById(R.id.tv_right_content)).getText().toString());

        // A push that someone cancelled reloads the list.
        users.sendBroadcast(new Intent("com.zendemex.client.activities.cancelenrool.jpush").putExtra("activityId", "a1"));
        // The cancel broadcast makes the screen request the sign-up list a second time, so the
        // count of calls to this path reaches 2.
        await(() -> server.calls().stream().filter(c -> c.path.equals(USERS)).count() == 2);
        awaitCall(USERS);
        // the same action from another app does not change the event
        PackageInfo other = new PackageInfo();
        // A second installed package lets a broadcast come from another app's context.
        other.packageName = "com.other.app";
        shadowOf(users.getPackageManager()).installPackage(other);
        users.createPackageContext("com.other.app", 0)
                .sendBroadcast(new Intent("com.zendemex.client.activities.start.jpush").putExtra("activityId", "a9"));
        // Running the main looper delivers any pending broadcast before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's activityId field is read directly: it still holds a1, not the a9 carried by
        // the foreign broadcast.
        assertEquals("a1", ReflectionHelpers.getField(users, "activityId"));

        ListView listView = (ListView) users.findViewById(R.id.xlistview);
        View ann = row(listView, 1);
        // Called only to assert that the second user's row exists.
        row(listView, 2);
        assertEquals("Ann", text(ann, R.id.tv_look_name));
        assertEquals("", text(ann, R.id.tv_look_s)); // nothing the server did not send
        tap(ann.findViewById(R.id.tv_look));
        TextView count = (TextView) users.findViewById(R.id.tv_right_content);
        // Picking the waiting user makes both users picked; each further tap on the same row
        // toggles between 1/2 and 2/2.
        assertEquals("2/2人", count.getText().toString());
        tap(row(listView, 1).findViewById(R.id.tv_look)); // a pick made here can be taken back
        assertEquals("1/2人", count.getText().toString());
        tap(row(listView, 1).findViewById(R.id.tv_look));
        assertEquals("2/2人", count.getText().toString());
        server.reply(PICK_USERS, "{\"errCode\":0,\"msg\":\"Saved\"}");
        tap(users.findViewById(R.id.tv_confirm));
        awaitCall(PICK_USERS);
        String info = server.last(PICK_USERS).form.get("info");
        // The already picked user comes first and the user picked here follows, joined by a comma.
        assertTrue(info, info.contains("\"uIds\":\"u4,u3\""));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(users.isFinishing());

        // Details that failed to load: the menu does nothing.
        int asked = (int) server.calls().stream().filter(c -> c.path.equals(DETAILS)).count();
        // A 500 status with an empty body makes the details load fail.
        server.reply(DETAILS, "{\"status\":500,\"body\":\"\"}");
        ActivityDetailsActivity failed = detailsFrom(MyActivityActivity.class, MY_RELEASES);
        // Waits for the details call number asked + 1, the one this screen made, not an earlier
        // one.
        awaitCall(DETAILS, asked + 1);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(failed.findViewById(R.id.title_right));
        // No new dialog appears: the latest dialog is the same object as before the tap.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void myEventsAndEnrolmentsListTheUsersEvents() throws Exception {
        login("u1");
        server.reply(MY_RELEASES, ok("\"list\":[" + USER_ROW + "]"));
        server.reply(MY_ENROLMENTS, ok("\"list\":[" + OFFICIAL_ROW + "]"));
        MyActivityActivity mine = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        awaitCall(MY_RELEASES);
        // My events asks for the logged-in user's own events by uId.
        assertTrue(server.last(MY_RELEASES).form.get("info").contains("\"uId\":\"u1\""));
        ListView released = (ListView) mine.findViewById(R.id.xlistview);
        View row = row(released, 1);
        assertEquals("Trip to the lake", text(row, R.id.tv_active_title));
        released.performItemClick(row, 1, 1);
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals("a1", details.getBundleExtra("bundle").getString("activityId"));

        // Switching to the second tab loads the enrolments.
        tap(mine.findViewById(R.id.rb_right_one));
        awaitCall(MY_ENROLMENTS);
        String enrolled = shown(laidOut(mine));
        // The official row's state of 1 is expected to show its ended label next to the # marked
        // title.
        assertTrue(enrolled, enrolled.contains("#Test day#") && enrolled.contains("已结束"));

        MyEnrollActivity enrolments = Robolectric.buildActivity(MyEnrollActivity.class).setup().get();
        // MyEnrollActivity reuses the enrolments reply set above, so it lists the same official
        // event and opens a2 on a click.
        await(() -> shown(laidOut(enrolments)).contains("#Test day#"));
        ListView list = (ListView) enrolments.findViewById(R.id.xlistview);
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("a2", shadowOf(enrolments).getNextStartedActivity().getBundleExtra("bundle")
                .getString("activityId"));

        // An empty list must make SignUpActivity show its empty-state text instead of the list.
        server.reply(MY_ENROLMENTS, ok("\"list\":[]"));
        SignUpActivity signUps = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The empty-state view exists only after the reply is handled, so the test waits for it.
        await(() -> signUps.findViewById(R.id.tv_textview) != null);
        assertEquals("亲！你还没有报名搭帐篷活动！", text(signUps, R.id.tv_textview));
        assertEquals(View.GONE, signUps.findViewById(R.id.xlistview).getVisibility());
    }

    @Test
    public void eventRulesAndErrors() throws Exception {
        // Logged out: screening, publishing and enrolling open the login screen.
        server.reply(LIST, "{\"errCode\":3,\"msg\":\"City closed\"}");
        // No login was made, so the list request carries an empty uId.
        ActivityActivity list = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        awaitCall(LIST);
        // A reply with a nonzero errCode shows its msg as a toast.
        assertEquals("City closed", ShadowToast.getTextOfLatestToast());
        assertTrue(server.last(LIST).form.get("info"), server.last(LIST).form.get("info").contains("\"uId\":\"\""));
        tap(list.findViewById(R.id.title_right));
        // Logged out, the screening entry opens the login screen instead.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_textview01));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        tap(list.findViewById(R.id.iv_fabu));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        server.reply(LOOKS, ok("\"list\":[]"));
        // applyState 1 marks the user's enrolment as already approved.
        server.reply(DETAILS, ok(details("0", "u2", "0", "1")));
        ActivityDetailsActivity details = detailsFrom(ActivityActivity.class, LIST);
        awaitCall(DETAILS);
        // Logged out, the enrol button opens the login screen instead of sending a request.
        tap(details.findViewById(R.id.btn_enroll));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // Logged in, an approved enrolment can't be cancelled: the button is off and sends nothing.
        login("u1");
        // detailsFrom replaces the failing list reply with a good one, so the list loads and its
        // first row opens the details again.
        details = detailsFrom(ActivityActivity.class, LIST);
        // The second details call is the one made after login.
        await(() -> server.calls().stream().filter(c -> c.path.equals(DETAILS)).count() == 2);
        awaitCall(DETAILS);
        Button enroll = (Button) details.findViewById(R.id.btn_enroll);
        assertEquals("已通过", enroll.getText().toString());
        // With an approved enrolment the button shows its approved label and is disabled.
        assertFalse(enroll.isEnabled());
        tap(enroll);
        // Neither the enrol nor the cancel path received any request during this test.
        assertNull(server.last(ENROLL));
        assertNull(server.last(UNENROLL));
    }

    /**
     * Builds the fields of a details reply, without braces, for ok to wrap. It has three cars, and
     * the four parameters choose the event type, the publisher's uId, isLimit and applyState.
     */
    static String details(String type, String publisher, String isLimit, String applyState) {
        return "\"activityId\":\"a1\",\"type\":\"" + type + "\",\"uId\":\"" + publisher + "\",\"title\":\"Trip to the lake\","
                + "\"name\":\"Lee\",\"isLimit\":\"" + isLimit + "\",\"applyState\":\"" + applyState + "\","
                + "\"content\":\"Bring snacks\",\"activityTime\":\"2030-05-01 10:00\",\"state\":\"0\","
                + "\"carState\":\"1\",\"peoplenum\":\"4\",\"lookNum\":\"7\",\"applyNum\":\"2\","
                + "\"activityCars\":[{\"cartTypeName\":\"Audi A4\"},{\"cartTypeName\":\"BMW X1\"},"
                + "{\"cartTypeName\":\"Volvo S60\"}]";
    }
}
