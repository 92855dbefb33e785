/*
 * Walks the three pay-password flows across their screens: set (wallet, phone check, two entries),
 * reset (old password, two entries) and find (pay manager, card page, phone check, two entries).
 * Each hop taps a view, pops the started intent with next and opens that intent with open, so
 * extras pass from one screen to the next as they do in the app. Server replies are set before the
 * action that sends the call, and info reads back the JSON sent in the info field.
 */
package com.zendemex.client.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay password: set it after a texted code, reset it with the old one, find it again. */
public class PayPasswordTest extends AppTestCase {

    /**
     * A null intent gives a bare one for the first screen of a flow; otherwise the intent popped
     * from the previous screen is used, so its extras arrive.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pops the earliest intent not yet read and fails unless it targets the given class; if
     * nothing was started, the null intent makes getComponent throw.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The password screens in these tests act on the typed text alone, with no button tapped after
     * it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest call to the path is read, so a test has to assert on one request before the
     * next request to that path is sent.
     */
    private JSONObject info(String path) {
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    @Test
    public void settingThePasswordTakesTheTextedCodeThenSixDigits() throws Exception {
        login("u7");
        // isSet 0 marks no password yet, so the pay-manager row leads to the phone check.
        server.reply("/app/money/getMoneyInfo.do", ok("\"money\":\"0.00\",\"isSet\":\"0\""));
        WalletActivity wallet = open(WalletActivity.class, null);
        awaitCall("/app/money/getMoneyInfo.do");
        tap(wallet.findViewById(R.id.ll_pay_manager));
        SetPWDVerifyTelActivity verify = open(SetPWDVerifyTelActivity.class, next(wallet, SetPWDVerifyTelActivity.class));
        // The tip shows the logged-in phone masked, with its middle four digits starred.
        assertTrue(((TextView) verify.findViewById(R.id.tv_tip)).getText().toString().contains("138****8000"));
        tap(verify.findViewById(R.id.bt_next));
        // An empty code field stops this step with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        server.reply("/app/money/getSetTradeCode.do", "{\"errCode\":0,\"msg\":\"验证码已发送\"}");
        tap(verify.findViewById(R.id.tv_identifying_code));
        awaitCall("/app/money/getSetTradeCode.do");
        // The code request carries the full, unmasked telephone.
        assertEquals("13800138000", info("/app/money/getSetTradeCode.do").getString("telephone"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // After a code is sent the button stays unclickable, and resetCountdownButton is called
        // before the code is typed.
        assertFalse(verify.findViewById(R.id.tv_identifying_code).isClickable());
        verify.resetCountdownButton();

        server.reply("/app/money/getSetTradeCodeValidate.do", ok(""));
        type(verify, R.id.et_code, "5678");
        tap(verify.findViewById(R.id.bt_next));
        awaitCall("/app/money/getSetTradeCodeValidate.do");
        // The typed code goes out under setTradeCode, and on success the phone screen finishes
        // itself.
        assertEquals("5678", info("/app/money/getSetTradeCodeValidate.do").getString("setTradeCode"));
        assertTrue(verify.isFinishing());

        SetPWDActivity set = open(SetPWDActivity.class, next(verify, SetPWDActivity.class));
        // Five digits are typed first and then six; the confirm screen is read only after the
        // six-digit entry.
        type(set, R.id.password_text, "12345");
        type(set, R.id.password_text, "123456");
        SetPWDConfirmActivity confirm = open(SetPWDConfirmActivity.class, next(set, SetPWDConfirmActivity.class));
        type(confirm, R.id.password_text, "654321");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch shows a toast, and no update request is recorded, so server.last still
        // returns null for that path.
        assertEquals(null, server.last("/app/money/updateTradePassword.do"));

        server.reply("/app/money/updateTradePassword.do", ok(""));
        type(confirm, R.id.password_text, "123456");
        awaitCall("/app/money/updateTradePassword.do");
        // The password goes out as a 32-character hex string rather than the typed digits; the
        // wallet test expects the same string for the same six digits.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", info("/app/money/updateTradePassword.do").getString("tradepassword"));
        assertEquals("u7", info("/app/money/updateTradePassword.do").getString("userId"));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resettingChecksTheOldPasswordThenSendsTheNewOneTypedTwice() throws Exception {
        login("u7");
        // The pay manager is opened directly here, without the wallet load before it.
        PayManagerActivity manager = open(PayManagerActivity.class, null);
        tap(manager.findViewById(R.id.tv_reset_pay_pwd));
        ResetPWDActivity old = open(ResetPWDActivity.class, next(manager, ResetPWDActivity.class));
        server.reply("/app/money/selectValidateTradePassword.do", ok(""));
        type(old, R.id.password_text, "111111");
        awaitCall("/app/money/selectValidateTradePassword.do");
        // The old password is checked by its own request once six digits are typed into the field,
        // and success opens the new-password screen.
        assertEquals("96e79218965eb72c92a549dd5a330112",
                info("/app/money/selectValidateTradePassword.do").getString("tradepassword"));

        ResetNewPWDActivity fresh = open(ResetNewPWDActivity.class, next(old, ResetNewPWDActivity.class));
        type(fresh, R.id.password_text, "222222");
        ResetPWDConfirmActivity confirm = open(ResetPWDConfirmActivity.class, next(fresh, ResetPWDConfirmActivity.class));
        type(confirm, R.id.password_text, "333333");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        server.reply("/app/money/updateTradePassword.do", ok(""));
        type(confirm, R.id.password_text, "222222");
        awaitCall("/app/money/updateTradePassword.do");
        JSONObject sent = info("/app/money/updateTradePassword.do");
        // This string matches the one the find flow expects for the same new digits, so both flows
        // encode the password alike.
        assertEquals("e3ada4b785d2c4e55969a2982ff19726", sent.getString("tradepassword"));
        assertEquals("u7", sent.getString("userId"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOrFailedOldPasswordCheckSaysSo() throws Exception {
        login("u7");
        ResetPWDActivity old = open(ResetPWDActivity.class, null);
        // A non-zero errCode shows the server's msg as the toast.
        server.reply("/app/money/selectValidateTradePassword.do", "{\"errCode\":4,\"msg\":\"原密码错误\"}");
        type(old, R.id.password_text, "111111");
        awaitCall("/app/money/selectValidateTradePassword.do");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // A 500 status is a failed request rather than a refusal, and it shows the app's
        // network-error string.
        server.reply("/app/money/selectValidateTradePassword.do", "{\"status\":500,\"body\":\"\"}");
        // The field is emptied before the second six digits are typed.
        type(old, R.id.password_text, "");
        type(old, R.id.password_text, "111112");
        // Two calls in all: the refused check and this failed one.
        await(() -> server.calls().size() == 2);
        // The toast is awaited because it appears only after the failed reply has been handled.
        await(() -> old.getString(R.string.network_request_error).equals(ShadowToast.getTextOfLatestToast()));
        // Neither outcome opens the new-password screen.
        assertEquals(null, shadowOf(old).getNextStartedActivity());
    }

    @Test
    public void findingThePasswordGoesThroughThePhoneAndTwoEntries() throws Exception {
        login("u7");
        // isSet 1 marks a set password, so the same row now opens the pay manager.
        server.reply("/app/money/getMoneyInfo.do", ok("\"money\":\"0.00\",\"isSet\":\"1\""));
        WalletActivity wallet = open(WalletActivity.class, null);
        awaitCall("/app/money/getMoneyInfo.do");
        tap(wallet.findViewById(R.id.ll_pay_manager));
        PayManagerActivity manager = open(PayManagerActivity.class, next(wallet, PayManagerActivity.class));
        tap(manager.findViewById(R.id.tv_forget_pay_pwd));
        FindPayPWDActivity find = open(FindPayPWDActivity.class, next(manager, FindPayPWDActivity.class));
        tap(find.findViewById(R.id.tv_temp));
        FindPayPWDWithCardActivity withCard = open(FindPayPWDWithCardActivity.class,
                next(find, FindPayPWDWithCardActivity.class));
        // Next on the card page is tapped with nothing typed and still opens the phone check.
        tap(withCard.findViewById(R.id.bt_next));

        VerifyTelActivity verify = open(VerifyTelActivity.class, next(withCard, VerifyTelActivity.class));
        assertTrue(((TextView) verify.findViewById(R.id.tv_tip)).getText().toString().contains("138****8000"));
        tap(verify.findViewById(R.id.bt_next));
        // This phone screen words its empty-code toast differently from the one in the set flow.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        server.reply("/app/money/getSetTradeCode.do", "{\"errCode\":0,\"msg\":\"验证码已发送\"}");
        tap(verify.findViewById(R.id.tv_identifying_code));
        awaitCall("/app/money/getSetTradeCode.do");
        // This is called on this screen at the point where the set flow's screen has
        // resetCountdownButton called.
        verify.resetCodeButton();
        server.reply("/app/money/getSetTradeCodeValidate.do", ok(""));
        type(verify, R.id.et_code, "2468");
        tap(verify.findViewById(R.id.bt_next));
        awaitCall("/app/money/getSetTradeCodeValidate.do");
        assertEquals("2468", info("/app/money/getSetTradeCodeValidate.do").getString("setTradeCode"));

        FindNewPWDActivtiy fresh = open(FindNewPWDActivtiy.class, next(verify, FindNewPWDActivtiy.class));
        type(fresh, R.id.password_text, "222222");
        FindConfirmPWDActivity confirm = open(FindConfirmPWDActivity.class, next(fresh, FindConfirmPWDActivity.class));
        type(confirm, R.id.password_text, "333333");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        server.reply("/app/money/updateTradePassword.do", ok(""));
        type(confirm, R.id.password_text, "222222");
        awaitCall("/app/money/updateTradePassword.do");
        assertEquals("e3ada4b785d2c4e55969a2982ff19726", info("/app/money/updateTradePassword.do").getString("tradepassword"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
