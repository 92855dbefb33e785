/*
 * Robolectric test of SystemNoticeActivity paging. notices builds a stub reply of dated entries
 * and pull fires the refresh listener the screen registered. The test checks each request's
 * fields, the list size and which notice comes first.
 */
package com.zendemex.client.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.R;
import com.zendemex.client.main.MainTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** The system notices: the user's first page in time order, then older pages by phone number on a pull. */
public class SystemNoticeActivityTest extends MainTestCase {

    /**
     * Builds count entries numbered fromDay to fromDay+count-1, highest first, with each number
     * also used as the two-digit day in createTime. For example, notices(10, 10) lists notice 19
     * first and notice 10 last, yet the screen is expected to put notice 10 at row 0.
     */
    private static String notices(int count, int fromDay) {
        StringBuilder list = new StringBuilder();
        for (int i = count - 1; i >= 0; i--) { // newest first, as they may come
            // A comma is added only before an entry that is not the first.
            list.append(list.length() == 0 ? "" : ",").append("{\"content\":\"notice ").append(fromDay + i)
                    .append("\",\"createTime\":\"2024-01-").append(String.format("%02d", fromDay + i))
                    .append(" 10:00:00\"}");
        }
        return ok("\"list\":[" + list + "]");
    }

    /** The pull's listener as the screen registered it (a pull is a drag gesture). */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The field name must match the support library's private listener field, or
        // getDeclaredField throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so the test can check that the screen turns it off again.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void noticesShowInTimeOrderAndAPullAddsTheNextPage() throws Exception {
        login("u1");
        // Ten entries form a full page, which makes a later pull ask for another.
        server.reply("/app/common/getSystemNotification.do", notices(10, 10));
        SystemNoticeActivity screen = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        awaitCall("/app/common/getSystemNotification.do");
        JSONObject first = JSON.parseObject(server.last("/app/common/getSystemNotification.do").form.get("info"));
        assertEquals("u1", first.getString("uId"));
        assertEquals("0", first.getString("type"));
        assertEquals("1", first.getString("pageIndex"));
        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("notice 10", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());

        // a full page: the pull asks for page 2 by phone number
        server.reply("/app/common/getSystemNotification.do", notices(1, 1));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout);
        pull(refresh);
        // Waits until the latest request carries a telephone, meaning the page-2 request has been
        // sent, then awaits its reply.
        await(() -> server.last("/app/common/getSystemNotification.do").form.get("info").contains("telephone"));
        awaitCall("/app/common/getSystemNotification.do");
        JSONObject second = JSON.parseObject(server.last("/app/common/getSystemNotification.do").form.get("info"));
        // Page 2 is asked for by the user's telephone instead of the user id.
        assertEquals("13800138000", second.getString("telephone"));
        assertEquals("2", second.getString("pageIndex"));
        assertFalse(refresh.isRefreshing());
        // 10 + 1 = 11 rows, and the older notice 1 now sits at row 0.
        assertEquals(11, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("notice 1", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());

        // a short page was the last: a pull only ends itself
        int calls = server.calls().size();
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals(calls, server.calls().size());
    }
}
