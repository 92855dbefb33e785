/*
 * Stand-in for the chat SDK's message (com.hyphenate.chat.EMMessage): sender, receiver, time,
 * body, string attributes and the send status, for the in-process chat of EMChatManager.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        CREATE, SUCCESS, FAIL
    }

    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private final long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private volatile Status status = Status.CREATE;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private EMCallBack statusCallback;

    private EMMessage(Direct direct) {
        this.direct = direct;
    }

    /** An outgoing message from the logged-in user; set its receiver with setReceipt. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** An incoming message to the logged-in user; set its sender with setFrom. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** Sets the receiver: a user, or the group of a group chat. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        String value = attributes.get(name);
        if (value == null) {
            throw new HyphenateException("no attribute " + name);
        }
        return value;
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    /** Told by sendMessage whether the message went out. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
