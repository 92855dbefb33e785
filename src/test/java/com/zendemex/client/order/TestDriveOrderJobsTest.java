/*
 * Drives the test-drive order screens and a shop's evaluation list through Robolectric against
 * canned server replies. Each test registers replies per request path, builds a screen from an
 * Intent carrying the drive id, and waits for the details and shop-list requests. Each action is
 * checked against the info JSON it sent and the views drawn afterwards. The reply for the details
 * path is swapped before each action that changes the order's state, so the screen's reload draws
 * the next state. Shop grabs are simulated with the app's shopgrab broadcast, which makes a screen
 * reload its shop list.
 */
package com.zendemex.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.activity.ToShopEvaluateActivity;
import com.zendemex.client.order.activity.CancelTestDriverActivity;
import com.zendemex.client.order.activity.ComplainActivity;
import com.zendemex.client.order.activity.ComplainSuccessActivity;
import com.zendemex.client.order.activity.TestDriveOrderDetailsActivity;
import com.zendemex.client.order.activity.UserTestDriveOrderDetailsActivity;
import com.zendemex.client.order.activity.WaitingChoiceOrderDetailsActivity;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test-drive orders in each of their states, cancelling and complaining, and a shop's evaluations. */
public class TestDriveOrderJobsTest extends AppTestCase {

    /**
     * Drive details path, loaded first by every drive screen here; SHOPS is the list of shops that
     * grabbed the order.
     */
    private static final String DETAILS = "/app/drive/getUserDriveInfo.do";
    private static final String SHOPS = "/app/drive/selectShopList.do";

    /**
     * Every drive screen reads the id d1 from the "bundle" extra.
     */
    private static Intent withDrive(Class<?> screen) {
        Bundle bundle = new Bundle();
        bundle.putString("cardriveId", "d1");
        return new Intent(SoftApplication.getInstance(), screen).putExtra("bundle", bundle);
    }

    /**
     * Builds a details reply with fixed fields and only ustate varying; more is appended after
     * serverTime, so it must be empty or begin with a comma. sex "0" and AT_MT "0" are the values
     * the screens are checked against below.
     */
    private static String drive(String ustate, String more) {
        return ok("\"cardriveId\":\"d1\",\"ustate\":\"" + ustate + "\",\"AT_MT\":\"0\",\"cartTypeName\":\"Roadster\","
                + "\"cartTypeId\":\"t3\",\"orderNum\":\"NO9\",\"sId\":\"s1\",\"name\":\"Zhao\",\"sex\":\"0\","
                + "\"shopName\":\"North 4S\",\"pushNum\":\"6\",\"createTime\":\"2024-01-01 10:00:00\","
                + "\"serverTime\":\"2024-01-01 10:10:00\"" + more);
    }

