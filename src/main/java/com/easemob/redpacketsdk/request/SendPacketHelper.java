/*
 * Parses the reply to a red-packet send and reports the new packet's ID. A null or empty object, a
 * code other than "0000", a null data field or a JSON parse failure each end in onApiError. On
 * success, data.ID is passed to deliverResult.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * 发送红包接口,成功时返回红包ID
 */
public class SendPacketHelper extends ObjectResponseHelper<String> {
    public SendPacketHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject json) {

        if (null != json) {
            Logger.info("SendPacketHelper", json.toString());
        } else {
            onApiError("Response error msg: ", "response is null!");
            return;
        }

        try {
            if (json.length() > 0) {
                String code = json.getString("code");
                String msg = json.getString("message");
                // "0000" is the only success code. Any other code is forwarded with the server
                // message, and "-1" or "-2" can start the token refresh in onApiError.
                if (code.equals("0000")) {
                    if (!json.isNull("data")) {
                        String id = json.getJSONObject("data").getString("ID");
                        deliverResult(id);
                    } else {
                        onApiError("Response error msg: ", "data is null!");
                    }
                } else {
                    onApiError(code, msg);
                }
            } else {
                onApiError("", "data length is 0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onApiError("exception error :", "json parse error!");
        }
    }
}
