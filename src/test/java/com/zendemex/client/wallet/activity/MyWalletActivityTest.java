/*
 * Drives the wallet-balance screen under Robolectric against the server that AppTestCase provides,
 * whose replies each test sets before opening the screen. open builds the activity and then waits
 * for its info call. Taps on the rows are read back through page, which pops the next started
 * intent and returns the title and url from its bundle. Two system properties that the transfer
 * test sets are cleared after every test.
 */
package com.zendemex.client.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My wallet (opened from the mine tab with no extras): the balance and the pages it opens. */
public class MyWalletActivityTest extends AppTestCase {

    /**
     * Path of the info call the screen makes when it opens; open waits for it, so a test sets its
     * reply before calling open.
     */
    private static final String INFO = "/app/money/getMoneyInfo.do";

    /**
     * The transfer test sets these two system properties, and without clearing they would stay set
     * for every later test in the same JVM.
     */
    @After
    public void clearShareSettings() {
        System.clearProperty("sharesdk.client.valid");
        System.clearProperty("sharesdk.openid");
    }

    private MyWalletActivity open() throws Exception {
        // setup() runs the activity through create, start and resume; the info call this starts is
        // then awaited, so the views already hold the reply when a test reads them.
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup().get();
        awaitCall(INFO);
        return activity;
    }

    private static String text(MyWalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page that a tap opens: its title and url, as AgreementActivity reads them. */
    private static String[] page(MyWalletActivity activity, int id) {
        // Each call taps again and pops one started intent, so calling it twice for the same row
        // checks two separate launches.
        tap(activity.findViewById(id));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        return new String[] {next.getBundleExtra("bundle").getString("title"),
                next.getBundleExtra("bundle").getString("url")};
    }

    @Test
    public void showsTheBalanceAndOpensItsPages() throws Exception {
        login("u7");
        server.reply(INFO, ok("\"money\":88.5,\"useMoney\":60,\"tradeorder\":\"http://h5/trade\","
                + "\"transferAlipay\":\"http://h5/alipay\",\"commonProblem\":\"http://h5/faq\""));
        MyWalletActivity activity = open();

        // The request sends its info form field as JSON, and the user id is read from its uId key.
        assertEquals("u7", JSON.parseObject(server.last(INFO).form.get("info")).getString("uId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container).getVisibility());
        assertEquals("88.5", text(activity, R.id.tv_my_loan));
        // The integer 60 in the reply is shown as 60.0, while 88.5 is shown unchanged.
        assertEquals("60.0", text(activity, R.id.tv_can_cash_loan));

        assertEquals("交易明细", page(activity, R.id.rl_cash_details)[0]);
        // These rows' urls gain ?info= followed by the user as JSON; the help page opened from the
        // title bar keeps its url exactly as the reply gave it.
        assertEquals("http://h5/trade?info={\"uId\":\"u7\"}", page(activity, R.id.rl_cash_details)[1]);
        assertEquals("http://h5/alipay?info={\"uId\":\"u7\"}", page(activity, R.id.ll_alipay_cash)[1]);
        tap(activity.findViewById(R.id.title_right));
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals("常见问题", faq.getBundleExtra("bundle").getString("title"));
        assertEquals("http://h5/faq", faq.getBundleExtra("bundle").getString("url"));

        // This row opens a native screen rather than AgreementActivity, so page cannot be used for
        // it.
        tap(activity.findViewById(R.id.rl_my_bribery_money));
        assertEquals(MyBriberyMoneyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatTransferNeedsTheAppAndAnAuthorisedUser() throws Exception {
        login("u7");
        server.reply(INFO, ok("\"money\":1,\"useMoney\":1,\"transferWX\":\"http://h5/wx\""));
        MyWalletActivity activity = open();

        // With no package of that name installed, the tap only shows the install prompt.
        tap(activity.findViewById(R.id.ll_wechat_cash));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        tap(activity.findViewById(R.id.ll_wechat_cash));
        assertEquals("转账失败，请重新转账", ShadowToast.getTextOfLatestToast());
        // Installed but without the two properties set, the tap shows the failure toast and starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        System.setProperty("sharesdk.client.valid", "true");
        System.setProperty("sharesdk.openid", "oid-1");
        String url = page(activity, R.id.ll_wechat_cash)[1];
        assertTrue(url, url.startsWith("http://h5/wx?info="));
        // The first '=' ends the info key, so the rest of the url is the JSON payload, whose
        // openid comes from the property set above.
        assertEquals("oid-1", JSON.parseObject(url.substring(url.indexOf('=') + 1)).getString("openid"));
    }

    @Test
    public void aRefusedLoadShowsTheServersMessageAndNoBalance() throws Exception {
        login("u7");
        server.reply(INFO, "{\"errCode\":3,\"msg\":\"账户冻结\"}");
        MyWalletActivity activity = open();
        assertEquals("账户冻结", ShadowToast.getTextOfLatestToast());
        // A non-zero errCode shows msg as the toast and leaves the balance container hidden.
        assertTrue(activity.findViewById(R.id.ll_container).getVisibility() != View.VISIBLE);
    }
}
