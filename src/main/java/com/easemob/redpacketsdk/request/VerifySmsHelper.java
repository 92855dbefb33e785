/*
 * Handles the reply to an SMS code verification and delivers the fixed string "success" when code
 * equals "0000". There is no length or data check. A non-zero code is passed to onApiError with
 * the server message.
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
 * 请求成功后返回的数据
 */

public class VerifySmsHelper extends ObjectResponseHelper<String> {

    public VerifySmsHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("VerifySmsHelper", response.toString());
                // An empty response has no code key, so getString throws and the catch reports it,
                // instead of a length check doing so.
                String returnCode = response.getString("code");
                String returnMessage = response.getString("message");

                if (returnCode.equals("0000")) {
                    // No data is read, and the delivered value is always the literal "success".
                    deliverResult("success");
                } else {
                    onApiError(returnCode, returnMessage);
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both arguments are fixed text, so the cause of the exception is not passed on.
            onApiError("exception error", "exception error");
        }
    }
}
