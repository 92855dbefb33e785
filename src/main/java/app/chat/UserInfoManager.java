/*
 * Looks up chat users' nicknames and avatars, either from the local contact table via UserDao or
 * from the server. fetchUser picks the shop or the ordinary user endpoint from the id, then merges
 * the returned name and photo into ChatManager's contact entry or a new EaseUser; getUser only
 * relays its result. getEaseUsers and getLocalCurrentUser read the local table and call back
 * before returning. init must be called first, since each UserDao here is built from the stored
 * application context.
 */
package app.chat;

import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.db.UserDao;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.response.UserInfoResponse;
import com.zendemex.client.personinfo.response.ShopInfoResponse;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.parse.UserInfoParser;
import com.zendemex.client.personinfo.parser.ShopInfoParser;

/**
 * 聊天用户信息管理
 * 
 */
public class UserInfoManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static UserInfoManager instance = new UserInfoManager();
    private Context context;

    private UserInfoManager() {

    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the manager does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**获取本地联系人信息*/
    public void getEaseUsers(List<String> userIds, EMValueCallBack<List<EaseUser>> callback) {
        UserDao userDao = new UserDao(context);
        Map<String, EaseUser> contactUsers = userDao.getContactList();
        List<EaseUser> easeUsers = new ArrayList<>();
        if (!StringChecks.isListEmpty(userIds)) {
            for (String userId : userIds) {
                if (contactUsers.containsKey(userId)) {
                    EaseUser easeUser1 = contactUsers.get(userId);
                    easeUsers.add(easeUser1);
                }
            }
        }
        if (contactUsers != null && contactUsers.size() > 0) {
            callback.onSuccess(easeUsers);
        } else {
            callback.onError(0, "没找到这个联系人");
        }
    }

    public void getUser(String userId, final EMValueCallBack<EaseUser> callback) {
        fetchUser(userId, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                notifySuccess((EaseUser) value);
            }

            public void notifySuccess(EaseUser value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callback.onError(error, errorMsg);
            }
        });
    }

    /**获取在线用户信息*/
    public void fetchUser(final String userId, final EMValueCallBack<EaseUser> callback) {
        String uId = SoftApplication.instance.getUserInfo().uId;
        Map<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("uId", uId);
        params.put("type","1");
        RequestData requestData;
        // Any s in the id, in either case, selects the shop endpoint: S12 and 1s2 go to shop info,
        // 123 goes to user info.
        if (userId.toLowerCase().contains("s")) {
            requestData = RequestFactory.getInstance().buildRequest(params, new ShopInfoParser(), ServerInterfaceDefinition.OPT_GET_SHOP_INFO);
            SoftApplication.instance.executeRequest(requestData, new RequestTask.ResultCallback<ShopInfoResponse>() {
                @Override
                public void onResult(ShopInfoResponse result, String msg) {
                    if (result != null) {
                        // A non-null result with a non-zero code calls onError with the request's
                        // message.
                        if (result.code == 0) {//请求成功
                            String nick = result.shopInfoBean.name;
                            String avatar = result.shopInfoBean.photo;
                            if (callback != null) {
                                // An existing contact object is updated in place, so every holder
                                // of that object sees the new nick and avatar; otherwise a fresh
                                // EaseUser is returned without being added to the contacts.
                                EaseUser easeUser = ChatManager.getInstance().getContacts().get(userId);
                                if (easeUser != null) {
                                    easeUser.setNick(nick);
                                    easeUser.setAvatar(avatar);
                                } else {
                                    easeUser = new EaseUser(userId);
                                    easeUser.setNick(nick);
                                    easeUser.setAvatar(avatar);
                                }
                                callback.onSuccess(easeUser);
                            }
                        } else if (callback != null) {
                            callback.onError(0, msg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, msg);
                        }
                    }

                }
            });
        } else {//普通用户
            requestData = RequestFactory.getInstance().buildRequest(params, new UserInfoParser(), ServerInterfaceDefinition.OPT_GET_USER_INFO);
            SoftApplication.instance.executeRequest(requestData, new RequestTask.ResultCallback<UserInfoResponse>() {
                @Override
                public void onResult(UserInfoResponse result, String msg) {
                    // Same handling as the shop branch, reading name and photo from userInfoBean
                    // instead.
                    if (result != null) {
                        if (result.code == 0) {
                            String nick = result.userInfoBean.name;
                            String avatar = result.userInfoBean.photo;
                            if (callback != null) {
                                EaseUser easeUser = ChatManager.getInstance().getContacts().get(userId);
                                if (easeUser != null) {
                                    easeUser.setNick(nick);
                                    easeUser.setAvatar(avatar);
                                } else {
                                    easeUser = new EaseUser(userId);
                                    easeUser.setNick(nick);
                                    easeUser.setAvatar(avatar);
                                }
                                callback.onSuccess(easeUser);
                            }
                        } else if (callback != null) {
                            callback.onError(0, msg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(0, msg);
                        }
                    }

                }
            });
        }
    }

    /**获取本地当前用户信息*/
    public void getLocalCurrentUser(EMValueCallBack<EaseUser> callback) {
        // The lookup key is the chat client's current user name, matched against the contact
        // table's keys.
        String userName = EMClient.getInstance().getCurrentUser();
        UserDao userDao = new UserDao(context);
        Map<String, EaseUser> contactUsers = userDao.getContactList();
        if (contactUsers.containsKey(userName)) {
            callback.onSuccess(contactUsers.get(userName));
        } else {
            callback.onError(0, "没找到这个联系人");
        }
    }

}
