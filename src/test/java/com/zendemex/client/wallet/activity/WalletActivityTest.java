/*
 * Checks the wallet screens end to end under Robolectric against the test server: the balance and
 * where its rows lead, paged bills and their detail, cash-out through a chosen card and the pay
 * password, adding a card, input checks and refusals, and recharge. Screens are opened with the
 * intent the previous screen started, popped by next. Card choices come back to the cash screen
 * through receiveResult as an activity result. Each reply is set before the action that sends the
 * call, and info reads what the last call to a path sent.
 */
package com.zendemex.client.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.wallet.bean.CardBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet screen and the screens it opens: bills and their detail, cash-out through a chosen
 * card and the pay password, cards and adding one, recharge. Each opens with the intent its
 * caller builds.
 */
public class WalletActivityTest extends AppTestCase {

    /**
     * Path of the card-list call made by the card screen.
     */
    private static final String CARDS = "/app/money/getBankList.do";

    /**
     * A null intent gives a bare launch intent; a popped intent keeps the extras the calling
     * screen put in it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the last tap started, checked to be of the given type. */
    private static Intent next(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each tap is matched to exactly
        // one call of this method.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Parses the info form field of the latest call to the path; earlier calls to that path can no
     * longer be read this way.
     */
    private JSONObject info(String path) {
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    @Test
    public void walletShowsTheBalanceAndOpensItsScreens() throws Exception {
        login("u7");
        server.reply("/app/money/getMoneyInfo.do", ok("\"money\":\"120.00\",\"isSet\":\"0\""));
        // The controller is kept so the test can pause and resume this same activity later.
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup();
        WalletActivity wallet = controller.get();
        awaitCall("/app/money/getMoneyInfo.do");
        // This call names the user under id, not uId as the balance screen's call does.
        assertEquals("u7", info("/app/money/getMoneyInfo.do").getString("id"));
        assertEquals("120.00", text(wallet, R.id.tv_money));
        // isSet 0 shows the not-set label and sends the pay-manager row to the phone check.
        assertEquals("未设置", text(wallet, R.id.tv_pay_status));
        // The loading view is hidden once the reply has been applied.
        assertEquals(View.GONE, wallet.findViewById(R.id.loading).getVisibility());

        // Each tap starts one screen and next pops it straight away, so the five checks never see
        // each other's intents.
        tap(wallet.findViewById(R.id.bt_recharge));
        next(wallet, RechargeActivity.class);
        tap(wallet.findViewById(R.id.bt_tocash));
        next(wallet, CashActivity.class);
        tap(wallet.findViewById(R.id.tv_bill));
        next(wallet, BillActivity.class);
        tap(wallet.findViewById(R.id.my_card));
        next(wallet, MyCardActivity.class);
        tap(wallet.findViewById(R.id.ll_pay_manager));
        next(wallet, SetPWDVerifyTelActivity.class);

        // back on the screen, it reloads: a set password leads to the pay manager
        server.reply("/app/money/getMoneyInfo.do", ok("\"money\":\"80.00\",\"isSet\":\"1\""));
        // Pausing and resuming makes the screen send a second info call, whose reply changes both
        // the balance and the label.
        controller.pause().resume();
        // The balance text is awaited because the reload reply arrives after resume returns.
        await(() -> "80.00".equals(text(wallet, R.id.tv_money)));
        assertEquals("已设置", text(wallet, R.id.tv_pay_status));
        tap(wallet.findViewById(R.id.ll_pay_manager));
        next(wallet, PayManagerActivity.class);

        // a refused load: the pay manager asks again instead of opening
        server.reply("/app/money/getMoneyInfo.do", "{\"errCode\":1,\"msg\":\"busy\"}");
        WalletActivity refused = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        // This is the third call overall: one at the first setup, one on resume, and one from this
        // new activity.
        awaitCall("/app/money/getMoneyInfo.do", 3);
        tap(refused.findViewById(R.id.ll_pay_manager));
        // The fourth call comes from the tap: after a refused load, the row asks for the info
        // again and starts nothing.
        awaitCall("/app/money/getMoneyInfo.do", 4);
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void billsLoadPageByPageAndOpenTheirDetail() throws Exception {
        login("u7");
        // Builds ten rows, one full page: row i has money -i, order number N followed by i, and a
        // createTime ending in i % 10, so row 1 ends in 1 and row 10 ends in 0.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"bankname\":\"招商银行\",\"money\":\"-").append(i)
                    .append("\",\"createTime\":\"2024-05-0").append(i % 10).append("\",\"orderNum\":\"N").append(i).append("\"}");
        }
        server.reply("/app/money/getWithdrawList.do", ok("\"list\":[" + page + "]"));
        BillActivity bills = open(BillActivity.class, null);
        awaitCall("/app/money/getWithdrawList.do");
        // The first request asks for page 1 with a page size of 10, both sent as strings.
        assertEquals("1", info("/app/money/getWithdrawList.do").getString("pageIndex"));
        assertEquals("10", info("/app/money/getWithdrawList.do").getString("pageSize"));
        ListView list = (ListView) bills.findViewById(R.id.listview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The wrapped adapter counts only the bills, 10 here, without the rows the list adds
        // around them.
        assertEquals(10, rows.getWrappedAdapter().getCount());

        // a full page shows "more"; a refused one is asked for again, a short one appends and ends the paging
        server.reply("/app/money/getWithdrawList.do", "{\"errCode\":1,\"msg\":\"busy\"}");
        // The last position of the header adapter is the footer, and its first child is the view
        // that loads more.
        View more = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0);
        more.performClick();
        awaitCall("/app/money/getWithdrawList.do", 2);
        // The refused page adds no rows.
        assertEquals(10, rows.getWrappedAdapter().getCount());
        server.reply("/app/money/getWithdrawList.do",
                ok("\"list\":[{\"money\":\"-11\",\"orderNum\":\"N11\"},{\"money\":\"-12\",\"orderNum\":\"N12\"}]"));
        // The footer view is fetched again after the refused load and is still visible.
        View footer = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // Two rows arrive, fewer than the page size of 10, so they are appended to make 12 and the
        // footer is hidden.
        await(() -> rows.getWrappedAdapter().getCount() == 12);
        // This latest request asks for page 2, even though the request before it was refused.
        assertEquals("2", info("/app/money/getWithdrawList.do").getString("pageIndex"));
        assertEquals(View.GONE, footer.getVisibility());

        // Position 1 opens the first bill, N1, so the list's positions run one ahead of the bill
        // rows.
        list.performItemClick(null, 1, 0);
        BillDetailActivity detail = open(BillDetailActivity.class, next(bills, BillDetailActivity.class));
        assertEquals("-1", text(detail, R.id.tv_bill_money));
        assertEquals("2024-05-01", text(detail, R.id.tv_time));
        assertEquals("N1", text(detail, R.id.tv_order_number));
    }

    @Test
    public void cashOutGoesThroughAChosenCardAndThePayPassword() throws Exception {
        login("u7");
        CashActivity cash = open(CashActivity.class, null);
        // With no card chosen yet, Next starts nothing.
        tap(cash.findViewById(R.id.bt_next));
        assertNull(shadowOf(cash).getNextStartedActivity());

        tap(cash.findViewById(R.id.ll_nocard));
        // The intent is kept so the result can be delivered back against this same request.
        Intent choose = next(cash, MyCardActivity.class);
        server.reply(CARDS, ok("\"list\":[{\"bankname\":\"招商银行\",\"banktype\":\"储蓄卡\",\"cardNo\":\"6222000011111234\"}]"));
        MyCardActivity cards = open(MyCardActivity.class, choose);
        awaitCall(CARDS);
        ListView cardList = (ListView) cards.findViewById(R.id.listview);
        // Position 0 picks the only card; the card screen then finishes, and its result intent
        // carries the choice back.
        cardList.performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        // receiveResult hands the card screen's result to the cash screen as if the card screen
        // had returned.
        shadowOf(cash).receiveResult(choose, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // The label is the bank name followed by the last four digits of the card number, 1234 for
        // a number ending in 1234.
        assertEquals("招商银行(尾号1234)", text(cash, R.id.tv_cardname));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.ll_hascard).getVisibility());

        ((EditText) cash.findViewById(R.id.et_money)).setText("500");
        tap(cash.findViewById(R.id.bt_next));
        // With an amount and a chosen card, Next opens the password screen, which receives both
        // through its intent.
        InputPWDActivity password = open(InputPWDActivity.class, next(cash, InputPWDActivity.class));
        server.reply("/app/money/updateMoneyOut.do", ok(""));
        ((EditText) password.findViewById(R.id.password_text)).setText("123456");
        // Typing six digits is enough to send the cash-out; no button is tapped.
        awaitCall("/app/money/updateMoneyOut.do");
        JSONObject sent = info("/app/money/updateMoneyOut.do");
        assertEquals("500", sent.getString("money"));
        assertEquals("6222000011111234", sent.getString("cardNo"));
        // This is the same 32-character string the set-password test expects for the same six
        // digits.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", sent.getString("tradepassword"));

        CashSuccessActivity done = open(CashSuccessActivity.class, next(password, CashSuccessActivity.class));
        assertEquals("储蓄卡", text(done, R.id.tv_cardtype));
        assertEquals("招商银行(尾号1234)", text(done, R.id.tv_cardinfo));
        // The amount is shown after the currency sign, with no decimals added.
        assertEquals("￥500", text(done, R.id.tv_money));
        tap(done.findViewById(R.id.bt_finish));
        assertTrue(done.isFinishing());
    }

    @Test
    public void addingACardTakesNameNumberPhoneAndTheTextedCode() throws Exception {
        login("u7");
        server.reply(CARDS, ok("\"list\":[]"));
        MyCardActivity cards = open(MyCardActivity.class, null);
        tap(cards.findViewById(R.id.tv_add_card));
        // An empty list reply still leaves the add-card link working.
        AddCardFirstActivity first = open(AddCardFirstActivity.class, next(cards, AddCardFirstActivity.class));
        ((EditText) first.findViewById(R.id.et_name)).setText("张三");
        ((EditText) first.findViewById(R.id.et_number)).setText("6222 0000 1111 1234");
        tap(first.findViewById(R.id.bt_next));

        // The reply is set before the second screen opens, because that screen asks for the card
        // type as soon as it starts.
        server.reply("/app/money/getTypeByBankCard.do", ok("\"bankname\":\"招商银行\",\"banktype\":\"储蓄卡\""));
        AddCardSecondActivity second = open(AddCardSecondActivity.class, next(first, AddCardSecondActivity.class));
        awaitCall("/app/money/getTypeByBankCard.do");
        // The number typed with spaces is sent with them removed: its four groups join into 16
        // digits.
        assertEquals("6222000011111234", info("/app/money/getTypeByBankCard.do").getString("bankCard"));
        // The bank name and card type are joined by two full-width spaces.
        assertEquals("招商银行　　储蓄卡", text(second, R.id.et_type));
        ((EditText) second.findViewById(R.id.et_phone)).setText("13912345678");
        tap(second.findViewById(R.id.bt_next));

        VerifyTelActivity verify = open(VerifyTelActivity.class, next(second, VerifyTelActivity.class));
        // The phone entered on the previous screen is shown with its middle four digits starred.
        assertTrue(text(verify, R.id.tv_tip).contains("139****5678"));
        // Opened from the card flow, this screen sends its code request to a different path from
        // the one it uses in the find flow.
        server.reply("/app/money/getCardCode.do", "{\"errCode\":0,\"msg\":\"验证码已发送\"}");
        tap(verify.findViewById(R.id.tv_identifying_code));
        awaitCall("/app/money/getCardCode.do");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.findViewById(R.id.tv_identifying_code).isClickable());
        // resetCodeButton is called before the code is typed, as in the find flow.
        verify.resetCodeButton();

        server.reply("/app/money/saveCardInfo.do", "{\"errCode\":0,\"msg\":\"绑定成功\"}");
        ((EditText) verify.findViewById(R.id.et_code)).setText("4321");
        tap(verify.findViewById(R.id.bt_next));
        awaitCall("/app/money/saveCardInfo.do");
        // One request carries the whole card: the first screen's name and number, the second
        // screen's phone and bank name, and the code.
        JSONObject sent = info("/app/money/saveCardInfo.do");
        assertEquals("张三", sent.getString("name"));
        assertEquals("6222000011111234", sent.getString("cardNo"));
        assertEquals("13912345678", sent.getString("telephone"));
        assertEquals("招商银行", sent.getString("bankname"));
        assertEquals("4321", sent.getString("cardCode"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInputChecksAndRefusalsShowTheirMessages() throws Exception {
        login("u7");
        AddCardFirstActivity first = open(AddCardFirstActivity.class, null);
        tap(first.findViewById(R.id.bt_next));
        // The name is checked before the number, so each missing field gets its own toast, in that
        // order.
        assertEquals("请填写持卡人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.et_name)).setText("张三");
        tap(first.findViewById(R.id.bt_next));
        assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());

        // no card-type reply (404): the network error; then the phone checks
        AddCardSecondActivity second = open(AddCardSecondActivity.class, null);
        awaitCall("/app/money/getTypeByBankCard.do");
        assertEquals(second.getString(R.string.network_request_error), ShadowToast.getTextOfLatestToast());
        tap(second.findViewById(R.id.bt_next));
        assertEquals("请填写银行预留的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.et_phone)).setText("12345");
        tap(second.findViewById(R.id.bt_next));
        // A phone that is filled in but not in a valid format gets a second message, and nothing
        // opens.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());

        CashActivity cash = open(CashActivity.class, null);
        // Tapping the card row also goes to the card list, and a hand-built result supplies the
        // card.
        tap(cash.findViewById(R.id.ll_hascard));
        shadowOf(cash).receiveResult(next(cash, MyCardActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("cardBean", cardBean()));
        tap(cash.findViewById(R.id.bt_next));
        // A card but no amount stops at the amount toast.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        server.reply("/app/money/updateMoneyOut.do", "{\"errCode\":5,\"msg\":\"支付密码错误\"}");
        // The password screen reads money and cardBean from an extra named bundle, so the test
        // builds that bundle by hand.
        Bundle bundle = new Bundle();
        bundle.putString("money", "10");
        bundle.putSerializable("cardBean", cardBean());
        InputPWDActivity password = open(InputPWDActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InputPWDActivity.class).putExtra("bundle", bundle));
        ((EditText) password.findViewById(R.id.password_text)).setText("654321");
        awaitCall("/app/money/updateMoneyOut.do");
        // A refused cash-out shows the server's msg and opens no success screen.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    @Test
    public void rechargeHasNoCardToPayWithSoNextOpensNothing() {
        login("u7");
        RechargeActivity recharge = open(RechargeActivity.class, null);
        // With no card, only the no-card block is shown.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.ll_nocard).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.ll_hascard).getVisibility());
        tap(recharge.findViewById(R.id.bt_next));
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // The result screen opens on its own and shows its fixed title.
        assertEquals("充值详情", text(open(RechargeSuccessActivity.class, null), R.id.tv_title));
    }

    /**
     * One card for the input-check test, with its bank name, type and number set directly on the
     * fields.
     */
    private static CardBean cardBean() {
        CardBean card = new CardBean();
        card.bankname = "建设银行";
        card.banktype = "信用卡";
        card.cardNo = "4367000022225678";
        return card;
    }
}
