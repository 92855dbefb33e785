/*
 * Exercises the points-mall screens against a stub server. These are the mall page with its
 * banner, categories and hot goods, its purchases tab with paging, the goods list of a category,
 * goods details with the exchange flow, and the address form for posted goods. Requests carry
 * their parameters as JSON in an "info" form field, which info() parses from the last call to a
 * path. Screens take their extras from a bundle nested under "bundle". row builds and binds a
 * RecyclerView row through the list's own adapter so it can be read without a layout pass.
 */
package com.zendemex.client.drarevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.drarevio.activity.GoodesDetailsActivity;
import com.zendemex.client.drarevio.activity.GoodesListActivity;
import com.zendemex.client.drarevio.activity.GoodesPurchaseDetailsActivity;
import com.zendemex.client.drarevio.activity.MainDrareVioActivity;
import com.zendemex.client.drarevio.activity.MyAddressActivity;
import com.zendemex.client.drarevio.bean.GoodesDetailsBean;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.task.activity.TaskActivity;



import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points mall: its page and purchases tab, the goods list, goods details and exchange, my address. */
public class MallJobsTest extends AppTestCase {

    /**
     * Request paths the stub server answers; each test queues a reply on a path before building
     * the screen that calls it.
     */
    static final String MALL = "/app/mall/getMallList.do";
    static final String TYPE_LIST = "/app/mall/getGoodsByMallType.do";
    static final String DETAILS = "/app/mall/getGoodsByGoodsId.do";
    static final String ORDER = "/app/mall/insertGoodsOrder.do";
    static final String PURCHASES = "/app/mall/getMallOrderList.do";

    @Before
    public void setUpCity() {
        // SoftApplication.city is static, so its number is set again before every test.
        SoftApplication.city.cityNo = "110100";
    }

    private JSONObject info(String path) {
        // Parses the JSON held in the "info" form field of the last request to path.
        return JSON.parseObject(server.last(path).form.get("info"));
    }

    /**
     * Looks the view up under the given root and returns its text, so the same helper works for
     * activity windows, dialogs and list rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Builds one goods object whose integral is the id's length times 100: "g1" gives 200, "g22"
     * 300, "g333" 400.
     */
    private static String goods(String id, String name) {
        return "{\"mallgoodsId\":\"" + id + "\",\"name\":\"" + name + "\",\"integral\":\"" + id.length() * 100
                + "\",\"content\":\"about " + name + "\"}";
    }

    /** A row of a list built on XRecyclerView, made and bound by its own adapter. */
    private static View row(RecyclerView list, int position) {
        // Creating and binding the holder directly yields the row at an adapter position.
        // Positions count the extra rows the list adds, such as the refresh header at 0.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Intent detailsIntent(String id, String exchange) {
        Bundle bundle = new Bundle();
        // The details screen reads mallgoodsId and exchange from a JSON string under "extras", and
        // only "show" leaves the exchange button visible.
        bundle.putString("extras", "{\"mallgoodsId\":\"" + id + "\",\"exchange\":\"" + exchange + "\"}");
        return new Intent(RuntimeEnvironment.getApplication(), GoodesDetailsActivity.class).putExtra("bundle", bundle);
    }

    /**
     * Puts a serializable bean under "key" in the nested bundle, the shape the address screen
     * reads.
     */
    private static Intent withKey(Class<?> screen, java.io.Serializable bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", bean);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
    }

