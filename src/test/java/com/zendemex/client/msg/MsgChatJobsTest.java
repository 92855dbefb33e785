/*
 * Exercises the messaging side of the client under Robolectric: the news tab, the friends page,
 * invitations, system notices, chatting and name cards. Responses are staged with server.reply
 * before a screen asks for them, awaitCall waits for the request, and info reads one key from the
 * JSON the request sent. Most tests begin with chatUser, which logs u1 into the app and the chat
 * client and delivers chats from u2 and the service account, then newsTab, which opens the main
 * screen on the news tab. Each tap's started intent is checked and often used to build the next
 * screen, so a flow is followed screen by screen.
 */
package com.zendemex.client.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.widget.UserCardChatRow;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.msg.activity.FriendListSelectActivity;
import com.zendemex.client.msg.activity.NewsFriendActivity;
import com.zendemex.client.msg.activity.SystemNoticeActivity;
import com.zendemex.client.msg.fragment.NewsFragment;
import com.zendemex.client.personinfo.activity.PersonInfoActivity;
import com.zendemex.client.personinfo.activity.PersonToPersonActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;

import location.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The news tab, friends and invitations, the friend picker's card, and chatting from the conversation list. */
public class MsgChatJobsTest extends AppTestCase {

    /**
     * Request paths that the tests stage replies for and whose last request they inspect.
     */
    private static final String SYS_NUM = "/app/common/getNoReadSystemNotificationNum.do";
    private static final String FRIENDS = "/app/friends/getClientFriendsList.do";
    private static final String DELETE = "/app/friends/deleteFriendsById.do";
    private static final String INVITES = "/app/friends/getFriendsOpeRecord.do";
    private static final String AGREE = "/app/friends/updateNewFriendsOpeRecord.do";
    private static final String NOTICES = "/app/common/getSystemNotification.do";
    /**
     * A person u3 with state 0 and a shop s9 with state 1; the friends page lists the shop first,
     * and the picker shows Zhang at row 1.
     */
    private static final String TWO_FRIENDS = ok("\"list\":[{\"uId\":\"u3\",\"name\":\"Zhang\",\"state\":0},"
            + "{\"uId\":\"s9\",\"name\":\"Auto shop\",\"state\":1,\"photo\":\"\",\"image\":\"\"}]");

    /**
     * Callback for the chat login; the tests do not check its outcome.
     */
    private static final EMCallBack IGNORE = new EMCallBack() {
        public void onSuccess() {}
        public void onError(int code, String error) {}
        public void onProgress(int progress, String status) {}
    };

