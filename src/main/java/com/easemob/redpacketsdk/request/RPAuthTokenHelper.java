/*
 * Exchanges credentials for an auth token. On success it stores an expiry time in SettingsStore
 * and delivers the token string. The response must be non-null and non-empty, code must equal
 * "0000", and data must be present and non-empty. Failures report through onApiError, and only
 * JSONException is caught.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.SettingsStore;
import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 身份验证请求成功后返回的数据
 */

public class RPAuthTokenHelper extends ObjectResponseHelper<String> {

    public RPAuthTokenHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("RPAuthTokenHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.length() > 0) {
                                // token is read before the expiry is saved, so a response missing
                                // the token leaves the stored expiry unchanged.
                                String token = data.getString("token");
                                // expiresIn is multiplied by 1000, treating it as seconds. The
                                // stored value is 30 minutes earlier: for example, 7200 gives
                                // 7,200,000 ms, and 5,400,000 ms is stored.
                                long expiresTime = data.getLong("expiresIn") * 1000;
                                SettingsStore.getInstance().setTokenExpiryTime(expiresTime - 30 * 60 * 1000);

                                deliverResult(token);
                            } else {
                                onApiError(returnCode, "data length is zero");
                            }
                        } else {
                            onApiError(returnCode, "data is null");
                        }
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    onApiError("", "response length is zero");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onApiError("Response error msg: ", "json parse error!");
        }
    }
}