    /**
     * server.last is null until the path has been requested, so this follows an awaitCall.
     */
    private JSONObject info(String path) {
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view finds views anywhere in the window, not only in the
        // content layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Opens the title menu dialog and taps one of its items; tv_textview01 leads to cancelling and
     * tv_textview02 to complaining.
     */
    private static void menu(Activity activity, int item) {
        tap(activity.findViewById(R.id.title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(item));
    }

    /** A drag of a score bar, as the user's finger reports it. */
    private static void drag(Activity activity, int bar, int score) {
        SeekBar seekBar = (SeekBar) activity.findViewById(bar);
        // Calls the listener with fromUser true, which SeekBar.setProgress would report as false,
        // so code that checks for user drags still takes the score.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, score, true);
    }

    @Test
    public void grabbedOrderIsGivenToTheChosenShopThenCancelled() throws Exception {
        login("u1");
        // ustate "0" has been grabbed by shops, so the screen offers choosing one and loads SHOPS.
        server.reply(DETAILS, drive("0", ""));
        server.reply(SHOPS, ok("\"list\":[]"));
        server.reply("/app/drive/updateDriveShop.do", ok("").replace("ok", "chosen"));
        server.reply("/app/drive/updateUserCancelDrive.do", ok("").replace("ok", "cancelled"));
        TestDriveOrderDetailsActivity activity = Robolectric.buildActivity(TestDriveOrderDetailsActivity.class,
                withDrive(TestDriveOrderDetailsActivity.class)).setup().get();
        awaitCall(DETAILS);
        assertEquals("d1", info(DETAILS).getString("cardriveId"));
        assertEquals("确认选择", text(activity, R.id.button));
        awaitCall(SHOPS);
        // No shop listed yet: the push row shows no count of its own; the grab push lists them.
        assertEquals("", text(activity, R.id.tv_push_num));
        server.reply(SHOPS, ok("\"list\":[{\"shopId\":\"s1\",\"name\":\"Zhao\"},{\"shopId\":\"s2\",\"name\":\"Qian\"}]"));
        // The shopgrab broadcast makes the screen request SHOPS again, now answered with two
        // shops.
        activity.sendBroadcast(new Intent("com.zendemex.client.testdrive.shopgrab.jpush"));
        await(() -> ((ListView) activity.findViewById(R.id.listview)).getCount() == 2);
        tap(activity.findViewById(R.id.button));
        // Confirming before picking a shop only toasts order_details_choice_empty.
        assertEquals(activity.getString(R.string.order_details_choice_empty), ShadowToast.getTextOfLatestToast());

        ListView shops = (ListView) activity.findViewById(R.id.listview);
        // This list has no extra leading row, so position 1 is the second shop, s2.
        shops.getAdapter().getView(1, null, shops).findViewById(R.id.tv_choice).performClick();
        // Swapped before confirming so the reload after the choice sees ustate "1", waiting for
        // the shop to send the car.
        server.reply(DETAILS, drive("1", ""));
        tap(activity.findViewById(R.id.button));
        awaitCall("/app/drive/updateDriveShop.do");
        assertEquals("s2", info("/app/drive/updateDriveShop.do").getString("sId"));
        assertEquals("chosen", ShadowToast.getTextOfLatestToast());
        await(() -> "等待商家发车".equals(text(activity, R.id.button)));
        assertEquals("North 4S", text(activity, R.id.tv_shopName));

        menu(activity, R.id.tv_textview01);
        Intent cancelIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelTestDriverActivity.class.getName(), cancelIntent.getComponent().getClassName());
        CancelTestDriverActivity cancel = Robolectric.buildActivity(CancelTestDriverActivity.class, cancelIntent)
                .setup().get();
        tap(cancel.findViewById(R.id.btn_confirm));
        assertEquals("请选择一个取消试驾的原因", ShadowToast.getTextOfLatestToast());
        // Reason 4 is sent as state "4"; with none picked, only the toast above appears.
        tap(cancel.findViewById(R.id.rb_reason4));
        assertEquals(activity.getString(R.string.cancel_testdrive_result4), text(cancel, R.id.rb_reason4));
        // ustate "8" with state "4" is what the details screen reloads after the cancel, drawing
        // the cancelled view with that reason.
        server.reply(DETAILS, drive("8", ",\"state\":\"4\",\"cancelcontent\":\"late\""));
        tap(cancel.findViewById(R.id.btn_confirm));
        awaitCall("/app/drive/updateUserCancelDrive.do");
        JSONObject sent = info("/app/drive/updateUserCancelDrive.do");
        assertEquals("d1", sent.getString("cardriveId"));
        assertEquals("4", sent.getString("state"));
        assertEquals("u1", sent.getString("uId"));
        // The cancel screen closes itself once the request is sent; the details screen redraws
        // separately.
        assertTrue(cancel.isFinishing());
        await(() -> activity.findViewById(R.id.tv_content) != null);
        assertEquals("您已取消试驾", text(activity, R.id.tv_content));
        assertEquals(activity.getString(R.string.cancel_testdrive_result4), text(activity, R.id.tv_cancel_result1));
        assertEquals("late", text(activity, R.id.tv_cancel_result2));
    }

    @Test
    public void deliveredDriveIsConfirmedEvaluatedAndComplainedAbout() throws Exception {
        login("u1");
        // ustate "3" means the car has been delivered, so the screen asks to confirm the drive.
        server.reply(DETAILS, drive("3", ""));
        server.reply("/app/drive/updateDriveState.do", ok(""));
        server.reply("/app/drive/insertCommentShop.do", ok("").replace("ok", "rated"));
        server.reply("/app/drive/insertUserDriveComplain.do", ok(""));
        TestDriveOrderDetailsActivity activity = Robolectric.buildActivity(TestDriveOrderDetailsActivity.class,
                withDrive(TestDriveOrderDetailsActivity.class)).setup().get();
        awaitCall(DETAILS);
        assertEquals("确认完成试驾", text(activity, R.id.button));
        tap(activity.findViewById(R.id.button));
        awaitCall("/app/drive/updateDriveState.do");
        // Confirming sends state "3" and then swaps in the evaluation form, marked by
        // sb_car_score.
        assertEquals("3", info("/app/drive/updateDriveState.do").getString("state"));
        await(() -> activity.findViewById(R.id.sb_car_score) != null);
        assertEquals("提交评价", text(activity, R.id.button));

        drag(activity, R.id.sb_car_score, 4);
        drag(activity, R.id.sb_shop_score, 5);
        ((EditText) activity.findViewById(R.id.et_shop_evaluate)).setText("on time");
        // ustate "5" carries the stored scores and shop comment for the reload after evaluating;
        // no car comment is given.
        server.reply(DETAILS, drive("5", ",\"shopscore\":\"5\",\"carscore\":\"4\",\"shopcontent\":\"on time\""));
        tap(activity.findViewById(R.id.button));
        awaitCall("/app/drive/insertCommentShop.do");
        JSONObject sent = info("/app/drive/insertCommentShop.do");
        assertEquals("4", sent.getString("carscore"));
        assertEquals("5", sent.getString("shopscore"));
        assertEquals("on time", sent.getString("shopcontent"));
        // cartTypeId t3 comes from the loaded details, not from anything entered.
        assertEquals("t3", sent.getString("cartTypeId"));
        assertEquals("rated", ShadowToast.getTextOfLatestToast());
        await(() -> activity.findViewById(R.id.tv_car_evaluate) != null);
        // With no car comment stored, tv_car_evaluate falls back to the leave_a_message text.
        assertEquals(activity.getString(R.string.leave_a_message), text(activity, R.id.tv_car_evaluate));
        assertEquals("on time", text(activity, R.id.tv_shop_evaluate));
        // Once evaluated, the action button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());

        menu(activity, R.id.tv_textview02);
        Intent complainIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complainIntent.getComponent().getClassName());
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, complainIntent).setup().get();
        tap(complain.findViewById(R.id.btn_confirm));
        assertEquals("请选择一个投诉的原因", ShadowToast.getTextOfLatestToast());
        tap(complain.findViewById(R.id.rb_reason1));
        ((EditText) complain.findViewById(R.id.et_txt)).setText("rude");
        tap(complain.findViewById(R.id.btn_confirm));
        awaitCall("/app/drive/insertUserDriveComplain.do");
        sent = info("/app/drive/insertUserDriveComplain.do");
        // Reason 1 is sent as state "1" with the typed note as content.
        assertEquals("1", sent.getString("state"));
        assertEquals("rude", sent.getString("content"));
        Intent success = shadowOf(complain).getNextStartedActivity();
        assertEquals(ComplainSuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(ComplainSuccessActivity.class, success).setup().get();
        // The success screen shows the order's name field, Zhao.
        assertEquals("Zhao", text(done, R.id.tv_nickname));
    }

