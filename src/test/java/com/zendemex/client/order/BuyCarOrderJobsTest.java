/*
 * Drives the buy-car order screens through Robolectric against canned server replies, one scenario
 * per test. Every test logs in as u1 and registers a reply for each request path with
 * server.reply. It then builds the screen under test and waits for its request with awaitCall.
 * Then it checks both the rendered views and the info JSON the screen sent. Screens are chained by
 * building the next activity from the Intent the previous one started, so extras travel as the app
 * passes them. Registering a new reply for a path before an action lets the screen's next load of
 * that path render the order's next state.
 */
package com.zendemex.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.order.activity.BuyCarOrderActivity;
import com.zendemex.client.order.activity.BuyCarOrderDetailsActivity;
import com.zendemex.client.order.activity.CancelOrderActivity;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;
import com.zendemex.client.order.activity.PayOrderDetailsActivity;
import com.zendemex.client.order.activity.PaySuccessActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Buy-car orders, pay orders and their evaluation, cancelling an order, paying a scanned order. */
public class BuyCarOrderJobsTest extends AppTestCase {

    /**
     * Order details path, shared by the buy-car details, pay order and scanned-order screens,
     * which each load it before drawing.
     */
    private static final String DETAILS = "/app/sale/getPurchaseInfo.do";

    /**
     * Screens under test read their argument from a Bundle stored under the "bundle" extra, so the
     * value is wrapped twice rather than put on the Intent directly.
     */
    private static Intent withBundle(Class<?> screen, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return new Intent(SoftApplication.getInstance(), screen).putExtra("bundle", bundle);
    }

    /**
     * Builds a details reply with fixed order fields and only type and ustate varying; more is
     * pasted straight after the last field, so it must be empty or start with a comma, e.g.
     * ",\"buyType\":\"1\"". carName and title carry a trailing space so that screens showing them
     * can be checked for trimming.
     */
    private static String order(String type, String ustate, String more) {
        return ok("\"carspecialorderId\":\"o1\",\"type\":\"" + type + "\",\"ustate\":\"" + ustate + "\","
                + "\"sId\":\"s1\",\"name\":\"Wang\",\"sex\":\"1\",\"shopValidate\":\"1\",\"carName\":\"Roadster \","
                + "\"title\":\"2.0T \",\"carMoney\":\"20\",\"payMoney\":\"5000\",\"orderNum\":\"NO1\","
                + "\"getCarName\":\"North 4S\",\"telephone\":\"010-1\"" + more);
    }

