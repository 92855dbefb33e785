/*
 * Handles the response to a pay verification and delivers the BillRef string from data. The checks
 * run in order: the response is non-null and non-empty, code equals "0000", and data is present.
 * Any failed check goes to onApiError.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 请求成功后返回BillRef
 */

public class VerifyPayHelper extends ObjectResponseHelper<String> {

    public VerifyPayHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("VerifyPayHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        // An empty data object passes this check. getString then throws for the
                        // missing BillRef, and the catch reports a JSON parse error.
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            String billRef = data.getString("BillRef");

                            deliverResult(billRef);
                        } else {
                            onApiError(returnCode, "data is null");
                        }
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    // The first argument is empty rather than a server code.
                    onApiError("", "response length is 0");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onApiError("exception error :", "json parse error!");
        }
    }
}
