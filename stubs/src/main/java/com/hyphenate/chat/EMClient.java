/*
 * Stand-in for the chat SDK's client (com.hyphenate.chat.EMClient): an in-process replacement
 * with no chat server. Login accepts any non-empty user name (there is no server to check the
 * password), remembers the user and tells the connection listeners; logout forgets the user and
 * the conversations held in memory. Callbacks run on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        // Another user's conversations are not shown to this one.
        if (!userName.equals(currentUser)) {
            chatManager.clear();
        }
        currentUser = userName;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(EMError.USER_NOT_LOGIN);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** The nick shown in push notices; there are none here, so this only tells if one could be set. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
