/*
 * Handles the response to adding and binding a bank card, and on success delivers the BillRef
 * string from data. The checks run top-down: the response is non-null, non-empty, code equals
 * "0000", and data is present and non-empty. Each failed check gets its own onApiError message,
 * and exceptions end in the catch block with their text attached.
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
 * 添加并绑定银行卡请求处理 返回的Data为String
 */

public class BindCardHelper extends ObjectResponseHelper<String>{

    public BindCardHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("BindCardHelper", response.toString());
                if (response.length() > 0) {
                    // message is read before the code is compared, so even a successful response
                    // without a message key throws and is reported as a parse error.
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // An empty data object is reported as an error. BillRef is required; a
                            // missing one throws and is reported as a parse error.
                            if (data.length() > 0) {
                                String billRef = data.getString("BillRef");

                                deliverResult(billRef);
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
                    // The first argument is a fixed label, not a server code.
                    onApiError("Response error msg: ", "response length is zero");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiError("", "response parse error: " + e.getMessage());
        }
    }
}
