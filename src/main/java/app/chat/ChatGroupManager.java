/*
 * Holds one eagerly created instance that other chat classes reach through getInstance to ask for
 * group details by id. loadGroupInfo wraps the caller's typed callback in an untyped one, casts
 * the delivered value back to String, and hands it to requestGroupInfo, which assembles the
 * request parameters.
 */
package app.chat;

import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.zendemex.client.application.SoftApplication;

import java.util.HashMap;
import java.util.Map;

public class ChatGroupManager {
    private static ChatGroupManager instance = new ChatGroupManager();

    private ChatGroupManager() {
    }

    public static ChatGroupManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    /**
     * Errors pass through unchanged; a successful value is cast to String, so a value of any other
     * type would fail at the cast.
     */
    public void loadGroupInfo(String groupId, final EMValueCallBack<String> callback) {
        requestGroupInfo(groupId, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                notifySuccess((String) value);
            }

            public void notifySuccess(String value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callback.onError(error, errorMsg);
            }
        });
    }

    /**
     * Builds a parameter map keyed groupId and uId, the latter read from the logged-in user held
     * by SoftApplication, which must already be set.
     */
    public void requestGroupInfo(String groupId, EMValueCallBack<String> callback) {
        String uId = SoftApplication.instance.getUserInfo().uId;
        Map<String,Object> map=new HashMap<>();
        map.put("groupId",groupId);
        map.put("uId",uId);
    }
}
