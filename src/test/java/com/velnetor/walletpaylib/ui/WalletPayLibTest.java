/*
 * Exercises the wallet-pay library's screens against a StubServer. setUp starts the server and
 * passes its address to the library through the walletpay.apiHost system property; tearDown clears
 * the property and stops the server. Each test queues JSON answers per API name with answer(),
 * starts a screen with a user token, and drives it with click() and type(), which idle the main
 * looper so task results land. It then checks the request form through sent(), the latest toast
 * and the next started activity. The later tests check that each screen's input checks show their
 * message and that no request reaches the server.
 */
package com.velnetor.walletpaylib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.SubmitCardResModel;
import com.velnetor.walletpaylib.widget.FloatingLabelTextView;
import com.velnetor.walletpaylib.widget.SmsCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The wallet-pay library's jobs against the stand-in server, then the screens' own input checks.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPayLibTest {

    /**
     * An identity number the screens accept; the refusal tests use the same digits ending in 1
     * instead of X, and a 14-digit prefix of it.
     */
    private static final String ID_NO = "11010519491231002X";
    /**
     * A card number the add-card screen accepts; the same digits ending in 1 instead of 9 are
     * refused with card_num_error, and its last four digits, 5679, appear beside the bank name.
     */
    private static final String CARD_NO = "6222020200112345679";

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        // start(0) leaves the port to the server, and url() supplies the address the library is
        // pointed at.
        server = new StubServer().start(0);
        // Set before any screen starts so every request goes to this server; tearDown clears it so
        // no later test inherits it.
        System.setProperty("walletpay.apiHost", server.url());
        // The tasks' background work runs inline; their results still wait on the paused looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("walletpay.apiHost");
        server.shutdown();
    }

    /** The path of a wallet API call, as ApiUrls forms it. */
    private static String path(String name) {
        // Every wallet call is expected at this path, the leading double slash included:
        // createOrder becomes //api/v1/securitypay/createOrder.shtml.
        return "//api/v1/securitypay/" + name + ".shtml";
    }

    private void answer(String name, String json) {
        // Loads one answer keyed by the call's path, written in single-quoted JSON; a later answer
        // for the same name takes over, which the successive pay answers in payOrderWithWallet
        // rely on.
        server.load("{'" + path(name) + "':" + json + "}");
    }

    private Map<String, String> sent(String name) {
        // Form fields of the latest request to that call; with no such request server.last gives
        // null and this throws NullPointerException, so the tests check absence through
        // server.last directly.
        return server.last(path(name)).form;
    }

    private static void idle() {
        // Runs everything queued on the paused main looper, which is where the tasks deliver their
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // A floating-label field wraps its EditText, so the text is set on the inner field.
        EditText edit = view instanceof FloatingLabelTextView
                ? ((FloatingLabelTextView) view).getEditText() : (EditText) view;
        edit.setText(text);
        idle();
    }

    /** The label that a floating-label field shows over its text. */
    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.textViewHintTop)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Every screen gets userToken tok, which setPayPassword sees come back in its request.
        return Robolectric.buildActivity(cls, intent.putExtra("userToken", "tok")).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static SmsCodeDialog smsDialog() {
        // Returns the first showing SmsCodeDialog among those Robolectric recorded, and fails the
        // test when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SmsCodeDialog && d.isShowing()) {
                return (SmsCodeDialog) d;
            }
        }
        throw new AssertionError("no SMS code dialog shown");
    }

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be fetched only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void payOrderWithWallet() {
        // Balance 100.00, Alipay supported and no cards: the pay-type popup then has the balance
        // at row 0 and Alipay at row 1, as the taps below use.
        answer("createOrder", "{'respstat':'0000','balance':'100.00','isVailPwd':'1','mfOrderNo':'MF1',"
                + "'userToken':'tok2','isSupportAliPay':'1','myBankcards':[]}");
        WalletPayActivity order = start(WalletPayActivity.class, intent(WalletPayActivity.class)
                .putExtra("pay_money", "1050").putExtra("goods_name", "Deposit")
                .putExtra("order_num", "NO1").putExtra("cusId", "c1").putExtra("receiveId", "r1")
                .putExtra("sign", "s1"));
        // The amount extra is in hundredths: 1050 shows as 10.50, while createOrder is sent the
        // raw 1050.
        assertEquals("10.50", ((TextView) order.findViewById(R.id.tv_payMoney)).getText().toString());
        click(order, R.id.btn_pay);
        assertEquals("1050", sent("createOrder").get("amount"));

        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class,
                nextStarted(order, PayTypeActivity.class)).setup().get();
        // Tapping the pay-type name opens a popup whose rows each pick one pay type through their
        // bank_layout.
        click(pay, R.id.tv_paytype_name);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout rows = (LinearLayout) popup.getContentView().findViewById(R.id.layout_paytype);
        rows.getChildAt(0).findViewById(R.id.bank_layout).performClick();
        type(pay, R.id.et_password, "123456");

        // An error respstat makes the screen toast respmsg and stay open.
        answer("pay", "{'respstat':'ER001','respmsg':'余额不足'}");
        click(pay, R.id.btn_pay);
        assertEquals("余额不足", toast());
        Map<String, String> form = sent("pay");
        assertEquals("MF1", form.get("mfOrderNo"));
        // payType 0 marks the balance, and the password never goes out as typed.
        assertEquals("0", form.get("payType"));
        assertNotEquals("123456", form.get("tranpassword"));
        assertFalse(pay.isFinishing());

        // An HTTP 500 with an empty body is reported with network_error, and the screen stays
        // open.
        answer("pay", "{'status':500,'body':''}");
        click(pay, R.id.btn_pay);
        assertEquals(pay.getString(R.string.network_error), toast());
        assertFalse(pay.isFinishing());

        // Alipay: the order string goes to PayTask, which answers unpaid here
        click(pay, R.id.tv_paytype_name);
        rows = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.layout_paytype);
        rows.getChildAt(1).findViewById(R.id.bank_layout).performClick();
        answer("pay", "{'respstat':'0000','paramStr':'alipay-order'}");
        click(pay, R.id.btn_pay);
        // payType 2 marks Alipay; with the task answering unpaid the screen toasts pay_failure and
        // stays open.
        assertEquals("2", sent("pay").get("payType"));
        assertEquals(pay.getString(R.string.pay_failure), toast());
        assertFalse(pay.isFinishing());

        click(pay, R.id.tv_paytype_name);
        rows = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.layout_paytype);
        rows.getChildAt(0).findViewById(R.id.bank_layout).performClick();
        // A bare success answer for a balance payment finishes the screen with RESULT_OK.
        answer("pay", "{'respstat':'0000'}");
        click(pay, R.id.btn_pay);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void addCardInThreeSteps() {
        // The card check returns the bank with isAuthentication 0 and empty name and id, and the
        // next screen asks for those details.
        answer("vailBankInfo", "{'respstat':'0000','bankName':'ICBC','bankNo':'102','bankCardNo':'"
                + CARD_NO + "','isAuthentication':'0','realName':'','identityNo':''}");
        AddCardActivity first = start(AddCardActivity.class, intent(AddCardActivity.class));
        type(first, R.id.ftv_cardno, CARD_NO);
        assertEquals("卡号", label(first, R.id.ftv_cardno));
        click(first, R.id.btn_next_step1);
        assertEquals(CARD_NO, sent("vailBankInfo").get("bankCardNo"));

        AddCardFirsstActivity details = Robolectric.buildActivity(AddCardFirsstActivity.class,
                nextStarted(first, AddCardFirsstActivity.class)).setup().get();
        // The bank name is followed by the card's last four digits: CARD_NO ends in 5679, giving
        // ICBC（5679）.
        assertEquals("ICBC（5679）", ((TextView) details.findViewById(R.id.tv_bankname)).getText().toString());
        type(details, R.id.ftv_username, "Li Lei");
        type(details, R.id.ftv_identityno, ID_NO);
        type(details, R.id.ftv_phone, "13800005678");
        assertEquals("姓名", label(details, R.id.ftv_username));
        assertEquals("身份证号", label(details, R.id.ftv_identityno));
        assertEquals("手机号", label(details, R.id.ftv_phone));
        // The code request returns a mobileToken that the bind request must send back.
        answer("vailCardSendCode", "{'respstat':'0000','mobileToken':'mt1'}");
        click(details, R.id.btn_next);
        assertEquals("验证码发送成功", toast());
        assertEquals("Li Lei", sent("vailCardSendCode").get("realName"));

        SmsCodeDialog dialog = smsDialog();
        answer("bindCardVailCode", "{'respstat':'0000'}");
        ((EditText) dialog.findViewById(R.id.cet_code)).setText("654321");
        dialog.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("银行卡绑定成功", toast());
        assertEquals("mt1", sent("bindCardVailCode").get("mobileToken"));
        // The holder's name goes out as realName for the code request but as realname for binding.
        assertEquals("Li Lei", sent("bindCardVailCode").get("realname"));
        assertEquals(ID_NO, sent("bindCardVailCode").get("identityno"));
        assertEquals("654321", sent("bindCardVailCode").get("phoneCode"));
        // Binding finishes the details screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void bankCardListReloadsAfterEmptyAnswer() {
        answer("banklist", "{'respstat':'0000','bankList':[]}");
        BankCardListActivity list = start(BankCardListActivity.class, intent(BankCardListActivity.class));
        View refresh = list.findViewById(R.id.refresh);
        // An empty bankList leaves the refresh view visible.
        assertEquals(View.VISIBLE, refresh.getVisibility());

        answer("banklist", "{'respstat':'0000','bankList':[{'bankname':'ICBC'},{'bankname':'CCB'}]}");
        // Tapping refresh requests banklist again and gets the two-card answer.
        click(list, R.id.refresh);
        ListView view = (ListView) list.findViewById(R.id.recyclerview);
        assertEquals(2, view.getAdapter().getCount());
        View row = view.getAdapter().getView(1, null, view);
        assertEquals("CCB", ((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString());
        // Once cards arrive the list shows them and the refresh view is hidden.
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void certifyOpensAddCard() {
        answer("certify", "{'respstat':'0000'}");
        CertificationActivity cert = start(CertificationActivity.class, intent(CertificationActivity.class));
        type(cert, R.id.ftv_realname, "Li Lei");
        type(cert, R.id.ftv_identityno, ID_NO);
        assertEquals("真实姓名", label(cert, R.id.ftv_realname));
        assertEquals("身份证号", label(cert, R.id.ftv_identityno));
        click(cert, R.id.btn_next);
        assertEquals(ID_NO, sent("certify").get("identityNo"));
        // After certifying, the screen opens add-card with the real name as the realname extra and
        // finishes itself.
        assertEquals("Li Lei", nextStarted(cert, AddCardActivity.class).getStringExtra("realname"));
        assertTrue(cert.isFinishing());
    }

    @Test
    public void setPayPassword() {
        answer("setTranPwd", "{'respstat':'0000'}");
        SettingPswdActivity set = start(SettingPswdActivity.class, intent(SettingPswdActivity.class));
        View next = set.findViewById(R.id.btn_next);
        type(set, R.id.et_default, "12345");
        // btn_next is enabled only at six digits: 12345 leaves it off, 123456 turns it on.
        assertFalse(next.isEnabled());
        type(set, R.id.et_default, "123456");
        assertTrue(next.isEnabled());
        click(set, R.id.btn_next);
        assertEquals("支付密码设置成功", toast());
        assertEquals("tok", sent("setTranPwd").get("userToken"));
        // The password goes out as aesTranPwd, never as the typed digits.
        assertNotEquals("123456", sent("setTranPwd").get("aesTranPwd"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void resetPayPasswordWithSmsCode() {
        RestPswdActivity reset = start(RestPswdActivity.class, intent(RestPswdActivity.class));
        type(reset, R.id.et_username, "Li Lei");
        type(reset, R.id.et_identity, ID_NO);
        type(reset, R.id.et_userphone, "13800005678");
        answer("resetTranPwdSendCode", "{'respstat':'0000','mobileToken':'mt2'}");
        // The code request is sent only with name, id and phone filled in first.
        click(reset, R.id.tv_send_code);
        assertEquals("验证码发送成功", toast());

        type(reset, R.id.et_vcode, "111222");
        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_confirm_pwd, "654321");
        answer("resetTranPwd", "{'respstat':'0000'}");
        click(reset, R.id.btn_next);
        assertEquals("密码修改成功", toast());
        // The reset sends back the mobileToken from the code request together with the typed code.
        assertEquals("mt2", sent("resetTranPwd").get("mobileToken"));
        assertEquals("111222", sent("resetTranPwd").get("phoneCode"));
        assertTrue(reset.isFinishing());
    }

    // The screens' own input checks: each message, and no request sent.

    @Test
    public void cardNumberChecks() {
        AddCardActivity add = start(AddCardActivity.class, intent(AddCardActivity.class));
        click(add, R.id.btn_next_step1);
        // An empty card number is refused before the number is checked at all.
        assertEquals(add.getString(R.string.card_num_empty), toast());
        type(add, R.id.ftv_cardno, "6222020200112345671");
        click(add, R.id.btn_next_step1);
        assertEquals(add.getString(R.string.card_num_error), toast());
        // Neither refusal sent a request.
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void holderDetailsAndSmsCodeChecks() {
        // The card model comes in as the resultObj extra, so this screen starts without the first
        // step's server call.
        SubmitCardResModel card = new SubmitCardResModel();
        card.bankName = "ICBC";
        card.bankCardNo = CARD_NO;
        AddCardFirsstActivity details = start(AddCardFirsstActivity.class,
                intent(AddCardFirsstActivity.class).putExtra("resultObj", card));
        click(details, R.id.btn_next);
        assertEquals(details.getString(R.string.name_tip), toast());
        type(details, R.id.ftv_username, "Li Lei");
        // This id differs from ID_NO only in its last character and is refused with idcard_tip.
        type(details, R.id.ftv_identityno, "110105194912310021");
        click(details, R.id.btn_next);
        assertEquals(details.getString(R.string.idcard_tip), toast());
        type(details, R.id.ftv_identityno, ID_NO);
        // Ten digits is one short of the eleven in the accepted phone number 13800005678, refused
        // with phone_tip.
        type(details, R.id.ftv_phone, "1380000567");
        click(details, R.id.btn_next);
        assertEquals(details.getString(R.string.phone_tip), toast());
        // None of the three refusals sent a request; the next tap does send the code request.
        assertTrue(server.calls().isEmpty());

        type(details, R.id.ftv_phone, "13800005678");
        answer("vailCardSendCode", "{'respstat':'0000','mobileToken':'mt1'}");
        click(details, R.id.btn_next);
        SmsCodeDialog dialog = smsDialog();
        // The dialog refuses an empty code, then a five-digit one, with no bind request.
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", toast());
        ((EditText) dialog.findViewById(R.id.cet_code)).setText("12345");
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确验证码", toast());
        assertEquals(null, server.last(path("bindCardVailCode")));
    }

    @Test
    public void certificationChecks() {
        CertificationActivity cert = start(CertificationActivity.class, intent(CertificationActivity.class));
        click(cert, R.id.btn_next);
        assertEquals("请输入正确姓名", toast());
        type(cert, R.id.ftv_realname, "Li Lei");
        // Only 14 digits of the id are given, and it is refused.
        type(cert, R.id.ftv_identityno, "11010519491231");
        click(cert, R.id.btn_next);
        assertEquals("请输入正确身份证号", toast());
        // Both refusals were local; no request reached the server.
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void resetPasswordChecks() {
        RestPswdActivity reset = start(RestPswdActivity.class, intent(RestPswdActivity.class));
        type(reset, R.id.et_username, "Li Lei");
        // An id differing from ID_NO only in its last character is refused before any code
        // request.
        type(reset, R.id.et_identity, "110105194912310021");
        click(reset, R.id.tv_send_code);
        assertEquals("请输入正确的身份证号", toast());
        type(reset, R.id.et_identity, ID_NO);
        // A phone starting with 2 is refused; the same digits after a 1 pass.
        type(reset, R.id.et_userphone, "23800005678");
        click(reset, R.id.tv_send_code);
        assertEquals("请输入正确的手机号码", toast());
        type(reset, R.id.et_userphone, "13800005678");

        type(reset, R.id.et_password, "65432");
        // btn_next stays disabled until the password has six digits.
        assertFalse(reset.findViewById(R.id.btn_next).isEnabled());
        type(reset, R.id.et_password, "654321");
        // Once enabled, the checks run in turn: a code is typed, both passwords match, and a code
        // was requested first, which never happened since both send-code taps were refused.
        click(reset, R.id.btn_next);
        assertEquals("请输入验证码", toast());
        type(reset, R.id.et_vcode, "111222");
        type(reset, R.id.et_confirm_pwd, "654320");
        click(reset, R.id.btn_next);
        assertEquals("两次密码输入不一致", toast());
        type(reset, R.id.et_confirm_pwd, "654321");
        click(reset, R.id.btn_next);
        assertEquals("请先获取验证码", toast());
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void payTypeAndPasswordChecks() {
        // Balance 1.00 is short of the 10.50 order, and one card is bound.
        answer("createOrder", "{'respstat':'0000','balance':'1.00','isVailPwd':'1','mfOrderNo':'MF2',"
                + "'myBankcards':[{'bankName':'ICBC','bankCardNoDesc':'5679','bankCardNo':'" + CARD_NO + "'}]}");
        WalletPayActivity order = start(WalletPayActivity.class, intent(WalletPayActivity.class)
                .putExtra("pay_money", "1050").putExtra("order_num", "NO2"));
        click(order, R.id.btn_pay);
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class,
                nextStarted(order, PayTypeActivity.class)).setup().get();
        // The balance is short of the amount, so no pay type is chosen at first.
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式", toast());
        click(pay, R.id.tv_paytype_name);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout rows = (LinearLayout) popup.getContentView().findViewById(R.id.layout_paytype);
        // The balance row is disabled because it cannot cover the amount.
        assertFalse(rows.getChildAt(0).findViewById(R.id.bank_layout).isEnabled());
        // Balance and the one card; no add-card row once a card is bound.
        assertEquals(2, rows.getChildCount());
        // Row 1 is the bound card.
        rows.getChildAt(1).findViewById(R.id.bank_layout).performClick();
        type(pay, R.id.et_password, "12345");
        click(pay, R.id.btn_pay);
        // A five-digit password is refused before the card's jdpaySign request is sent.
        assertEquals("请输入6位支付密码", toast());
        assertEquals(null, server.last(path("jdpaySign")));
    }
}
