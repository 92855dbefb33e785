/*
 * Turns the SMS send reply into a map whose billRef and phoneNo keys hold data.BillRef and
 * data.TelSuffix. The data object is checked before the code. So a null data field reports the
 * server code and message even when the code is "0000", and an empty data object reports "data
 * length is 0" with the server code.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import java.util.HashMap;

import org.json.JSONObject;

import util.Logger;

/**
 * 发送短信接口
 */
public class SendSmsHelper extends ObjectResponseHelper<HashMap<String, String>> {
    public SendSmsHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject json) {
        if (null != json) {
            Logger.info("SendSmsHelper", json.toString());
        } else {
            onApiError("Response error msg: ", "response is null!");
            return;
        }

        try {
            String code = json.getString("code");
            String msg = json.getString("message");

            if (!json.isNull("data")) {
                JSONObject dataObj = json.getJSONObject("data");
                if (dataObj.length() > 0) {
                    if (code.equals("0000")) {
                        HashMap<String, String> result = new HashMap<>();
                        String billRef = dataObj.getString("BillRef");
                        String phoneNo = dataObj.getString("TelSuffix");
                        result.put("billRef", billRef);
                        result.put("phoneNo", phoneNo);
                        deliverResult(result);
                    } else {
                        onApiError(code, msg);
                    }
                } else {
                    onApiError(code, "data length is 0");
                }
            } else {
                onApiError(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiError("exception error", "exception error");
        }

    }
}
