/*
 * Handles the reply to setting a payment password. Code "0000" delivers an empty string, so
 * callers learn only that it succeeded. Other codes, a null or empty object and parse failures go
 * to onApiError.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONObject;

import util.Logger;

/**
 * 设置支付密码接口
 */
public class SetPayPwdHelper extends ObjectResponseHelper<String> {
    public SetPayPwdHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject json) {
        if (null != json) {
            Logger.error("setPayPwdHelper", json.toString());
        } else {
            onApiError("Response error msg: ", "response is null!");
            return;
        }

        try {
            if (json.length() > 0) {
                String code = json.getString("code");
                String msg = json.getString("message");
                if (code.equals("0000")) {
                    deliverResult("");
                } else {
                    onApiError(code, msg);
                }
            } else {
                onApiError("", "response length is zero");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiError("", "response parse error");
        }
    }
}
