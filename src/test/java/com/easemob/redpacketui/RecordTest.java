/*
 * Covers the packet records screen opened from the change home: a first page drawn as a summary
 * row followed by one row per packet; the next page loaded by scrolling to the end, first failing
 * and then retried; and a missing network, where no request is sent. Pages are requested by Offset
 * and a Length of 12. records() opens the screen the way the user does and builds it from the
 * intent the home started.
 */
package com.easemob.redpacketui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.easemob.redpacketui.ui.activity.RPRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest extends RedPacketTestCase {

    /** The records screen as Ann's change home opens it (我的红包记录). */
    private FragmentActivity records() throws Exception {
        FragmentActivity home = openChangeHome("1.00");
        tap(home.findViewById(R.id.tv_my_red_packet_records));
        Intent open = shadowOf(home).getNextStartedActivity();
        // Checks that the tap started the records activity before building it from that same
        // intent with its extras.
        assertEquals(RPRecordActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(RPRecordActivity.class, open).setup().get();
    }

    @Test
    public void firstPageShowsTheSummaryAndThePackets() throws Exception {
        server.reply("/api/hongbao/record/received", ok("{\"Count\":\"2\",\"Amount\":\"9.50\",\"Offset\":0,\"Length\":12,"
                + "\"List\":[{\"ID\":\"a\",\"Amount\":\"6.50\",\"Message\":\"Hi\",\"SenderNickname\":\"Bob\","
                + "\"Date\":\"2024-05-01 10:30:00\"},{\"ID\":\"b\",\"Amount\":\"3.00\",\"Message\":\"Yo\","
                + "\"SenderNickname\":\"Cat\",\"Date\":\"2024-05-02 11:00:00\"}]}"));
        FragmentActivity activity = records();
        awaitCall("/api/hongbao/record/received");
        assertEquals("0", server.last("/api/hongbao/record/received").form.get("Offset"));
        assertEquals("12", server.last("/api/hongbao/record/received").form.get("Length"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.record_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Three items: the summary row plus the two packets.
        assertEquals(3, list.getAdapter().getItemCount());
        // The summary row holds the user's nickname, Count and Amount. A packet row holds the
        // sender, message and amount, and the date cut to month-day and hour:minute.
        assertEquals("Ann  2  ￥9.50", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Bob  Hi  ￥6.50  05-01 10:30", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheLastRecord() throws Exception {
        StringBuilder page = new StringBuilder();
        // Twelve records fill the first page, while the Count of 13 says that one record is still
        // to come.
        for (int i = 0; i < 12; i++) {
            page.append(i == 0 ? "" : ",").append("{\"ID\":\"r").append(i).append("\",\"Amount\":\"1.00\",\"Message\":\"Hi\","
                    + "\"SenderNickname\":\"Bob\",\"Date\":\"2024-05-01 10:30:00\"}");
        }
        server.reply("/api/hongbao/record/received", ok("{\"Count\":\"13\",\"Amount\":\"13.00\",\"Offset\":0,"
                + "\"Length\":12,\"List\":[" + page + "]}"));
        FragmentActivity activity = records();
        awaitCall("/api/hongbao/record/received");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.record_list);
        list.measure(0, 0);
        // At 200 pixels high the twelve rows overflow, so scrolling can reach the end and start
        // the next page.
        list.layout(0, 0, 480, 200);
        server.reply("/api/hongbao/record/received", "{\"code\":\"1\",\"message\":\"忙\"}");
        list.scrollBy(0, 10000);
        // The second page starts at offset 12, the number of records already loaded.
        await(() -> "12".equals(server.last("/api/hongbao/record/received").form.get("Offset")));
        // After the failed page the count is back to 13, the summary plus twelve, so no loading
        // row is left behind.
        await(() -> list.getAdapter().getItemCount() == 13); // a failed page takes its loading row away
        server.reply("/api/hongbao/record/received", ok("{\"Count\":\"13\",\"Amount\":\"13.00\",\"Offset\":12,\"Length\":12,"
                + "\"List\":[{\"ID\":\"r12\",\"Amount\":\"2.00\",\"Message\":\"Last\",\"SenderNickname\":\"Cat\","
                + "\"Date\":\"2024-05-02 11:00:00\"}]}"));
        // Scrolling away and back to the end asks for offset 12 again, and success brings the
        // count to 14, the summary plus thirteen records.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000); // and the page is asked for again
        await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("12", server.last("/api/hongbao/record/received").form.get("Offset"));
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheNetworkErrorShows() throws Exception {
        FragmentActivity home = openChangeHome("1.00");
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(home.findViewById(R.id.tv_my_red_packet_records));
        FragmentActivity activity = Robolectric.buildActivity(RPRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The main looper is idled so the posted network check has shown its toast before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.target_layout).getVisibility()); // the error line in its place
        assertNull(server.last("/api/hongbao/record/received"));
    }
}
