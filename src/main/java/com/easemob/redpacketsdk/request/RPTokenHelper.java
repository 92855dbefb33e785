/*
 * Fetches a token and, unlike the other helpers, decides success by the shape of data rather than
 * by code. code is read only so that it can be passed along in errors, and message is never read.
 * A non-empty data object makes the helper store an expiry time in SettingsStore and deliver the
 * token.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.SettingsStore;
import util.Logger;

import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 返回的data为String时
 */

public class RPTokenHelper extends ObjectResponseHelper<String> {

    public RPTokenHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("RPTokenHelper", response.toString());
                // code is required: if it is absent, getString throws and the catch reports a
                // generic parse exception.
                String returnCode = response.getString("code");

                // Any response with a non-empty data object is treated as success, whatever its
                // code value.
                if (!response.isNull("data")) {
                    JSONObject data = response.getJSONObject("data");
                    if (data.length() > 0) {
                        // expiresIn is multiplied by 1000, treating it as seconds, and 30 minutes
                        // are subtracted. For example, 3600 becomes 3,600,000 ms, and 1,800,000 ms
                        // is stored.
                        long expiresTime = data.getLong("expiresIn") * 1000;
                        SettingsStore.getInstance().setTokenExpiryTime(expiresTime - 30 * 60 * 1000);

                        // The expiry is saved before the token is read, so a missing token still
                        // leaves the new expiry stored.
                        deliverResult(data.getString("token"));
                    } else {
                        onApiError(returnCode, "data length is 0");
                    }
                } else {
                    onApiError(returnCode, "data is null");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is dropped, so every parse failure produces the same message.
            onApiError("exception error", "parse exception!");
        }
    }
}
