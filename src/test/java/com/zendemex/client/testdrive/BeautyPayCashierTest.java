/*
 * Drives the companion cashier end to end under Robolectric. The helper runs the add-test-drive
 * screen with a chosen companion and captures the intent it starts, so the cashier opens exactly
 * as the app opens it. The one test then sends the order through Alipay and UnionPay against the
 * stubbed server, checking each request's info JSON and the screen's response. The Alipay result
 * status stays unset until the final step, and the @After hook clears it again so no other test
 * inherits a paid result.
 */
package com.zendemex.client.testdrive;

import static com.zendemex.client.testdrive.TestDriveJobsTest.carIntent;
import static com.zendemex.client.testdrive.TestDriveJobsTest.pickStart;
import static com.zendemex.client.testdrive.TestDriveJobsTest.pickTime;
import static com.zendemex.client.testdrive.TestDriveJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.utils.ChooseBeautyManager;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;
import com.zendemex.client.testdrive.activity.BeautyPayCashierActivity;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The companion's cashier: the test drive with a companion is paid by Alipay or UnionPay. */
public class BeautyPayCashierTest extends AppTestCase {

    static final String ALIPAY = "/app/pay/getGirlAlipayUrl.do";
    static final String UNION = "/app/pay/getGirlUnionTn.do";

    /**
     * Resets the forced Alipay result that the test sets near its end, so a later test starts with
     * no status.
     */
    @After
    public void unpaidAgain() {
        PayTask.setResultStatusForTests(null);
    }

    /** The cashier's intent as the add screen builds it, with a time, a place and a companion chosen. */
    private String time;

    /**
     * Logs in u1 with driveValidate "1" so the add screen passes its login and licence checks. It
     * picks a time one year ahead, which is kept in the time field for the driveTime check, and a
     * start point. It stores the companion in the ChooseBeautyManager singleton and pauses and
     * resumes the screen so it reads her on resume. Submitting with a companion starts the cashier
     * rather than posting the order, and that started intent is returned.
     */
    private Intent cashierIntent() {
        SoftApplication.city.cityNo = "110100";
        login("u1").driveValidate = "1";
        ActivityController<AddTestDriveActivity> add = Robolectric.buildActivity(AddTestDriveActivity.class, carIntent()).setup();
        time = pickTime(add.get(), 1);
        pickStart(add.get());
        ChooseBeautyBean beauty = new ChooseBeautyBean();
        beauty.id = "g1";
        beauty.name = "Lily";
        beauty.serviceMoney = "50";
        ChooseBeautyManager.getInstance().setChooseBeauty(beauty);
        add.pause().resume();
        tap(add.get().findViewById(R.id.bt_testdriver));
        return shadowOf(add.get()).getNextStartedActivity();
    }

    @Test
    public void cashierSendsTheTestDriveToAlipayOrUnionPayAndStaysUnpaid() throws Exception {
        // The amount shown is the companion's serviceMoney, "50".
        BeautyPayCashierActivity cashier = Robolectric.buildActivity(BeautyPayCashierActivity.class, cashierIntent()).setup().get();
        assertEquals(cashier.getString(R.string.pay_cashier), text(cashier, R.id.tv_title));
        assertEquals("50", text(cashier, R.id.tv_pay_money));

        // Confirming without touching a pay row calls the Alipay endpoint, so Alipay is the
        // preselected method.
        server.reply(ALIPAY, ok("\"payInfo\":\"order=7\""));
        tap(cashier.findViewById(R.id.btn_confirm));
        awaitCall(ALIPAY);
        // cartTypeName "CivicEX" is the car's name "Civic" joined to its model "EX". AT_MT is "0"
        // because the transmission toggle was never tapped.
        JSONObject sent = JSON.parseObject(server.last(ALIPAY).form.get("info"));
        assertEquals("g1", sent.getString("drivegirlId"));
        assertEquals("50", sent.getString("money"));
        assertEquals(time, sent.getString("driveTime"));
        assertEquals("t1", sent.getString("cartTypeId"));
        assertEquals("CivicEX", sent.getString("cartTypeName"));
        assertEquals("u1", sent.getString("id"));
        assertEquals("0", sent.getString("AT_MT"));
        // The pay result arrives asynchronously; with no forced status it ends in the failure
        // toast.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        tap(cashier.findViewById(R.id.rl_yinlian));
        assertTrue(((RadioButton) cashier.findViewById(R.id.rb_yinlian)).isChecked());
        assertFalse(((RadioButton) cashier.findViewById(R.id.rb_zhifubao)).isChecked());
        server.reply(UNION, ok("\"tn\":\"tn1\""));
        tap(cashier.findViewById(R.id.btn_confirm));
        awaitCall(UNION);
        sent = JSON.parseObject(server.last(UNION).form.get("info"));
        assertEquals("50", sent.getString("money"));
        assertEquals("u1", sent.getString("id"));
        assertEquals("0", sent.getString("AT_MT"));
        // No UnionPay plugin here: the cashier offers to install it.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) prompt.findViewById(android.R.id.message);
        assertEquals("完成购买需要安装银联支付控件，是否安装？", message.getText().toString());
        assertEquals("确定", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Tapping the positive button closes the prompt and leads to a broadcast with the
        // com.beautypay.cashier action.
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prompt.isShowing());
        // Other broadcasts may be recorded too, so every one is scanned for the action.
        boolean told = false;
        for (Intent sentIntent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "com.beautypay.cashier".equals(sentIntent.getAction());
        }
        assertTrue(told);

        // A second tap on the UnionPay row leaves no method selected, so confirm only shows the
        // choose-a-method toast and sends nothing.
        tap(cashier.findViewById(R.id.rl_yinlian));
        tap(cashier.findViewById(R.id.btn_confirm));
        assertEquals(cashier.getString(R.string.pay_type_choice), ShadowToast.getTextOfLatestToast());

        // Paid once, by this test's own call: the pay result opens the user's orders.
        PayTask.setResultStatusForTests("9000");
        tap(cashier.findViewById(R.id.rl_zhifubao));
        tap(cashier.findViewById(R.id.btn_confirm));
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean opened = false;
        // Drains every activity the application started, since earlier launches may still be
        // queued ahead of the order screen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened |= NewBuyCarOrderActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(opened);
    }
}
