package com.hyphenate.chat;

import static org.junit.Assert.assertEquals;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules of the in-process chat that the news list and the unread badge rest on. */
public class ChatReplacementTest implements EMCallBack, EMMessageListener {

    private final EMChatManager chat = EMClient.getInstance().chatManager();
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void login() {
        EMClient.getInstance().logout(false, null); // a fresh user, no conversations
        EMClient.getInstance().login("me", "pwd", this);
        chat.addMessageListener(this);
    }

    private void receive(String from, long time, EMMessageBody body) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setMsgTime(time);
        message.addBody(body);
        chat.deliverMessages(Collections.singletonList(message));
    }

    private void send(String to) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(to);
        message.addBody(new EMTextMessageBody("hi"));
        chat.sendMessage(message);
    }

    /** Peers as the conversation list orders them: read under the map's lock, newest last message first. */
    private List<String> peersNewestFirst() {
        List<EMConversation> list;
        synchronized (chat.getAllConversations()) {
            list = new ArrayList<EMConversation>(chat.getAllConversations().values());
        }
        Collections.sort(list, (x, y) -> Long.compare(y.getLastMessage().getMsgTime(), x.getLastMessage().getMsgTime()));
        List<String> peers = new ArrayList<String>();
        for (EMConversation conversation : list) peers.add(conversation.getUserName());
        return peers;
    }

    @Test
    public void conversationsSortNewestFirstByTheirLastMessage() {
        receive("a", 100, new EMTextMessageBody("1"));
        receive("b", 300, new EMTextMessageBody("2"));
        receive("c", 200, new EMTextMessageBody("3"));
        receive("c", 50, new EMTextMessageBody("late")); // an older message is not the last one
        assertEquals(Arrays.asList("b", "c", "a"), peersNewestFirst());
        send("a"); // a reply moves its conversation to the top
        assertEquals(Arrays.asList("a", "b", "c"), peersNewestFirst());
    }

    @Test
    public void receivingRaisesUnreadAndReadingClearsIt() {
        receive("a", 1, new EMTextMessageBody("1"));
        receive("a", 2, new EMTextMessageBody("2"));
        receive("b", 3, new EMTextMessageBody("3"));
        receive("b", 4, new EMCmdMessageBody("refresh_group_money_action")); // a command, not chat
        send("a");
        assertEquals(Arrays.asList("msg", "msg", "msg", "cmd"), heard);
        assertEquals(2, chat.getAllConversations().get("a").getUnreadMsgCount());
        assertEquals(3, chat.getUnreadMsgsCount());
        chat.getAllConversations().get("a").markAllMessagesAsRead();
        assertEquals(1, chat.getUnreadMsgsCount());
    }

    public void onMessageReceived(List<EMMessage> messages) { heard.add("msg"); }
    public void onCmdMessageReceived(List<EMMessage> messages) { heard.add("cmd"); }
    public void onMessageReadAckReceived(List<EMMessage> messages) {}
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {}
    public void onMessageChanged(EMMessage message, Object change) {}
    public void onSuccess() {}
    public void onError(int code, String error) {}
    public void onProgress(int progress, String status) {}
}
