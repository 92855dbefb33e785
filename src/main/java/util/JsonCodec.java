/*
 * Lazily created singleton building the JSON bodies of token requests from TokenData: a signed
 * body, or a chat-login body whose fields depend on authMethod.
 */
package util;

import com.easemob.redpacketsdk.bean.TokenData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON bodies of the token requests.
 */
public class JsonCodec {

    private static JsonCodec instance;

    public static synchronized JsonCodec getInstance() {
        if (instance == null) {
            instance = new JsonCodec();
        }
        return instance;
    }

    /** Body of a signed token request (partner, sign, user, timestamp). */
    public String toSignJson(TokenData data) {
        JSONObject json = new JSONObject();
        try {
            // On Android's org.json a null value removes the key, so missing token fields are
            // simply absent from the body.
            json.put("partner", data.authPartner);
            json.put("sign", data.authSign);
            json.put("user_id", data.appUserId);
            json.put("timestamp", data.timestamp);
            json.put("auto_register", data.autoRegister);
        } catch (JSONException e) {
            // A failed put is logged and the body built so far is still returned, so a caller may
            // get partial JSON.
            Logger.error("JsonCodec", e.getMessage());
        }
        return json.toString();
    }

    /** Body of a token request that the chat login vouches for. */
    public String toAuthJson(TokenData data) {
        JSONObject json = new JSONObject();
        try {
            // AUTH_METHOD_YTX sends app id, user name and timestamp; any other method, including
            // null, sends org, app and both user ids.
            if ("AUTH_METHOD_YTX".equals(data.authMethod)) {
                json.put("app_id", data.appId);
                json.put("user_name", data.userName);
                json.put("timestamp", data.timestamp);
            } else {
                json.put("org_name", data.orgName);
                json.put("app_name", data.appName);
                json.put("im_user_id", data.imUserId);
                json.put("app_user_id", data.appUserId);
            }
            json.put("im_token", data.imToken);
        } catch (JSONException e) {
            Logger.error("JsonCodec", e.getMessage());
        }
        return json.toString();
    }
}
