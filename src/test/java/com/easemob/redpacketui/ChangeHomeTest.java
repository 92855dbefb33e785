/*
 * Exercises the change home as startChangeHome and openChangeHome open it. The cases are: a token
 * fetched first when the stored one has expired, recharge limits and a recharge left unpaid, a
 * withdrawal checked against the balance and then sent with the bound card and pay password, a
 * balance request that is refused or fails, identity verification with photos of both sides of the
 * card, and a withdraw with no bound card leading to the bind screen. Each test queues the answer
 * for a path before the action that calls it, waits with awaitCall or await, then checks the
 * request and the views.
 */
package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ChangeHomeTest extends RedPacketTestCase {

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeGetsATokenThenShowsTheBalance() throws Exception {
        // Replacing the one-hour expiry that pointRedPacketServer set with -1 makes opening the
        // home call /token/sign first, and the new token then replaces token-1 in SettingsStore.
        SettingsStore.getInstance().setTokenExpiryTime(-1);
        server.reply("/token/sign", ok("{\"token\":\"token-2\",\"expiresIn\":7200}"));
        FragmentActivity activity = openChangeHome("100.00");
        // /token/sign receives a JSON body rather than a form; its partner and user_id come from
        // the TokenData extra that startChangeHome puts in the intent.
        JSONObject signed = new JSONObject(server.last("/token/sign").body);
        assertEquals("partner-1", signed.getString("partner"));
        assertEquals("ann", signed.getString("user_id"));
        assertEquals("token-2", SettingsStore.getInstance().getRpToken());
        assertEquals("￥100.00", text(activity, R.id.tv_change_balance));
        // The CertificationStatus of 1 in the balance answer is shown as the verified label.
        assertEquals("已认证", text(activity, R.id.tv_verify_identity));
    }

    @Test
    public void rechargeThroughAlipayStaysUnpaid() throws Exception {
        FragmentActivity activity = openChangeHome("100.00");
        tap(activity.findViewById(R.id.tv_change_recharge));
        assertEquals("充值", text(activity, R.id.tv_title));
        // The 500 limit in the hint comes from JdSingleRechargeMax in SETTINGS.
        assertEquals("单笔限额500元", ((TextView) activity.findViewById(R.id.et_recharge_amount)).getHint().toString());

        // An amount of 600 is over the limit, so the screen rejects it with a toast that states
        // the limit with two decimals, and no order request is made.
        type(activity.findViewById(R.id.et_recharge_amount), "600");
        tap(activity.findViewById(R.id.btn_recharge));
        assertEquals("单笔充值金额不可超过500.00元", ShadowToast.getTextOfLatestToast());

        server.reply("/api/hongbao/payment/alipay/order", ok("{\"OrderInfo\":\"order-1\",\"BillRef\":\"bill-1\"}"));
        type(activity.findViewById(R.id.et_recharge_amount), "50");
        tap(activity.findViewById(R.id.btn_recharge));
        awaitCall("/api/hongbao/payment/alipay/order");
        assertEquals("50", server.last("/api/hongbao/payment/alipay/order").form.get("Amount"));
        // The order is created, but paying cannot go on in this environment. The toast comes after
        // the order answer arrives, which is why the test awaits it rather than asserting at once.
        await(() -> "no payment service here".equals(ShadowToast.getTextOfLatestToast()));
        // Unpaid: the recharge screen stays and the balance is not asked for again.
        assertEquals("充值", text(activity, R.id.tv_title));
        // Exactly one balance call means only the one made on opening; an unpaid recharge does not
        // ask for the balance again.
        assertEquals(1, server.calls().stream().filter(c -> c.path.equals("/api/hongbao/payment/money")).count());
    }

    @Test
    public void withdrawGoesToTheBoundCardWithThePayPassword() throws Exception {
        FragmentActivity activity = openChangeHome("100.00");
        // The card answer is queued after the home has loaded, so it serves the fetch that the
        // withdraw tap starts.
        server.reply("/api/hongbao/payment/card", ok("{\"CardId\":\"c1\",\"PayPwd\":\"1\",\"CardNo\":\"6222020200001234\","
                + "\"BankNo\":\"ICBC\",\"BankName\":\"工商银行\",\"Province\":\"浙江省\",\"City\":\"杭州市\","
                + "\"BankBranchName\":\"\",\"BankBranchCode\":\"\"}"));
        server.reply("/api/hongbao/payment/withdraw", ok("{}"));
        tap(activity.findViewById(R.id.tv_change_withdraw));
        awaitCall("/api/hongbao/payment/card");
        assertEquals("零钱提现", text(activity, R.id.tv_title));
        assertEquals("工商银行(1234)", text(activity, R.id.tv_bank_name));

        // Entering all six password digits tries to submit, with no button tap. With 150 against a
        // balance of 100.00, the check stops it locally, so last() for withdraw is still null.
        type(activity.findViewById(R.id.et_withdraw_amount), "150");
        type(activity.findViewById(R.id.gpv_pay_inputView), "123456");
        assertTrue(server.last("/api/hongbao/payment/withdraw") == null);
        assertEquals("提现金额不可超过100.00元", ShadowToast.getTextOfLatestToast());

        // The balance answer is changed to 70.00 before the valid withdraw, so the refresh after
        // success shows 100.00 minus 30.
        server.reply("/api/hongbao/payment/money", ok("{\"Balance\":\"70.00\",\"IsBindCard\":1,"
                + "\"CertificationStatus\":1,\"CertificationMessage\":\"\"}"));
        type(activity.findViewById(R.id.et_withdraw_amount), "30");
        type(activity.findViewById(R.id.gpv_pay_inputView), "123456");
        awaitCall("/api/hongbao/payment/withdraw");
        Map<String, String> form = server.last("/api/hongbao/payment/withdraw").form;
        assertEquals("30", form.get("Amount"));
        assertEquals("c1", form.get("CardId"));
        assertEquals("123456", form.get("PayPwd"));
        // After a successful withdraw the screen returns to the wallet title and asks for the
        // balance again, which is why the test awaits the new value.
        await(() -> "￥70.00".equals(text(activity, R.id.tv_change_balance)));
        assertEquals("我的钱包", text(activity, R.id.tv_title));
    }

    @Test
    public void aRefusedBalanceShowsTheServersWord() throws Exception {
        // A refusal is passed unwrapped, without ok(), and the server's message must then appear
        // in some visible TextView of the window.
        FragmentActivity activity = startChangeHome("{\"code\":\"3001\",\"message\":\"账户已冻结\"}");
        awaitCall("/api/hongbao/payment/money");
        assertTrue(shown(activity.getWindow().getDecorView(), "账户已冻结"));

        // a failure with no answer body: the loading dialog goes and the error line stands in the content's place
        FragmentActivity failed = startChangeHome("{\"status\":500,\"body\":\"\"}");
        // The count of 2 waits for this test's second balance call; the refused activity above
        // made the first one.
        awaitCall("/api/hongbao/payment/money", 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no answer body, the loading dialog closes and the content layout is made invisible.
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.target_layout).getVisibility());
    }

    @Test
    public void identityIsVerifiedWithBothSidesOfTheCard() throws Exception {
        // A CertificationStatus of 0 leaves identity unverified, so tapping the row opens the
        // verify fragment, which shows the CertificationMessage.
        FragmentActivity activity = startChangeHome(ok("{\"Balance\":\"1.00\",\"IsBindCard\":1,"
                + "\"CertificationStatus\":0,\"CertificationMessage\":\"请上传身份证照片\"}"));
        await(() -> text(activity, R.id.tv_change_balance).startsWith("￥"));
        tap(activity.findViewById(R.id.layout_verify_identity));
        View verify = activity.getSupportFragmentManager().findFragmentByTag("tag_verify_identity").getView();
        assertEquals("请上传身份证照片", ((TextView) verify.findViewById(R.id.tv_document_message)).getText().toString());

        tap(verify.findViewById(R.id.iv_id_photo_front));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_take_photo));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is asked to write to a content: URI rather than a file: one.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        File picked = new File(activity.getCacheDir(), "card.jpg");
        // A real 80x50 JPEG is written to the cache so that both picks return image data that can
        // be uploaded.
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        for (int id : new int[] {R.id.iv_id_photo_front, R.id.iv_id_photo_back}) {
            tap(verify.findViewById(id));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // While the photo popup is open the window is dimmed to alpha 0.5, and choosing an
            // entry restores it to 1.
            assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
            tap(popup.getContentView().findViewById(R.id.tv_choose_photo));
            assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
            Intent album = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, album.getAction());
            // The picked file's URI is handed back as an OK result of the album intent, just as a
            // gallery reply would arrive.
            shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        server.reply("/api/hongbao/id-photo", ok("{}"));
        tap(verify.findViewById(R.id.btn_upload_photo));
        awaitCall("/api/hongbao/id-photo");
        Map<String, String> form = server.last("/api/hongbao/id-photo").form;
        // Both sides must be uploaded, as non-empty pic_1 and pic_2.
        assertTrue(!form.get("pic_1").isEmpty() && !form.get("pic_2").isEmpty());
        assertEquals("认证中", ((TextView) verify.findViewById(R.id.tv_verify_identity)).getText().toString());
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text exactly. Only
     * that view's own visibility is checked, so a match inside a hidden parent still counts. The
     * loop condition ends at once for views that are not ViewGroups.
     */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withdrawWithoutACardOffersToBindOne() throws Exception {
        FragmentActivity activity = openChangeHome("100.00");
        // An empty card object means no card is bound, so the withdraw tap shows a hint dialog
        // instead of the withdraw screen.
        server.reply("/api/hongbao/payment/card", ok("{}"));
        tap(activity.findViewById(R.id.tv_change_withdraw));
        awaitCall("/api/hongbao/payment/card");
        android.app.AlertDialog hint = (android.app.AlertDialog) dialog(activity, "HintMessageDialog");
        tap(hint.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        Intent bind = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // getIntExtra falls back to 0, so the assertion fails if the bind screen was started
        // without the tag.
        assertEquals(2, bind.getIntExtra("bind_from_tag", 0));
    }
}
