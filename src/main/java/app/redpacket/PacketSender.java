package app.redpacket;

import android.content.Context;
import android.text.TextUtils;

import network.ResultCallback;
import ui.callback.RedPacketCallback;
import com.easemob.redpacketsdk.request.SendPacketHelper;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import util.Logger;

import java.util.HashMap;

/**
 * Sends a red packet. It logs the packet info, then posts the amount, greeting, payment password,
 * sender details and bill reference. For a group chat it adds the group fields. The reply goes to
 * the callback given at construction.
 */
public class PacketSender implements RedPacketCallback {

    private Context context;
    private ResultCallback<String> callback;

    public PacketSender(Context ctx, ResultCallback<String> cb) {
        context = ctx;
        callback = cb;
    }

    @Override
    public void onResult(RedPacketInfo data) {
        Logger.info("SendPacketParams", data.toString());
        SendPacketHelper helper = new SendPacketHelper(context);
        helper.setCallback(callback);

        HashMap params = new HashMap<>();
        params.put("ID", data.redPacketId);
        params.put("Amount", data.redPacketAmount);
        params.put("Message", data.redPacketGreeting);
        params.put("PayPwd", data.payPwd);
        // A null or empty sender nickname becomes "[unknown]" and a missing avatar becomes "none",
        // so these keys always carry a value.
        params.put("Nickname", TextUtils.isEmpty(data.fromNickName) ? "[unknown]" : data.fromNickName);
        params.put("Avatar", TextUtils.isEmpty(data.fromAvatarUrl)?"none":data.fromAvatarUrl);
        // Bill Reference
        params.put("BillRef", data.tradeNo);

        // A chatType of 1 sends only the single recipient. Any other chatType also sends the group
        // id, count and type, and Recipient is still included.
        if (data.chatType == 1) {
            params.put("Recipient", data.toUserId);
        } else {
            params.put("GroupId",data.toGroupId);
            // The count is turned into text by concatenation, for example a totalCount of 5
            // becomes "5".
            params.put("Count",data.totalCount+"");
            params.put("Type",data.groupMoneyType);
            params.put("Recipient",data.toUserId);
        }

        helper.sendMap("https://rpv2.easemob.com/api/hongbao/send", params);
    }
}
