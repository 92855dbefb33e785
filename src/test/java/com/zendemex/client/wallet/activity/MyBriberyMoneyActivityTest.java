/*
 * Checks the red-packet screen: loading the user's packets, each packet's button by its isUse
 * value, the empty view, the rules page and a refused load. open() builds the screen, waits for
 * the list request and then measures and lays out the RecyclerView by hand, because a RecyclerView
 * creates its row views only during layout. row() then finds a row among those laid-out children
 * by its title text. The two buttons are checked by what happens after a tap: a broadcast is sent,
 * or the screen finishes.
 */
package com.zendemex.client.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My red packets (opened from my wallet): the list, its buttons and the rules page. */
public class MyBriberyMoneyActivityTest extends AppTestCase {

    private static final String LIST = "/app/redPacked/getMyRedPackeds.do";

    private MyBriberyMoneyActivity open() throws Exception {
        MyBriberyMoneyActivity activity = Robolectric.buildActivity(MyBriberyMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBriberyMoneyActivity.class)).setup().get();
        awaitCall(LIST);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.xRecyclerView);
        // 480 by 1600 pixels is enough to lay out all three rows used below, so row() can find
        // each one among the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return activity;
    }

    /** The row of a packet title, found among the list's children. */
    private static View row(MyBriberyMoneyActivity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.xRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleText = (TextView) list.getChildAt(i).findViewById(R.id.tv_textView01);
            if (titleText != null && title.contentEquals(titleText.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listsThePacketsWithTheirButtons() throws Exception {
        login("u7");
        server.reply(LIST, ok("\"list\":["
                + "{\"redPackedTitle\":\"购车红包\",\"redPackedMsg\":\"满十万可用\",\"isUse\":\"0\"},"
                + "{\"redPackedTitle\":\"现金红包\",\"redPackedMsg\":\"50元\",\"isUse\":\"1\"},"
                + "{\"redPackedTitle\":\"已提车\",\"redPackedMsg\":\"已用\",\"isUse\":\"2\"}]"));
        MyBriberyMoneyActivity activity = open();

        // The request sends the telephone number in the info JSON, not the login id "u7".
        assertEquals("13800138000", JSON.parseObject(server.last(LIST).form.get("info")).getString("telephone"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
        // isUse "0" shows the go-buy-a-car button, "1" the cash-now button, and "2" hides the
        // button and shows the car-collected label.
        TextView buy = (TextView) row(activity, "购车红包").findViewById(R.id.text_view_shape);
        assertEquals("去购车", buy.getText().toString());
        assertEquals("满十万可用", ((TextView) row(activity, "购车红包").findViewById(R.id.tv_textView02)).getText().toString());
        assertEquals("立即提现", ((TextView) row(activity, "现金红包").findViewById(R.id.text_view_shape)).getText().toString());
        assertEquals(View.GONE, row(activity, "已提车").findViewById(R.id.text_view_shape).getVisibility());
        assertEquals(View.VISIBLE, row(activity, "已提车").findViewById(R.id.tv_get_car).getVisibility());

        // "go buy a car" tells the main screen to show its buy-car tab
        tap(buy);
        assertEquals("com.zendemex.client.wallet.activity.MyBriberyMoneyActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // "cash now" goes back to the wallet
        tap(row(activity, "现金红包").findViewById(R.id.text_view_shape));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndTheRulesPageOpens() throws Exception {
        login("u7");
        server.reply(LIST, ok("\"list\":[]"));
        MyBriberyMoneyActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());

        tap(activity.findViewById(R.id.title_right));
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is an AgreementActivity whose "url" extra ends with the rules path.
        assertTrue(rules.getBundleExtra("bundle").getString("url").endsWith("/redPacked/redpacketrules.do"));
    }

    @Test
    public void aRefusedLoadShowsTheServersMessage() throws Exception {
        login("u7");
        // A reply with a nonzero errCode shows its msg as a toast.
        server.reply(LIST, "{\"errCode\":2,\"msg\":\"请重新登录\"}");
        open();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
