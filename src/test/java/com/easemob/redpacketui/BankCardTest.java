/*
 * Drives the card screens with Robolectric against answers queued on server for each path. One
 * test opens the card list from the change home, then long-presses a card and confirms to unbind
 * it. The other goes through the whole bind flow: the typed number is looked up, the owner's
 * details and phone are sent to get an SMS code, the code is verified, and the captcha that
 * verification returns is used to set a pay password entered twice. Each step waits for the server
 * call it causes, then checks both the form that call carried and what the screen shows next.
 */
package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends RedPacketTestCase {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is not in the current layout.
     */
    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardListShowsTheCardsAndRemovesOne() throws Exception {
        // These answers are queued before the activity is built because its setup starts the
        // settings and balance requests; the await on the ￥ balance below confirms the home has
        // loaded before the tap.
        server.reply("/api/hongbao/settings", ok("{\"Greetings\":[],\"HbImageOpen\":{\"1x\":\"\"},"
                + "\"HbImageView\":{\"1x\":\"\"},\"SingleHbQuota\":\"200\",\"MinMoney\":\"0.01\",\"OwnerName\":\"\","
                + "\"IsSetPasswordSha256\":0}"));
        server.reply("/api/hongbao/payment/money", ok("{\"Balance\":\"1.00\",\"IsBindCard\":1,"
                + "\"CertificationStatus\":1,\"CertificationMessage\":\"\"}"));
        server.reply("/api/hongbao/payment/cards", ok("[{\"CardId\":\"c1\",\"CardNo\":\"6222020200001234\","
                + "\"BankName\":\"工商银行\"},{\"CardId\":\"c2\",\"CardNo\":\"6217000000005678\",\"BankName\":\"建设银行\"}]"));
        server.reply("/api/hongbao/payment/remove-card", ok("{}"));
        FragmentActivity activity = Robolectric.buildActivity(RPChangeActivity.class).setup().get();
        await(() -> text(activity, R.id.tv_change_balance).startsWith("￥"));
        tap(activity.findViewById(R.id.tv_my_bankcard));
        awaitCall("/api/hongbao/payment/cards");
        assertEquals("我的银行卡", text(activity, R.id.tv_title));

        // The list is measured and laid out at 480x800 by hand so that its rows exist as child
        // views; only then can getChildAt reach them.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.bankcard_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // A row shows the bank name with the last four digits of the card in parentheses; index 1
        // is the second card in the answer, the one ending in 5678.
        assertEquals("建设银行(5678)", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performLongClick();
        AlertDialog hint = (AlertDialog) dialog(activity, "HintMessageDialog");
        assertEquals("取消", hint.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        tap(hint.getButton(AlertDialog.BUTTON_POSITIVE));
        awaitCall("/api/hongbao/payment/remove-card");
        // The removal form must carry the id of the long-pressed row (c2), not that of the first
        // card.
        assertEquals("c2", server.last("/api/hongbao/payment/remove-card").form.get("CardId"));
        assertEquals("银行卡已解除绑定", ShadowToast.getTextOfLatestToast());
        // After the removal, two cards minus the unbound one leave a single item.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void cardIsBoundWithTheSmsCodeThenThePayPasswordIsSet() throws Exception {
        server.reply("/api/hongbao/payment/cardbin", ok("{\"BankName\":\"工商银行\",\"CardNoLen\":16}"));
        server.reply("/api/hongbao/payment/bindcard-request", ok("{\"BillRef\":\"bind-1\"}"));
        server.reply("/api/hongbao/payment/bindcard-verify", ok("{\"Captcha\":\"pwd-code\"}"));
        server.reply("/api/hongbao/payment/reset-paypwd", ok("{}"));
        // A bind_from_tag of 2 is the same extra value that ChangeHomeTest expects when a withdraw
        // without a bound card leads here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPBankCardActivity.class)
                .putExtra("bind_from_tag", 2);
        FragmentActivity activity = Robolectric.buildActivity(RPBankCardActivity.class, intent).setup().get();
        assertEquals("添加银行卡", text(activity, R.id.tv_document_message));

        // Typing the full 16 digits is what starts the cardbin lookup, and the bank name from its
        // answer then fills tv_bank_name.
        type(activity.findViewById(R.id.ed_bankcard_number), "6222020200001234");
        awaitCall("/api/hongbao/payment/cardbin");
        assertEquals("6222020200001234", server.last("/api/hongbao/payment/cardbin").form.get("CardNo"));
        assertEquals("工商银行", text(activity, R.id.tv_bank_name));
        type(activity.findViewById(R.id.ed_real_name), "张三");
        type(activity.findViewById(R.id.ed_id_card_number), "33010619900101123X");
        // With name and ID filled but no phone, next step stays disabled; the phone is the last
        // field the button waits for.
        assertTrue(!activity.findViewById(R.id.bind_bankcard_next_step).isEnabled());
        type(activity.findViewById(R.id.ed_phone_number), "13800138000");
        assertTrue(activity.findViewById(R.id.bind_bankcard_next_step).isEnabled());
        tap(activity.findViewById(R.id.bind_bankcard_next_step));

        awaitCall("/api/hongbao/payment/bindcard-request");
        Map<String, String> request = server.last("/api/hongbao/payment/bindcard-request").form;
        assertEquals("6222020200001234", request.get("CardNo"));
        assertEquals("33010619900101123X", request.get("IDCard"));
        assertEquals("13800138000", request.get("Telephone"));
        // The SMS hint masks the phone: it keeps the first three and last four digits and puts
        // four asterisks between them.
        assertEquals("验证码已发送至138****8000", text(activity, R.id.tv_captcha_name));

        type(activity.findViewById(R.id.ed_input_captcha), "246810");
        tap(activity.findViewById(R.id.btn_captcha_confirm));
        awaitCall("/api/hongbao/payment/bindcard-verify");
        // The verify request pairs the BillRef returned by bindcard-request with the code the user
        // typed.
        assertEquals("bind-1", server.last("/api/hongbao/payment/bindcard-verify").form.get("BillRef"));
        assertEquals("246810", server.last("/api/hongbao/payment/bindcard-verify").form.get("Captcha"));
        assertEquals("设置支付密码", text(activity, R.id.tv_title));

        View password = activity.findViewById(R.id.gpv_pay_inputView);
        // The first entry of six digits moves the screen to step 2/2, and a different second entry
        // shows the mismatch hint. After a mismatch, two more matching entries are needed before
        // reset-paypwd is sent.
        type(password, "123456");
        assertEquals("2/2", text(activity, R.id.tv_step));
        type(password, "654321");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_set_pay_error_hint).getVisibility());
        type(password, "123456");
        type(password, "123456");
        awaitCall("/api/hongbao/payment/reset-paypwd");
        // The Captcha on reset-paypwd is the value that bindcard-verify returned, not the SMS code
        // that was typed.
        assertEquals("pwd-code", server.last("/api/hongbao/payment/reset-paypwd").form.get("Captcha"));
        assertEquals("123456", server.last("/api/hongbao/payment/reset-paypwd").form.get("PayPwd"));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // Once the password is set, the screen shows a toast and finishes.
        assertTrue(activity.isFinishing());
    }
}
