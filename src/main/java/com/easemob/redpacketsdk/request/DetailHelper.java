/*
 * Parses one packet answer. A "0000" code delivers the packet built by readPacket, and any other
 * code goes on with the server's message. A missing code, data object or required field becomes
 * the json parse error.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * 红包详情: data is one packet (ID, Amount, Message, Sender/Receiver Nickname and Avatar, Date,
 * Status, MyAmount, Type).
 */
public class DetailHelper extends ObjectResponseHelper<RedPacketInfo> {

    public DetailHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            Logger.log("DetailHelper", String.valueOf(response));
            String code = response.getString("code");
            if (code.equals("0000")) {
                deliverResult(readPacket(response.getJSONObject("data")));
            } else {
                onApiError(code, response.optString("message"));
            }
        } catch (JSONException e) {
            onApiError("exception error", "json parse error");
        }
    }

    /**
     * RecordHelper also uses this for each list item, so a field change here changes both answers.
     * ID and Amount are required and throw if absent; the text fields become "" when absent.
     */
    static RedPacketInfo readPacket(JSONObject item) throws JSONException {
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = item.getString("ID");
        info.redPacketAmount = item.getString("Amount");
        info.redPacketGreeting = item.optString("Message");
        info.fromNickName = item.optString("SenderNickname");
        info.fromAvatarUrl = item.optString("SenderAvatar");
        info.toNickName = item.optString("ReceiverNickname");
        info.toAvatarUrl = item.optString("ReceiverAvatar");
        info.date = item.optString("Date");
        // An absent or non-numeric Status reads as 0.
        info.status = item.optInt("Status");
        info.myAmount = item.optString("MyAmount");
        info.groupMoneyType = item.optString("Type");
        return info;
    }
}
