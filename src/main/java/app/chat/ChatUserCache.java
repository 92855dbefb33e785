/*
 * Fetches per-user data through ChatGroupManager and stores it as a string in ChatShareManager's
 * cache keyed by user id, from which getCache reads it back. init sets up ChatGroupManager and the
 * listener list only once; later calls change nothing and still return true.
 */
package app.chat;

import android.content.Context;

import chat.share.ChatShareManager;
import com.hyphenate.EMValueCallBack;
import com.zendemex.client.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天用户缓存
 * 
 */
public class ChatUserCache {
    private List<ChatManager.ChatListener> listeners;

    private boolean initialized = false;
    private boolean syncing = false;

    public synchronized boolean init(Context context) {
        if (!initialized) {
            ChatGroupManager.getInstance().init(context);
            listeners = new ArrayList<>();
            initialized = true;
        }
        return true;
    }

    /**
     * The user id is passed as the group id; only a non-null result is written, and an error
     * leaves any earlier cached value in place.
     */
    public void loadUser(final String userId) {
        ChatGroupManager.getInstance().loadGroupInfo(userId, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                onValue((String) value);
            }

            public void onValue(String value) {
                if (value != null) {
                    saveCache(userId, value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    public void saveCache(String userId, String value) {
        ChatShareManager.getInstance().saveCache(userId, value);
    }

    public String getCache(String userId) {
        return ChatShareManager.getInstance().getCache(userId);
    }

}
