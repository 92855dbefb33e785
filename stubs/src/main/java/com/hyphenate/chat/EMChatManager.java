/*
 * Stand-in for the chat SDK's chat manager (com.hyphenate.chat.EMChatManager): conversations and
 * messages held in memory. sendMessage stores an outgoing message; deliverMessages is the inbound
 * entry (where a chat server would push): it stores each message, raises its conversation's
 * unread count and calls the message listeners. Cmd messages are commands, not chat: they go to
 * onCmdMessageReceived and are not stored.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Keyed by peer (user or group id); callers lock the map itself while they walk it. */
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** The live map of conversations: synchronize on it to read it. */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** Loads the stored conversations; they are all in memory already. */
    public void loadAllConversations() {
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        synchronized (conversations) {
            return conversations.remove(username) != null;
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Stores an outgoing message; it fails when no user is logged in. */
    public void sendMessage(EMMessage message) {
        boolean loggedIn = EMClient.getInstance().getCurrentUser() != null;
        message.setStatus(loggedIn ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        conversationOf(message).addMessage(message, false);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (loggedIn) {
                callback.onSuccess();
            } else {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            }
        }
    }

    /** Receives incoming messages (made with EMMessage.createReceiveMessage). */
    public void deliverMessages(List<EMMessage> messages) {
        List<EMMessage> chat = new ArrayList<EMMessage>();
        List<EMMessage> cmd = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getBody() instanceof EMCmdMessageBody) {
                cmd.add(message);
            } else {
                conversationOf(message).addMessage(message, true);
                chat.add(message);
            }
        }
        for (EMMessageListener listener : messageListeners) {
            if (!chat.isEmpty()) {
                listener.onMessageReceived(chat);
            }
            if (!cmd.isEmpty()) {
                listener.onCmdMessageReceived(cmd);
            }
        }
    }

    void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    /** A one-to-one chat is kept under the other user; a group chat under the group (the "to"). */
    private EMConversation conversationOf(EMMessage message) {
        boolean group = message.getChatType() != EMMessage.ChatType.Chat;
        String peer = (group || message.direct() == EMMessage.Direct.SEND) ? message.getTo() : message.getFrom();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(peer);
            if (conversation == null) {
                conversation = new EMConversation(peer, EMConversation.typeOf(message.getChatType()));
                conversations.put(peer, conversation);
            }
            return conversation;
        }
    }
}