    @Test
    public void mallPageShowsPointsCategoriesAndHotGoodsAndOpensThem() throws Exception {
        login("u1");
        // Two banner images give two dots in the dot row.
        server.reply("/app/common/selectAd.do", ok("\"list\":[{\"image\":\"a.png\"},{\"image\":\"b.png\"}]"));
        // A user with 120 points, two categories and four hot goods: the first three fill the
        // fixed slots and the fourth goes into the grid.
        server.reply(MALL, ok("\"integral\":\"120\",\"mallType\":[{\"malltypeId\":\"m1\",\"name\":\"Cards\"},"
                + "{\"malltypeId\":\"m2\",\"name\":\"Toys\"}],\"hotGoodsList\":[" + goods("g1", "Cup") + ","
                + goods("g22", "Pen") + "," + goods("g333", "Hat") + "," + goods("g4", "Map") + "]"));
        MainDrareVioActivity activity = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        awaitCall(MALL);

        // The mall request sends the user's id and page "1", and the ad request asks for type "1".
        assertEquals("u1", info(MALL).getString("uId"));
        assertEquals("1", info(MALL).getString("pageIndex"));
        assertEquals("1", info("/app/common/selectAd.do").getString("type"));
        assertEquals("120", text(activity, R.id.tv_points));
        // The second category, m2 "Toys", fills the second slot, which is why tapping that slot
        // opens the list for m2.
        assertEquals("Toys", text(activity, R.id.tv_textview02));
        assertEquals("Cup", text(activity, R.id.tv_name1));
        // Slot 2 shows Pen's integral, 300, from its three-character id.
        assertEquals("300", text(activity, R.id.tv_score2));
        assertEquals("Hat", text(activity, R.id.tv_name3));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_dots)).getChildCount());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.xrecyclerview);
        // refresh header, the page header, the one hot goods past the first three, the footer
        assertEquals(4, grid.getAdapter().getItemCount());
        // Row 2 is Map, the one hot goods after the first three.
        View rest = row(grid, 2);
        assertEquals("Map", text(rest, R.id.tv_name));

        tap(activity.findViewById(R.id.rl_relativeLayout02));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("m2", list.getBundleExtra("bundle").getString("malltypeId"));

        // The first slot opens details for g1 with exchange "show".
        tap(activity.findViewById(R.id.ll_1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodesDetailsActivity.class.getName(), details.getComponent().getClassName());
        JSONObject extras = JSON.parseObject(details.getBundleExtra("bundle").getString("extras"));
        assertEquals("g1", extras.getString("mallgoodsId"));
        assertEquals("show", extras.getString("exchange"));

        // A grid row opens details in the same way, here for g4.
        tap(rest.findViewById(R.id.ll_linearlayout));
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals("g4", JSON.parseObject(details.getBundleExtra("bundle").getString("extras")).getString("mallgoodsId"));

        // The points link opens the agreement screen at the server address followed by
        // "uintegral.html".
        tap(activity.findViewById(R.id.tv_point));
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(server.url() + "uintegral.html", rules.getBundleExtra("bundle").getString("url"));
    }

    @Test
    public void mallPageForAGuestAndItsShortEmptyAndFailedAnswers() throws Exception {
        // a guest with fewer than three hot goods: "-" points, no hot goods section
        server.reply(MALL, ok("\"mallType\":[{\"malltypeId\":\"m1\",\"name\":\"Cards\"}],\"hotGoodsList\":["
                + goods("g1", "Cup") + "]"));
        MainDrareVioActivity activity = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        awaitCall(MALL);
        // A guest sends an empty uId and sees "-" in place of a points total.
        assertEquals("", info(MALL).getString("uId"));
        assertEquals("-", text(activity, R.id.tv_points));
        // With fewer than three hot goods the hot-goods section is hidden and loading is over.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hot_goods).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        tap(activity.findViewById(R.id.rl_relativeLayout03)); // a slot with no category opens nothing
        assertNull(shadowOf(activity).getNextStartedActivity());

        // nothing at all: the empty view; a failure: its message
        server.reply(MALL, ok("\"mallType\":[],\"hotGoodsList\":[]"));
        Activity empty = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        // Polls because the empty view is only shown once the reply has been handled.
        await(() -> empty.findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.xrecyclerview).getVisibility());

        // A non-zero errCode toasts the reply's msg.
        server.reply(MALL, "{\"errCode\":1,\"msg\":\"mall closed\"}");
        Robolectric.buildActivity(MainDrareVioActivity.class).setup();
        await(() -> "mall closed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void purchasesTabListsPurchasesAndOpensTheirDetails() throws Exception {
        login("u1");
        // The empty mall reply only settles the first tab; purchases are requested only when their
        // tab is chosen.
        server.reply(MALL, ok("\"mallType\":[],\"hotGoodsList\":[]"));
        // One order whose num is empty, which the details screen later shows as "0".
        server.reply(PURCHASES, ok("\"mallorder\":[{\"mallgoodsId\":\"g1\",\"name\":\"Cup\",\"integral\":\"100\","
                + "\"createTime\":\"2024-05-01\",\"num\":\"\",\"content\":\"A cup\",\"instruction\":\"Wash\","
                + "\"fromTime\":\"2024-05-01\",\"toTime\":\"2024-06-01\",\"address\":\"Road 1\",\"username\":\"Li\","
                + "\"telephone\":\"13900000000\"}]"));
        MainDrareVioActivity activity = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        awaitCall(MALL);

        // Choosing the right tab requests purchases with the user's id and type "0".
        tap(activity.findViewById(R.id.rb_right));
        awaitCall(PURCHASES);
        assertEquals("u1", info(PURCHASES).getString("uId"));
        assertEquals("0", info(PURCHASES).getString("type"));
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        // The list has header and footer views, so the first order sits at the header count, and
        // the order count is the total less headers and footers.
        int first = list.getHeaderViewsCount();
        assertEquals(first + 1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Cup", text(row, R.id.tv_name));
        assertEquals("2024-05-01", text(row, R.id.tv_time));

        // Clicking the order starts its details screen, which is then built from that same intent.
        list.performItemClick(row, first, first);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodesPurchaseDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(GoodesPurchaseDetailsActivity.class, next).setup().get();
        assertEquals("100", text(details, R.id.tv_points));
        // The empty num in the reply is shown as inventory "0".
        assertEquals("0", text(details, R.id.tv_inventory));
        assertEquals("Wash", text(details, R.id.tv_instruction));
        assertEquals("2024-06-01", text(details, R.id.tv_validity_toTime));
        assertEquals("Road 1", text(details, R.id.tv_address));
        assertEquals("Li", text(details, R.id.tv_people));
        assertEquals("13900000000", text(details, R.id.tv_contact));
    }

    /**
     * Counts order rows only: the adapter's total less header and footer views.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void purchasesLoadMorePagesAndShowingTheTabAgainStartsOver() throws Exception {
        login("u1");
        server.reply(MALL, ok("\"mallType\":[],\"hotGoodsList\":[]"));
        StringBuilder page = new StringBuilder();
        // Ten orders, P0 to P9, joined with commas: a full first page.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"name\":\"P").append(i).append("\"}");
        }
        server.reply(PURCHASES, ok("\"mallorder\":[" + page + "]"));
        MainDrareVioActivity activity = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        tap(activity.findViewById(R.id.rb_right));
        awaitCall(PURCHASES);
        ListView list = (ListView) activity.findViewById(R.id.xlistview);
        assertEquals(10, rows(list));

        // a full page lets the footer load the next one, which is added below
        server.reply(PURCHASES, ok("\"mallorder\":[{\"name\":\"P10\"}]"));
        // The footer is the adapter's last view, and its first child is what a tap on "load more"
        // hits.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        tap(footer);
        // Polls until the single order from the next page is appended, giving 11 rows; that
        // request carries pageIndex "2".
        await(() -> rows(list) == 11);
        assertEquals("2", info(PURCHASES).getString("pageIndex"));

        // back from the mall tab, the purchases start over from the first page
        tap(activity.findViewById(R.id.rb_left));
        // The call count is taken between the two tab taps, so the wait below needs a purchases
        // request made after it and not the earlier one.
        int calls = server.calls().size();
        tap(activity.findViewById(R.id.rb_right));
        // Starting over replaces the list with the new page's single row and asks for page "1".
        await(() -> server.calls().size() > calls && rows(list) == 1);
        assertEquals("1", info(PURCHASES).getString("pageIndex"));
    }

    @Test
    public void noPurchasesTellGuestsAndUsersApart() throws Exception {
        server.reply(MALL, ok("\"mallType\":[],\"hotGoodsList\":[]"));
        server.reply(PURCHASES, ok("\"mallorder\":[]"));
        MainDrareVioActivity guest = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        tap(guest.findViewById(R.id.rb_right));
        // The empty layout shows for both; for a guest tv_empty_no is visible and tv_empty hidden,
        // and a logged-in user gets the reverse.
        await(() -> guest.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        assertEquals("", info(PURCHASES).getString("uId"));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_empty_no).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_empty).getVisibility());

        login("u1");
        MainDrareVioActivity user = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        tap(user.findViewById(R.id.rb_right));
        await(() -> user.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.tv_empty_no).getVisibility());
    }

    @Test
    public void goodsListShowsTheCategoryAndOpensGoods() throws Exception {
        // Two goods in the category, Cup and Pen.
        server.reply(TYPE_LIST, ok("\"goodsList\":[" + goods("g1", "Cup") + "," + goods("g22", "Pen") + "]"));
        Bundle bundle = new Bundle();
        bundle.putString("malltypeId", "m2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodesListActivity.class).putExtra("bundle", bundle);
        GoodesListActivity activity = Robolectric.buildActivity(GoodesListActivity.class, intent).setup().get();
        awaitCall(TYPE_LIST);

        assertEquals("m2", info(TYPE_LIST).getString("malltypeId"));
        assertEquals("1", info(TYPE_LIST).getString("pageIndex"));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.xrecyclerview);
        // Five rows for two goods: the list adds three of its own, leaving Pen at position 3.
        assertEquals(5, grid.getAdapter().getItemCount());
        View pen = row(grid, 3);
        assertEquals("Pen", text(pen, R.id.tv_name));
        assertEquals("300", text(pen, R.id.tv_score));
        tap(pen.findViewById(R.id.ll_linearlayout));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g22", JSON.parseObject(details.getBundleExtra("bundle").getString("extras")).getString("mallgoodsId"));

        // An empty goodsList shows the empty view and hides the grid.
        server.reply(TYPE_LIST, ok("\"goodsList\":[]"));
        Activity empty = Robolectric.buildActivity(GoodesListActivity.class, intent).setup().get();
        await(() -> empty.findViewById(R.id.loading_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.xrecyclerview).getVisibility());
    }

    /**
     * Details for g1 at 500 points with stock 7. goodsType decides the exchange path: "0" confirms
     * in a dialog, "1" opens the address form.
     */
    private void detailsReply(String goodsType) {
        server.reply(DETAILS, ok("\"mallgoodsId\":\"g1\",\"name\":\"Cup\",\"integral\":\"500\",\"num\":\"7\","
                + "\"content\":\"A cup\",\"instruction\":\"Wash\",\"goodsType\":\"" + goodsType + "\","
                + "\"fromTime\":\"2024-05-01 00:00:00\",\"toTime\":\"2024-06-01 00:00:00\""));
    }

    @Test
    public void goodsDetailsShowTheGoodsAndExchangeThemForPoints() throws Exception {
        login("u1");
        detailsReply("0");
        GoodesDetailsActivity activity = Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "show")).setup().get();
        awaitCall(DETAILS);
        assertEquals("u1", info(DETAILS).getString("uId"));
        assertEquals("g1", info(DETAILS).getString("mallgoodsId"));
        assertEquals("500", text(activity, R.id.tv_points));
        assertEquals("7", text(activity, R.id.tv_inventory));
        // Only the date part of toTime's "2024-06-01 00:00:00" is shown.
        assertEquals("2024-06-01", text(activity, R.id.tv_validity_toTime));

        server.reply(ORDER, ok(""));
        tap(activity.findViewById(R.id.btn_exchange_button));
        // The confirm dialog names the points and the goods, and its second button sends the order
        // with uId and mallgoodsId.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认用500积分，兑换Cup", text(dialog.getWindow().getDecorView(), R.id.dialog_content));
        tap(dialog.findViewById(R.id.dialog_button02));
        awaitCall(ORDER);
        assertEquals("u1", info(ORDER).getString("uId"));
        assertEquals("g1", info(ORDER).getString("mallgoodsId"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // On success the reply's msg is toasted and the details screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exchangeRulesLoginShortOfPointsAddressAndViewOnly() throws Exception {
        // a guest is sent to log in
        detailsReply("0");
        GoodesDetailsActivity guest = Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "show")).setup().get();
        awaitCall(DETAILS);
        // Without a login, the exchange button starts the login screen.
        tap(guest.findViewById(R.id.btn_exchange_button));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // short of points: a dialog that leads to the tasks
        login("u1");
        // An order refused for lack of points leads to a second dialog whose confirm button starts
        // the task screen.
        server.reply(ORDER, "{\"errCode\":1,\"msg\":\"积分不足\"}");
        GoodesDetailsActivity poor = Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "show")).setup().get();
        awaitCall(DETAILS);
        tap(poor.findViewById(R.id.btn_exchange_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button02));
        awaitCall(ORDER);
        // Polls because the second dialog appears only after the refused order comes back.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button02));
        assertEquals(TaskActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());

        // goods sent by post ask for an address
        detailsReply("1");
        GoodesDetailsActivity posted = Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "show")).setup().get();
        awaitCall(DETAILS);
        tap(posted.findViewById(R.id.btn_exchange_button));
        // Goods sent by post start the address screen on the exchange tap, passing the goods bean
        // under "key".
        Intent address = shadowOf(posted).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("g1", ((GoodesDetailsBean) address.getBundleExtra("bundle").getSerializable("key")).mallgoodsId);

        // details that failed to load exchange nothing
        server.reply(DETAILS, "{\"errCode\":1,\"msg\":\"gone\"}");
        GoodesDetailsActivity failed = Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "show")).setup().get();
        // The loading view going away shows the failed reply was handled.
        await(() -> failed.findViewById(R.id.loading).getVisibility() == View.GONE);
        // The latest dialog is kept so that the check after the tap can show that no new dialog
        // appeared and no screen was started.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(failed.findViewById(R.id.btn_exchange_button));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(failed).getNextStartedActivity());

        // without "show" the screen only shows
        Activity viewOnly = Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "hide")).setup().get();
        assertEquals(View.GONE, viewOnly.findViewById(R.id.btn_exchange_button).getVisibility());
    }

    @Test
    public void myAddressOrdersTheGoodsAndTheMallShowsPurchases() throws Exception {
        login("u1");
        server.reply(MALL, ok("\"mallType\":[],\"hotGoodsList\":[]"));
        server.reply(PURCHASES, ok("\"mallorder\":[]"));
        // The mall page is built first and kept so that it can react to an order placed from the
        // address screen.
        MainDrareVioActivity mall = Robolectric.buildActivity(MainDrareVioActivity.class).setup().get();
        Robolectric.buildActivity(GoodesDetailsActivity.class, detailsIntent("g1", "show")).setup();
        GoodesDetailsBean bean = new GoodesDetailsBean();
        bean.mallgoodsId = "g1";
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class, withKey(MyAddressActivity.class, bean)).setup().get();
        EditText phone = (EditText) activity.findViewById(R.id.et_contact);
        // The contact field is filled in with this number when the screen opens, before the user
        // types anything.
        assertEquals("13800138000", phone.getText().toString());

        server.reply(ORDER, ok(""));
        ((EditText) activity.findViewById(R.id.et_address)).setText("Road 1");
        ((EditText) activity.findViewById(R.id.et_people)).setText("Li");
        phone.setText("13900000000");
        tap(activity.findViewById(R.id.btn_confirm));
        awaitCall(ORDER);
        // The order sends the goods id with the address, the recipient under "name" and the phone
        // under "telephone".
        JSONObject sent = info(ORDER);
        assertEquals("g1", sent.getString("mallgoodsId"));
        assertEquals("Road 1", sent.getString("address"));
        assertEquals("Li", sent.getString("name"));
        assertEquals("13900000000", sent.getString("telephone"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // the mall page hears of it and turns to the purchases tab
        awaitCall(PURCHASES);
        // After the order the mall page requests purchases and has its right tab checked.
        assertTrue(((RadioButton) mall.findViewById(R.id.rb_right)).isChecked());
    }

    @Test
    public void myAddressChecksEachField() throws Exception {
        login("u1");
        MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class,
                withKey(MyAddressActivity.class, new GoodesDetailsBean())).setup().get();
        EditText address = (EditText) activity.findViewById(R.id.et_address);
        EditText people = (EditText) activity.findViewById(R.id.et_people);
        EditText phone = (EditText) activity.findViewById(R.id.et_contact);
        // Empty fields are reported in order: address, then recipient, then contact, each with its
        // own toast.
        tap(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.receiving_address_empty), ShadowToast.getTextOfLatestToast());
        address.setText("Road 1");
        tap(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.recipients_empty), ShadowToast.getTextOfLatestToast());
        people.setText("Li");
        // A phone made of a single space counts as empty.
        phone.setText(" ");
        tap(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.contact_way_empty), ShadowToast.getTextOfLatestToast());
        // No order request reaches the server while any field fails.
        assertNull(server.last(ORDER));
    }
}