    /**
     * Parses the info form field of the latest request recorded for path; server.last returns null
     * before any such request, so call this only after awaitCall.
     */
    private JSONObject info(String path) {
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The title menu opens as a dialog, so its items are found in the latest dialog rather than in
     * the activity.
     */
    private static void tapInLatestDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    @Test
    public void orderListOpensDetailsOrThePayOrderByType() throws Exception {
        login("u1");
        server.reply("/app/sale/getPurchaseRecords.do", ok("\"list\":["
                + "{\"carspecialorderId\":\"o1\",\"name\":\"Roadster\",\"type\":\"0\",\"ustate\":\"2\"},"
                + "{\"carspecialorderId\":\"o2\",\"name\":\"Coupe\",\"type\":\"2\",\"ustate\":\"-1\"}]"));
        // setup() runs the activity through create, start and resume, which is when it issues its
        // list request.
        BuyCarOrderActivity activity = Robolectric.buildActivity(BuyCarOrderActivity.class).setup().get();
        awaitCall("/app/sale/getPurchaseRecords.do");
        assertEquals("u1", info("/app/sale/getPurchaseRecords.do").getString("uId"));
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        // Adapter position 1 holds the first listed order (o1) and position 2 the second (o2), so
        // positions here are one past the list index.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("4S店铺", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("已取消订购", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        // Type "0" opens the details screen while type "2" below opens the pay-order screen, both
        // carrying the order id under "key".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyCarOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("o1", details.getBundleExtra("bundle").getString("key"));
        list.performItemClick(row, 2, 2);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o2", pay.getBundleExtra("bundle").getString("key"));
    }

    @Test
    public void unpaidOrderGoesToPaymentAndIsCancelledWithAReason() throws Exception {
        login("u1");
        // ustate "0" is the unpaid state, which offers payment and hides the cancel_order block.
        server.reply(DETAILS, order("0", "0", ""));
        // Replacing "ok" in the canned success reply makes its message unique, so the toast check
        // below proves the server's message is what gets shown.
        server.reply("/app/sale/updateCancelSpecialOrder.do", ok("").replace("ok", "cancelled"));
        BuyCarOrderDetailsActivity details = Robolectric.buildActivity(BuyCarOrderDetailsActivity.class,
                withBundle(BuyCarOrderDetailsActivity.class, "key", "o1")).setup().get();
        awaitCall(DETAILS);
        assertEquals("o1", info(DETAILS).getString("carspecialorderId"));
        assertEquals("去支付", text(details, R.id.tv_btn));
        assertEquals("5000", text(details, R.id.tv_buy_car_earnest));
        assertEquals(View.GONE, details.findViewById(R.id.cancel_order).getVisibility());
        tap(details.findViewById(R.id.tv_btn));
        Intent pay = shadowOf(details).getNextStartedActivity();
        // The pay screen receives the id under "carspecialorderId", not under "key" as the details
        // screens do.
        assertEquals(ScanQRCodeDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o1", pay.getBundleExtra("bundle").getString("carspecialorderId"));

        tap(details.findViewById(R.id.title_right));
        tapInLatestDialog(R.id.tv_textview02);
        Intent cancelIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancelIntent.getComponent().getClassName());
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, cancelIntent).setup().get();
        // Confirming with no reason picked only toasts; the null check below proves no cancel
        // request left.
        tap(cancel.findViewById(R.id.bt_enter));
        assertEquals("请选择您取消订单的原因", ShadowToast.getTextOfLatestToast());
        assertTrue(server.last("/app/sale/updateCancelSpecialOrder.do") == null);
        tap(cancel.findViewById(R.id.rb_reason2));
        tap(cancel.findViewById(R.id.rb_reason3));
        assertEquals(details.getString(R.string.cancel_order_result3), text(cancel, R.id.rb_reason3));
        // Picking rb_reason3 after rb_reason2 unchecks rb_reason2, so only one reason is sent; its
        // number becomes type "3".
        assertFalse(((android.widget.RadioButton) cancel.findViewById(R.id.rb_reason2)).isChecked());
        ((EditText) cancel.findViewById(R.id.et_txt)).setText(" too far ");
        tap(cancel.findViewById(R.id.bt_enter));
        awaitCall("/app/sale/updateCancelSpecialOrder.do");
        JSONObject sent = info("/app/sale/updateCancelSpecialOrder.do");
        assertEquals("o1", sent.getString("carspecialorderId"));
        assertEquals("3", sent.getString("type"));
        // The typed " too far " arrives as "too far", so the note is trimmed before sending.
        assertEquals("too far", sent.getString("content"));
        assertEquals("u1", sent.getString("uId"));
        assertEquals("cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void awaitingPickupIsConfirmedAndACancelledOrderShowsItsReason() throws Exception {
        login("u1");
        // ustate "2" is awaiting pickup; buyType "1" selects the loan label in tv_buy_car_type.
        server.reply(DETAILS, order("0", "2", ",\"buyType\":\"1\""));
        server.reply("/app/sale/updateSpecialOrderComplete.do", ok("").replace("ok", "confirmed"));
        BuyCarOrderDetailsActivity details = Robolectric.buildActivity(BuyCarOrderDetailsActivity.class,
                withBundle(BuyCarOrderDetailsActivity.class, "key", "o1")).setup().get();
        awaitCall(DETAILS);
        assertEquals("新车贷款", text(details, R.id.tv_buy_car_type));
        assertEquals("确认提车", text(details, R.id.tv_btn));
        tap(details.findViewById(R.id.tv_btn));
        awaitCall("/app/sale/updateSpecialOrderComplete.do");
        assertEquals("o1", info("/app/sale/updateSpecialOrderComplete.do").getString("carspecialorderId"));
        assertEquals("confirmed", ShadowToast.getTextOfLatestToast());
        // A confirmed pickup closes the details screen instead of redrawing it.
        assertTrue(details.isFinishing());

        // The new reply replaces the earlier one, so the freshly built screen loads a cancelled
        // order; canceltype "2" picks the cancel_order_result2 text and cancelcontent fills the
        // second line.
        server.reply(DETAILS, order("0", "-1", ",\"canceltype\":\"2\",\"cancelcontent\":\"found cheaper\""));
        details = Robolectric.buildActivity(BuyCarOrderDetailsActivity.class,
                withBundle(BuyCarOrderDetailsActivity.class, "key", "o1")).setup().get();
        awaitCall(DETAILS);
        assertEquals("已取消订购", text(details, R.id.tv_btn));
        assertEquals(details.getString(R.string.cancel_order_result2), text(details, R.id.tv_cancel_result1));
        assertEquals("found cheaper", text(details, R.id.tv_cancel_result2));
    }

    @Test
    public void payOrderShowsWhatIsDueThenIsEvaluatedAndShowsTheEvaluation() throws Exception {
        login("u1");
        // Type "2" with ustate "4" is a pay order awaiting evaluation, which shows the evaluation
        // form.
        server.reply(DETAILS, order("2", "4", ""));
        server.reply("/app/salecar/getShopStoreWord.do", ok("\"list\":[{\"carspecialwordId\":\"w1\",\"content\":\"fast\"},"
                + "{\"carspecialwordId\":\"w2\",\"content\":\"kind\"},{\"carspecialwordId\":\"w3\",\"content\":\"clean\"}]"));
        server.reply("/app/salecar/saveCarSpecialComment.do", ok("").replace("ok", "thanks"));
        PayOrderDetailsActivity activity = Robolectric.buildActivity(PayOrderDetailsActivity.class,
                withBundle(PayOrderDetailsActivity.class, "key", "o1")).setup().get();
        awaitCall(DETAILS);
        // carName "Roadster " is shown without its trailing space.
        assertEquals("Roadster", text(activity, R.id.tv_car_name));
        // payMoney 5000 is 0.5 in units of ten thousand, so 20 - 0.5 gives 19.5.
        assertEquals("19.5", text(activity, R.id.tv_pay_money)); // 20 (ten thousands) less 5000
        // The shop's evaluation words are requested after the details load, so this wait comes
        // second.
        awaitCall("/app/salecar/getShopStoreWord.do");
        ViewGroup words = (ViewGroup) activity.findViewById(R.id.textview_layout);
        assertEquals(3, words.getChildCount());
        tap(words.getChildAt(0));
        // Tapping the first and third words selects w1 and w3; they are sent in list order joined
        // by a comma.
        tap(words.getChildAt(2));
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(4);
        ((EditText) activity.findViewById(R.id.ev_evaluate)).setText("good deal");

        // Registered before the tap so the reload that follows saving finds ustate "6" with the
        // stored evaluation.
        server.reply(DETAILS, order("2", "6", ",\"star\":\"4\",\"comment\":\"good deal\",\"commentword\":\"fast,clean\""));
        tap(activity.findViewById(R.id.tv_evaluate));
        awaitCall("/app/salecar/saveCarSpecialComment.do");
        JSONObject sent = info("/app/salecar/saveCarSpecialComment.do");
        assertEquals("o1", sent.getString("carspecialorderId"));
        // The star sent is the seek bar's progress, 4, as a string.
        assertEquals("4", sent.getString("star"));
        assertEquals("w1,w3", sent.getString("carspecialwordId"));
        assertEquals("good deal", sent.getString("comment"));
        assertEquals("thanks", ShadowToast.getTextOfLatestToast());
        // seekBar (capital B) belongs to the read-only evaluation layout, not to the input
        // seekbar, so its appearance marks the redraw after saving.
        await(() -> activity.findViewById(R.id.seekBar) != null);
        assertEquals("4", text(activity, R.id.tv_evaluate_score));
        assertEquals("good deal", text(activity, R.id.tv_evaluate));
        // commentword "fast,clean" splits into two entries, so the layout now holds 2 word views
        // instead of 3.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.textview_layout)).getChildCount());
    }

    @Test
    public void payOrderAwaitingPickupOffersCancellingAndIsConfirmed() throws Exception {
        login("u1");
        server.reply(DETAILS, order("2", "2", ""));
        server.reply("/app/sale/updateSpecialOrderComplete.do", ok(""));
        PayOrderDetailsActivity activity = Robolectric.buildActivity(PayOrderDetailsActivity.class,
                withBundle(PayOrderDetailsActivity.class, "key", "o1")).setup().get();
        awaitCall(DETAILS);
        assertEquals("确认提车", text(activity, R.id.tv_btn));
        // On a pay order awaiting pickup, the title button starts cancelling directly with the id
        // under "key"; the buy-car details screen first opens a menu dialog instead.
        tap(activity.findViewById(R.id.title_right));
        Intent cancel = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("o1", cancel.getBundleExtra("bundle").getString("key"));
        tap(activity.findViewById(R.id.tv_btn));
        awaitCall("/app/sale/updateSpecialOrderComplete.do");
        // After confirming, the button shows the under-review text and is disabled, so pickup
        // cannot be confirmed twice.
        assertEquals("已提车(审核中)", text(activity, R.id.tv_btn));
        assertFalse(activity.findViewById(R.id.tv_btn).isEnabled());
    }

    @Test
    public void newOrderIsPaidFromTheScannedOrderPageAndPaySuccessLeadsBackToOrders() throws Exception {
        login("u1");
        server.reply("/app/sale/getPurchaseRecords.do", ok("\"list\":["
                + "{\"carspecialorderId\":\"o1\",\"name\":\"Roadster\",\"ustate\":\"0\",\"orderNum\":\"NO1\"},"
                + "{\"carspecialorderId\":\"o2\",\"name\":\"Coupe\",\"ustate\":\"1\"}]"));
        server.reply(DETAILS, order("1", "0", ",\"name\":\"Demo car\""));
        server.reply("/app/pay/getSpecialAlipayUrl.do", ok("\"payInfo\":\"trade=1\""));
        server.reply("/app/pay/getSpecialUnionTn.do", ok("\"tn\":\"tn1\""));
        NewBuyCarOrderActivity orders = Robolectric.buildActivity(NewBuyCarOrderActivity.class).setup().get();
        awaitCall("/app/sale/getPurchaseRecords.do");
        ListView list = (ListView) orders.findViewById(R.id.xlistview);
        // Position 2 is o2 with ustate "1", already paid, which hides its pay button and shows the
        // waiting text.
        View paid = list.getAdapter().getView(2, null, list);
        assertEquals("已支付定金,等待确认提车", ((TextView) paid.findViewById(R.id.tv_zf)).getText().toString());
        assertEquals(View.GONE, paid.findViewById(R.id.tv_pay).getVisibility());
        View unpaid = list.getAdapter().getView(1, null, list);
        // Position 1 is o1 with ustate "0", whose row shows its orderNum after a label prefix and
        // keeps tv_pay visible.
        assertEquals("订单号:NO1", ((TextView) unpaid.findViewById(R.id.tv_ddh)).getText().toString());
        unpaid.findViewById(R.id.tv_pay).performClick();
        Intent scanned = shadowOf(orders).getNextStartedActivity();
        assertEquals(ScanQRCodeDetailsActivity.class.getName(), scanned.getComponent().getClassName());

        ScanQRCodeDetailsActivity pay = Robolectric.buildActivity(ScanQRCodeDetailsActivity.class, scanned)
                .setup().get();
        awaitCall(DETAILS);
        // The scanned-order screen reads the id passed by the list and loads the same details
        // path.
        assertEquals("o1", info(DETAILS).getString("carspecialorderId"));
        assertEquals("NO1", text(pay, R.id.tv_order_num));
        assertEquals("5000", text(pay, R.id.tv_deposit));
        tap(pay.findViewById(R.id.btn_pay)); // Alipay is chosen at first
        awaitCall("/app/pay/getSpecialAlipayUrl.do");
        // The Alipay request carries the orderNum from the loaded details, NO1.
        assertEquals("NO1", info("/app/pay/getSpecialAlipayUrl.do").getString("orderNum"));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // Alipay answers unpaid
        // Tapping the selected Alipay row again deselects it, leaving no method, hence the toast
        // below.
        tap(pay.findViewById(R.id.rl_zhifubao));
        tap(pay.findViewById(R.id.btn_pay));
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        tap(pay.findViewById(R.id.rl_yinlian));
        tap(pay.findViewById(R.id.btn_pay));
        // Choosing UnionPay fetches a tn first; the install prompt below appears only after that
        // request.
        awaitCall("/app/pay/getSpecialUnionTn.do");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(prompt).getMessage().toString());
        assertEquals("确定", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Tapping the positive button dismisses the prompt without starting anything.
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prompt.isShowing());

        // The pay plugin's own answer, as a paid order would bring it back.
        ReflectionHelpers.callInstanceMethod(Activity.class, pay, "onActivityResult",
                ClassParameter.from(int.class, 110), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().putExtra("order_state_code", "0000")));
        // The protected onActivityResult is reached by reflection; the result code "0000" leads to
        // the success screen.
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // The success screen shows the deposit and order number handed over in the started Intent.
        assertEquals("5000", text(done, R.id.tv_deposit));
        assertEquals("NO1", text(done, R.id.tv_order_num));
        tap(done.findViewById(R.id.btn_look_order));
        assertEquals(NewBuyCarOrderActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedOrderWhoseDetailsFailedSendsNoPayRequest() throws Exception {
        login("u1");
        // A non-zero errCode marks the details load as failed.
        server.reply(DETAILS, "{\"errCode\":1,\"msg\":\"no order\"}");
        ScanQRCodeDetailsActivity pay = Robolectric.buildActivity(ScanQRCodeDetailsActivity.class,
                withBundle(ScanQRCodeDetailsActivity.class, "carspecialorderId", "o1")).setup().get();
        awaitCall(DETAILS);
        tap(pay.findViewById(R.id.btn_pay)); // Alipay is chosen at first
        // With no details loaded there is no orderNum to pay with, and no Alipay request is sent.
        assertEquals(null, server.last("/app/pay/getSpecialAlipayUrl.do"));
    }
}
