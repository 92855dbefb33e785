/*
 * Handles the reply to a withdrawal request. When code equals "0000" it delivers an empty string,
 * and it reads nothing from data. A null or empty response, a failing code, or a thrown exception
 * is reported through onApiError.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.Logger;

import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 提现请求成功后返回的数据
 */

public class WithdrawHelper extends ObjectResponseHelper<String> {

    public WithdrawHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("WithdrawHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    // message is required even on success, because getString throws when it is
                    // absent.
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        // The empty string only signals success, since no payload is returned.
                        deliverResult("");
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    onApiError("", "response length is zero");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most sibling helpers, this omits e.getMessage(), so all parse failures look
            // the same.
            onApiError("", "response parse error");
        }
    }
}