    /** A message comes in, stamped on arrival a little after the one before. */
    private static void receive(String from, String text) throws InterruptedException {
        // The 2 ms pause keeps the arrival order of messages distinct, which the conversation
        // list's ordering relies on.
        Thread.sleep(2);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        // Each message lands in the conversation of its sender, which is how u2, u3 and kf1 come
        // to have conversations with u1.
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Null means the tap started nothing, which is how the tests prove a refused action.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Requests carry their parameters as JSON in a form field named info; this reads one key from
     * the latest request to the path.
     */
    private String info(String path, String key) {
        return JSON.parseObject(server.last(path).form.get("info")).getString(key);
    }

    /** Logs u1 in (app and chat), with a chat from u2 and one from the service account kf1. */
    private UserInfoBean chatUser() throws InterruptedException {
        UserInfoBean user = login("u1");
        // serviceId kf1 is the chat the online-service button opens, and kf1's chat is shown in
        // its own row rather than in the list.
        user.isnormal = "0";
        user.serviceId = "kf1";
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login("u1", "", IGNORE);
        receive("u2", "hello");
        receive("kf1", "how can I help");
        return user;
    }

    /** The main screen with the news tab tapped, as the user opens it. */
    private MainActivity newsTab() throws Exception {
        // Staged before the screen is built: num 2 and newFriendsNum 1 become the notice and
        // new-friend counts, and content shows as the latest notice.
        server.reply(SYS_NUM, ok("\"num\":2,\"newFriendsNum\":1,\"content\":\"Welcome aboard\","
                + "\"createTime\":\"2024-01-02 10:00:00\""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.radio_news));
        // Waiting for this request means the counts have been asked for before any test asserts on
        // them.
        awaitCall(SYS_NUM);
        return main;
    }

    /**
     * Position 0 of this list is a header, so chats start at position 1.
     */
    private static ListView conversations(Activity main) {
        return (ListView) main.findViewById(R.id.list);
    }

    @Test
    public void newsTabShowsConversationsCountsAndOpensNotices() throws Exception {
        chatUser();
        // u3's message arrives last, so its conversation is the newest.
        receive("u3", "later");
        MainActivity main = newsTab();
        // The count request names the user by uId.
        assertEquals("u1", info(SYS_NUM, "uId"));
        assertEquals("会话", text(main, R.id.text_seller_description)); // the pages: conversations, friends
        assertEquals("好友", text(main, R.id.text_common_problem));
        assertEquals(0xFF888888, ((TextView) main.findViewById(R.id.text_common_problem)).getCurrentTextColor()); // not selected
        ListView list = conversations(main);
        assertEquals(3, list.getAdapter().getCount()); // the header, then the newest chat first; the service chat has its own row
        assertEquals("u3", ((EMConversation) list.getAdapter().getItem(1)).getUserName());
        assertEquals("u2", ((EMConversation) list.getAdapter().getItem(2)).getUserName());
        assertEquals("1", text(main, R.id.tv_newfriend_count));
        assertEquals("2", text(main, R.id.unread_msg_number1));
        assertEquals("Welcome aboard", text(main, R.id.message1));
        assertEquals("how can I help", text(main, R.id.message2));
        assertEquals("1", text(main, R.id.unread_msg_number2));
        assertEquals("6", text(main, R.id.unread_news_number)); // tab badge: 2 notices, 3 unread chats, 1 friend

        tap(main.findViewById(R.id.rl_mm_notice));
        assertEquals(SystemNoticeActivity.class.getName(), next(main));
        // The date's day matches each notice's number, and the list is built from Notice 10 down
        // to Notice 1, so the server sends the latest date first.
        String page = "{\"content\":\"Notice %d\",\"createTime\":\"2024-01-%02d 10:00:00\",\"title\":\"t\"}";
        StringBuilder ten = new StringBuilder();
        for (int i = 10; i >= 1; i--) ten.append(i < 10 ? "," : "").append(String.format(page, i, i));
        server.reply(NOTICES, ok("\"list\":[" + ten + "]"));
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        awaitCall(NOTICES);
        // The first load asks for page 1.
        assertEquals("1", info(NOTICES, "pageIndex"));
        ListView rows = (ListView) notices.findViewById(R.id.list);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("Notice 1", text(rows.getAdapter().getView(0, null, rows), R.id.tv_chatcontent)); // oldest first
    }

    @Test
    public void friendsPageListsByLetterOpensAndDeletes() throws Exception {
        chatUser();
        // Both replies are staged before the main screen opens, since the friends page requests
        // its list as the tab loads.
        server.reply(FRIENDS, TWO_FRIENDS);
        server.reply(DELETE, ok(""));
        MainActivity main = newsTab();
        awaitCall(FRIENDS);
        assertEquals("u1", info(FRIENDS, "uId"));
        // Rows are grouped by first letter: the shop falls under A and comes before Zhang, and its
        // row carries the consultant label.
        ListView list = (ListView) main.findViewById(R.id.listView);
        View shop = list.getAdapter().getView(0, null, list);
        View person = list.getAdapter().getView(1, null, list);
        assertEquals("Auto shop", text(shop, R.id.tv_name));
        assertEquals("A", text(shop, R.id.catalog));
        assertEquals("销售顾问", text(shop, R.id.tv_sales_consultant));
        assertEquals("Zhang", text(person, R.id.tv_name));

        // A shop row opens the shop page with its sId; a person row opens the person page with its
        // uId.
        tap(shop.findViewById(R.id.layout_content));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonToShopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s9", open.getBundleExtra("bundle").getString("sId"));
        tap(person.findViewById(R.id.layout_content));
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonToPersonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u3", open.getBundleExtra("bundle").getString("uId"));

        // Deleting sends the friend's uId as deleteId and, after the reply, removes the row,
        // leaving one.
        tap(person.findViewById(R.id.tv_delete));
        awaitCall(DELETE);
        assertEquals("u3", info(DELETE, "deleteId"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * RecyclerView only creates child views during layout, so it is measured and laid out at 480
     * by 800 before a child is read; the position is a child index, which matches the adapter
     * position while nothing has scrolled.
     */
    private static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.getChildAt(position);
    }

    @Test
    public void newFriendInvitationIsOpenedAndAgreed() throws Exception {
        chatUser();
        MainActivity main = newsTab();
        // The invitation screen is built below from the very intent this tap started.
        tap(main.findViewById(R.id.rl_news_friend));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsFriendActivity.class.getName(), intent.getComponent().getClassName());
        // Li's record has isInvite 1 and friendsId 7 and is a received invitation; Wang's has
        // isInvite 0.
        server.reply(INVITES, ok("\"list\":[{\"uId\":\"u5\",\"name\":\"Li\",\"state\":0,\"isInvite\":1,"
                + "\"type\":0,\"friendsId\":7,\"content\":\"Hi, I am Li\"},"
                + "{\"uId\":\"u6\",\"name\":\"Wang\",\"state\":0,\"isInvite\":0,\"friendsId\":8}]"));
        server.reply(AGREE, ok(""));
        NewsFriendActivity invites = Robolectric.buildActivity(NewsFriendActivity.class, intent).setup().get();
        awaitCall(INVITES);
        // The invitation list is requested with the user's id under sId.
        assertEquals("u1", info(INVITES, "sId"));
        RecyclerView recycler = (RecyclerView) invites.findViewById(R.id.recyclerView_new_friend);
        View row = row(recycler, 0);
        assertEquals("Li", text(row, R.id.tv_name));
        assertEquals("Hi, I am Li", text(row, R.id.tv_content));

        // Opening a received invitation passes uId, friendsId as a string, and needAgree set to
        // true.
        tap(row.findViewById(R.id.layout_content));
        Intent open = shadowOf(invites).getNextStartedActivity();
        assertEquals(PersonToPersonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u5", open.getBundleExtra("bundle").getString("uId"));
        assertEquals("7", open.getBundleExtra("bundle").getString("friendsId"));
        assertTrue(open.getBundleExtra("bundle").getBoolean("needAgree"));

        // Agreeing sends friendsId 7 with state 1; after the reply the row shows the agreed status
        // and hides the agree button.
        tap(row.findViewById(R.id.tv_agree));
        awaitCall(AGREE);
        assertEquals("7", info(AGREE, "friendsId"));
        assertEquals("1", info(AGREE, "state"));
        // The row is read again because the adapter redraws it after the reply.
        row = row(recycler, 0);
        assertEquals("已同意", text(row, R.id.tv_state));
        assertEquals(View.GONE, row.findViewById(R.id.tv_agree).getVisibility());

        // The invitation the user sent, bound into that row, shows neither its status nor an agree button.
        recycler.getAdapter().bindViewHolder(recycler.getChildViewHolder(row), 1);
        assertEquals("Wang", text(row, R.id.tv_name));
        assertEquals(View.GONE, row.findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_agree).getVisibility());
    }

    @Test
    public void conversationOpensTheChatWhereATextIsSent() throws Exception {
        chatUser();
        MainActivity main = newsTab();
        ListView list = conversations(main);
        // Position 1 is the first chat under the header, u2 in this test.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u2", intent.getStringExtra("userId"));

        // Opening the chat lists the earlier message and marks the conversation read, as the
        // unread count of 0 shows.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        assertEquals("u2: hello", rowText(messages, 0));
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get("u2");
        assertEquals(0, conversation.getUnreadMsgCount());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("  hi there ");
        // The input is trimmed before sending and cleared after; the sent text becomes the
        // conversation's last message, addressed to u2.
        tap(chat.findViewById(R.id.btn_chat_send));
        assertEquals("我: hi there", rowText(messages, 1));
        assertEquals("", text(chat, R.id.et_chat_input));
        assertEquals("hi there", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals("u2", conversation.getLastMessage().getTo());
        receive("u2", "nice"); // an answer shows while the chat is open
        // The new message reaches the list through the main looper, so the looper is drained
        // before row 2 is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("u2: nice", rowText(messages, 2));
    }

    private static String rowText(ListView list, int position) {
        // Each chat row here is a TextView that shows the sender, a colon and the text.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * Opens a chat with userId directly, without the news tab and without delivering any messages
     * first.
     */
    private ChatActivity chatWith(String userId) {
        login("u1");
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login("u1", "", IGNORE);
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent(SoftApplication.getInstance(), ChatActivity.class).putExtra("userId", userId)).setup().get();
    }

    @Test
    public void pickedFriendIsSentAsACard() throws Exception {
        chatUser();
        MainActivity main = newsTab();
        ListView list = conversations(main);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The card button starts the friend picker for a result; the test builds the picker from
        // that intent and hands its result back to the chat by hand.
        tap(chat.findViewById(R.id.btn_chat_card));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FriendListSelectActivity.class.getName(), pick.getComponent().getClassName());
        server.reply(FRIENDS, TWO_FRIENDS);
        FriendListSelectActivity picker = Robolectric.buildActivity(FriendListSelectActivity.class, pick).setup().get();
        awaitCall(FRIENDS);
        ListView friends = (ListView) picker.findViewById(R.id.lv_car_brand);
        assertEquals("Zhang", text(friends.getAdapter().getView(1, null, friends), R.id.tv_name));
        friends.performItemClick(friends.getAdapter().getView(1, null, friends), 1, 1);
        assertTrue(picker.isFinishing());

        // Once the picker's result is received, the chat sends u2 a card message whose userId
        // attribute is the picked friend.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        EMMessage card = EMClient.getInstance().chatManager().getAllConversations().get("u2").getLastMessage();
        assertEquals("u2", card.getTo());
        assertEquals("u3", card.getStringAttribute("userId", null));
        assertEquals("[名片]", ((EMTextMessageBody) card.getBody()).getMessage());
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        // Row 1, because the received hello is row 0.
        View row = messages.getAdapter().getView(1, null, messages);
        assertTrue(row instanceof UserCardChatRow);
        assertEquals("Zhang", text(row, R.id.tv_name));
        assertEquals("个人名片", text(row, R.id.tv_chatcontent));
    }

    @Test
    public void newsEntriesNeedLoginAndNoOneChatsWithThemselves() throws Exception {
        UserInfoBean user = chatUser();
        // A message from u1 itself gives the user a conversation with their own id, and it is the
        // newest.
        receive("u1", "note to self");
        MainActivity main = newsTab();
        ListView list = conversations(main);
        assertEquals("u1", ((EMConversation) list.getAdapter().getItem(1)).getUserName()); // newest first
        assertEquals("u2", ((EMConversation) list.getAdapter().getItem(2)).getUserName());
        // Tapping it shows a toast and starts no screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        final View selfRow = list.getAdapter().getView(1, null, list);
        // No real long press happens: the NewsFragment's context-menu handler is called directly
        // with a menu item whose info points at position 1.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment) { // long-press "delete" on the row under the header
                fragment.onContextItemSelected(new RoboMenuItem(R.id.delete_conversation) {
                    public ContextMenu.ContextMenuInfo getMenuInfo() {
                        return new AdapterView.AdapterContextMenuInfo(selfRow, 1, 1);
                    }
                });
            }
        }
        // The deletion takes effect once the main looper runs; after that u1's conversation is
        // gone and u2 moves up to position 1.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("u1"));
        assertEquals("u2", ((EMConversation) list.getAdapter().getItem(1)).getUserName());

        // The service button opens a chat with serviceId and registers kf1 as a contact with a
        // fixed nickname.
        tap(main.findViewById(R.id.rl_online_customer_service));
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("kf1", service.getStringExtra("userId"));
        assertEquals("在线客服", ChatManager.getInstance().getContacts().get("kf1").getNickname());
        // When the user's own id is the service id, the same tap only shows a toast.
        user.serviceId = "u1";
        tap(main.findViewById(R.id.rl_online_customer_service));
        assertEquals("您自己就是客服，不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));

        // With the saved login flag false, both the new-friend and notice entries start the login
        // screen instead.
        AppPreferences.getInstance(SoftApplication.getInstance()).saveLogin(false);
        tap(main.findViewById(R.id.rl_news_friend));
        assertEquals(LoginActivity.class.getName(), next(main));
        tap(main.findViewById(R.id.rl_mm_notice));
        assertEquals(LoginActivity.class.getName(), next(main));
    }

    @Test
    public void friendRequestsShowTheServerMessageOrTheEmptyView() throws Exception {
        login("u1");
        // An error reply with errCode 3 makes the picker show the server's msg as a toast.
        server.reply(FRIENDS, "{\"errCode\":3,\"msg\":\"busy\"}");
        Robolectric.buildActivity(FriendListSelectActivity.class).setup();
        awaitCall(FRIENDS);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        // An empty list then shows the empty view and hides the list container.
        server.reply(FRIENDS, ok("\"list\":[]"));
        FriendListSelectActivity picker = Robolectric.buildActivity(FriendListSelectActivity.class).setup().get();
        // The path already has the first picker's request on record, so the test first waits for
        // the second request to arrive.
        await(() -> server.calls().size() == 2);
        awaitCall(FRIENDS);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.loading_empty).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.rl_car_brand).getVisibility());

        server.reply(INVITES, ok("\"list\":[{\"uId\":\"u5\",\"name\":\"Li\",\"state\":0,\"isInvite\":1,\"friendsId\":7}]"));
        // A failed agree shows the server's message and keeps the agree button visible.
        server.reply(AGREE, "{\"errCode\":5,\"msg\":\"already handled\"}");
        NewsFriendActivity invites = Robolectric.buildActivity(NewsFriendActivity.class).setup().get();
        awaitCall(INVITES);
        RecyclerView recycler = (RecyclerView) invites.findViewById(R.id.recyclerView_new_friend);
        tap(row(recycler, 0).findViewById(R.id.tv_agree));
        awaitCall(AGREE);
        assertEquals("already handled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(recycler, 0).findViewById(R.id.tv_agree).getVisibility());
    }

    /**
     * An incoming card from u2 with the attributes a card row reads: the body and namecard text,
     * userId, name and an empty header image.
     */
    private static void receiveCard(String userId, String name) {
        EMMessage card = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        card.setFrom("u2");
        card.addBody(new EMTextMessageBody("[名片]"));
        card.setAttribute("namecard", "[名片]");
        card.setAttribute("userId", userId);
        card.setAttribute("name", name);
        card.setAttribute("headerImageURL", "");
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(card));
    }

    @Test
    public void cardRowsTellShopsFromUsersAndOwnCardOpensOwnProfile() throws Exception {
        ChatActivity chat = chatWith("u2");
        // The card for S12 is drawn as a shop card and opens the shop page; the card for u1, the
        // logged-in user, opens the user's own profile page.
        receiveCard("S12", "Auto shop");
        receiveCard("u1", "Me");
        // Both cards reach the list through the main looper, so it is drained before the rows are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        View shop = messages.getAdapter().getView(0, null, messages);
        assertEquals("Auto shop", text(shop, R.id.tv_name));
        assertEquals("店铺名片", text(shop, R.id.tv_chatcontent));
        tap(shop);
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonToShopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("S12", open.getBundleExtra("bundle").getString("sId"));
        View own = messages.getAdapter().getView(1, null, messages);
        assertEquals("个人名片", text(own, R.id.tv_chatcontent));
        tap(own);
        assertEquals(PersonInfoActivity.class.getName(), next(chat));
    }

    @Test
    public void systemNoticesPageOnPullUntilAShortPage() throws Exception {
        // A full first page of ten lets a pull ask for more, and a page of one ends the paging.
        login("u1");
        String one = ok("\"list\":[{\"content\":\"n\",\"createTime\":\"2024-01-01 10:00:00\"}]");
        StringBuilder ten = new StringBuilder("\"list\":[");
        for (int i = 0; i < 10; i++) ten.append(i > 0 ? "," : "").append("{\"content\":\"n\",\"createTime\":\"2024-01-01 10:00:00\"}");
        server.reply(NOTICES, ok(ten + "]"));
        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        awaitCall(NOTICES);
        // The refresh listener is read from the layout's private mListener field, so the pull can
        // be triggered without a touch gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(
                notices.findViewById(R.id.swiperefreshlayout), "mListener");
        server.reply(NOTICES, one);
        pull.onRefresh();
        await(() -> server.calls().size() == 2);
        awaitCall(NOTICES);
        // The pull asks for page 2, sends a telephone field as well, and appends one row to the
        // first ten, 10 + 1 = 11.
        assertEquals("2", info(NOTICES, "pageIndex"));
        assertEquals("13800138000", info(NOTICES, "telephone"));
        assertEquals(11, ((ListView) notices.findViewById(R.id.list)).getAdapter().getCount());
        pull.onRefresh(); // the short page was the last one: nothing more is asked
        assertEquals(2, server.calls().size());
    }
}