    @Test
    public void confirmTestDriveScreenConfirmsThenRetriesARefusedEvaluation() throws Exception {
        login("u1");
        // Same delivered state on the other confirm screen; shopValidate "1" shows the auth badge.
        server.reply(DETAILS, drive("3", ",\"shopValidate\":\"1\""));
        server.reply("/app/drive/updateDriveState.do", ok(""));
        server.reply("/app/drive/insertCommentShop.do", "{\"errCode\":2,\"msg\":\"too late\"}");
        UserTestDriveOrderDetailsActivity activity = Robolectric.buildActivity(UserTestDriveOrderDetailsActivity.class,
                withDrive(UserTestDriveOrderDetailsActivity.class)).setup().get();
        awaitCall(DETAILS);
        // sex "0" draws the man background.
        assertEquals(R.drawable.man, shadowOf(activity.findViewById(R.id.iv_sex).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_auth).getVisibility());
        assertEquals("确认完成试驾", text(activity, R.id.tv_btn));
        tap(activity.findViewById(R.id.tv_btn));
        awaitCall("/app/drive/updateDriveState.do");
        assertEquals("提交评价", text(activity, R.id.tv_btn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_evaluate).getVisibility());

        // Only the shop score is dragged here; the car score keeps whatever the screen starts
        // with.
        drag(activity, R.id.sb_shop_score, 3);
        tap(activity.findViewById(R.id.tv_btn));
        awaitCall("/app/drive/insertCommentShop.do");
        assertEquals("3", info("/app/drive/insertCommentShop.do").getString("shopscore"));
        // An errCode reply shows its msg and leaves the screen open for another try.
        assertEquals("too late", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // Replacing the reply with success lets the same button retry, and this time the screen
        // finishes.
        server.reply("/app/drive/insertCommentShop.do", ok(""));
        tap(activity.findViewById(R.id.tv_btn));
        await(activity::isFinishing);
    }

    @Test
    public void waitingScreenTurnsChoosableWhenAShopGrabsAndSendsTheChoice() throws Exception {
        login("u1");
        // ustate "-1" has not been grabbed yet: the button waits and pushNum 6 is shown.
        server.reply(DETAILS, drive("-1", ""));
        server.reply(SHOPS, ok("\"list\":[]"));
        server.reply("/app/drive/updateDriveShop.do", ok(""));
        WaitingChoiceOrderDetailsActivity activity = Robolectric.buildActivity(WaitingChoiceOrderDetailsActivity.class,
                withDrive(WaitingChoiceOrderDetailsActivity.class)).setup().get();
        awaitCall(SHOPS);
        assertEquals("等待抢单", text(activity, R.id.tv_confirm));
        assertEquals("6", text(activity, R.id.tv_push_num));
        // AT_MT "0" leaves tv_at_mt empty.
        assertEquals("", text(activity, R.id.tv_at_mt));

        server.reply(SHOPS, ok("\"list\":[{\"shopId\":\"s5\",\"name\":\"Sun\"}]"));
        activity.sendBroadcast(new Intent("com.zendemex.client.testdrive.shopgrab.jpush"));
        await(() -> "确认选择".equals(text(activity, R.id.tv_confirm)));
        ListView shops = (ListView) activity.findViewById(R.id.listview);
        // The adapter can be unset until the reloaded list arrives, hence the null check in the
        // wait.
        await(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 1);
        tap(activity.findViewById(R.id.tv_confirm));
        assertEquals(activity.getString(R.string.order_details_choice_empty), ShadowToast.getTextOfLatestToast());
        // Here position 0 is the only shop, s5; this list has no extra leading row.
        shops.getAdapter().getView(0, null, shops).findViewById(R.id.tv_choice).performClick();
        tap(activity.findViewById(R.id.tv_confirm));
        awaitCall("/app/drive/updateDriveShop.do");
        assertEquals("s5", info("/app/drive/updateDriveShop.do").getString("sId"));
        // This screen finishes right after sending the choice rather than redrawing.
        assertTrue(activity.isFinishing());

        // An order that a shop grabbed already opens choosable, with no push count shown.
        server.reply(DETAILS, drive("0", ""));
        WaitingChoiceOrderDetailsActivity grabbed = Robolectric.buildActivity(WaitingChoiceOrderDetailsActivity.class,
                withDrive(WaitingChoiceOrderDetailsActivity.class)).setup().get();
        // Waiting on the car name marks the end of the details load, since this screen's SHOPS
        // request was already made by the first screen.
        await(() -> "Roadster".equals(text(grabbed, R.id.tv_car_name)));
        assertEquals("", text(grabbed, R.id.tv_push_num));
    }

    @Test
    public void shopEvaluationsShowTheAverageAndOpenAnotherUsersProfile() throws Exception {
        login("u1");
        server.reply("/app/comment/getCommentToShop.do", ok("\"avgScore\":\"4\",\"list\":["
                + "{\"uId\":\"u1\",\"name\":\"Me\",\"content\":\"fine\"},{\"uId\":\"u2\",\"name\":\"Ann\",\"content\":\"great\"}]"));
        Bundle bundle = new Bundle();
        bundle.putString("shopId", "s1");
        ToShopEvaluateActivity activity = Robolectric.buildActivity(ToShopEvaluateActivity.class,
                new Intent(SoftApplication.getInstance(), ToShopEvaluateActivity.class).putExtra("bundle", bundle))
                .setup().get();
        awaitCall("/app/comment/getCommentToShop.do");
        // The screen sends the shopId extra as sId.
        assertEquals("s1", info("/app/comment/getCommentToShop.do").getString("sId"));
        assertEquals("4", text(activity, R.id.tv_score));
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        // Position 1 is the first evaluation; this list has one leading row before the entries.
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("fine", text(mine, R.id.tv_evaluate));
        mine.findViewById(R.id.nwiv_header).performClick();
        // The first evaluation is by u1, the logged-in user, and tapping its avatar starts
        // nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        list.getAdapter().getView(2, null, list).findViewById(R.id.nwiv_header).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonToPersonActivity.class.getName(), profile.getComponent().getClassName());
        // Another user's avatar opens PersonToPersonActivity with that user's uId.
        assertEquals("u2", profile.getBundleExtra("bundle").getString("uId"));

        // an average with a fraction still lists the evaluations
        server.reply("/app/comment/getCommentToShop.do", ok("\"avgScore\":\"4.5\",\"list\":[{\"uId\":\"u2\",\"content\":\"ok\"}]"));
        ToShopEvaluateActivity again = Robolectric.buildActivity(ToShopEvaluateActivity.class,
                new Intent(SoftApplication.getInstance(), ToShopEvaluateActivity.class).putExtra("bundle", bundle))
                .setup().get();
        // Passing 2 because this is the second request to the same path in the test.
        awaitCall("/app/comment/getCommentToShop.do", 2);
        ListView evaluations = (ListView) again.findViewById(R.id.xlistview);
        // The average 4.5 does not stop the list from filling.
        assertEquals("ok", text(evaluations.getAdapter().getView(1, null, evaluations), R.id.tv_evaluate));
    }
}
