/*
 * Keeps the logged-in chat user's profile and loads contact details for screens. getCurrentUser
 * builds the user lazily from the nick and avatar stored in ChatShareManager, refreshCurrentUser
 * overwrites both from the local contact table through UserInfoManager, and reset drops the
 * in-memory user and clears the shared cache so the next read rebuilds it. bindUserView fetches a
 * user from the server, shows it in a view and writes it into ChatManager's contact store. init
 * must run first, since it sets the context used by Picasso and creates the listener list.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chat.share.ChatShareManager;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.util.StringChecks;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当前聊天用户管理类
 */
public class CurrentUserManager {
    /**
     * Created by init and null until then, so notifyConnectionChanged called before init would
     * fail.
     */
    private List<ChatManager.ChatListener> listeners;
    private EaseUser currentUser;
    private Context context;
    private boolean initialized = false;
    /**
     * Set while a loadUsers lookup is in progress; cleared in both outcomes and by reset.
     */
    private boolean loading = false;

    public synchronized boolean init(Context context) {
        if (!initialized) {
            this.context = context;
            UserInfoManager.getInstance().init(context);
            listeners = new ArrayList<>();

            initialized = true;
        }

        return true;
    }

    public void notifyConnectionChanged(boolean connected) {
        for (ChatManager.ChatListener listener : listeners) {
            listener.onConnectionChanged(connected);
        }
    }

    /**给外部调的方法*/
    public void loadUsers(List<String> userIds, final EMValueCallBack<List<EaseUser>> callback) {
        // A call made while another is in progress returns at once and its callback is never
        // invoked.
        if (loading)
            return;

        loading = true;
        UserInfoManager.getInstance().getEaseUsers(userIds, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                onUsersLoaded((List) value);
            }

            public void onUsersLoaded(List<EaseUser> easeUsers) {
                loading = false;

                // When ChatManager is not ready the loaded users are dropped and the caller gets
                // neither success nor error.
                if (ChatManager.getInstance().isReady()) {
                    if (callback != null) {
                        callback.onSuccess(easeUsers);
                    }
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                loading = false;
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * Nulling currentUser makes the next getCurrentUser rebuild it from the stored nick and
     * avatar.
     */
    public synchronized void reset() {
        loading = false;

        currentUser = null;
        ChatShareManager.getInstance().clearCache();
    }

    /**懒加载当前用户，昵称为空时使用用户名*/
    public synchronized EaseUser getCurrentUser() {
        if (currentUser == null) {
            String userId = EMClient.getInstance().getCurrentUser();
            currentUser = new EaseUser(userId);

            String nick = getStoredNick();
            // Only a null stored nick falls back to the id: user id u1 with no saved nick shows as
            // u1, while an empty saved nick is kept as it is.
            currentUser.setNick((nick != null) ? nick : userId);
            currentUser.setAvatar(getStoredAvatar());
        }
        return currentUser;
    }

    /**
     * The view may be null or of any type: an ImageView gets the avatar when its URL is non-empty,
     * a TextView gets the nickname, and for any other view the contact is still saved.
     */
    public void bindUserView(final String userId, final View view) {
        UserInfoManager.getInstance().getUser(userId, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                bindUser((EaseUser) value);
            }

            public void bindUser(EaseUser user) {
                if (user != null) {
                    // Set before saving, so the contact passed to saveContact carries this initial
                    // letter.
                    EaseCommonUtils.setUserInitialLetter(user);

                    // Set avatar if it exists
                    if (view != null && (view instanceof ImageView)) {
                        if (!StringChecks.isEmpty(user.getAvatar())) {
                            Picasso.with(context).load(user.getAvatar()).into((ImageView) view);
                        }
                    }

                    if (view != null && (view instanceof TextView)) {
                        ((TextView) view).setText(user.getNickname());
                    }
                    // After saving this one contact, the current contact map is copied into a list
                    // and passed to saveContacts as a whole.
                    ChatManager.getInstance().saveContact(user);
                    Map<String, EaseUser> contacts = ChatManager.getInstance().getContacts();
                    List<EaseUser> easeUsers = new ArrayList<>();
                    for (EaseUser contact : contacts.values()) {
                        easeUsers.add(contact);
                    }
                    ChatManager.getInstance().saveContacts(easeUsers);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    /**
     * Reads the current user's row from the local contact table; if it is absent the error is
     * ignored and the stored nick and avatar stay as they were.
     */
    public void refreshCurrentUser() {
        UserInfoManager.getInstance().getLocalCurrentUser(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                applyUser((EaseUser) value);
            }

            public void applyUser(EaseUser user) {
                if (user != null) {
                    // Both values are written even when null, replacing whatever was stored.
                    updateNick(user.getNick());
                    updateAvatar(user.getAvatar());
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    /**本地存储昵称*/
    private void updateNick(String nick) {
        // Going through getCurrentUser creates the in-memory user first if needed, so the new
        // value is not lost.
        getCurrentUser().setNick(nick);
        ChatShareManager.getInstance().saveNick(nick);
    }

    /**本地存储头像地址*/
    private void updateAvatar(String avatar) {
        getCurrentUser().setAvatar(avatar);
        ChatShareManager.getInstance().saveAvatar(avatar);
    }

    private String getStoredNick() {
        return ChatShareManager.getInstance().getStoredNick();
    }

    private String getStoredAvatar() {
        return ChatShareManager.getInstance().getStoredAvatar();
    }

}
