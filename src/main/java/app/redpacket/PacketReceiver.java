/*
 * Claims a received red packet by posting its id together with the receiver's nickname and avatar.
 * The reply goes to the callback given at construction.
 */
package app.redpacket;

import android.content.Context;
import android.text.TextUtils;

import network.ResultCallback;
import ui.callback.RedPacketInfoListener;
import com.easemob.redpacketsdk.request.SendPacketHelper;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.HashMap;

public class PacketReceiver implements RedPacketInfoListener {

    private Context context;
    private ResultCallback<String> callback;

    public PacketReceiver(Context ctx, ResultCallback<String> cb){
        context = ctx;
        callback = cb;
    }
    @Override
    public void onResult(RedPacketInfo data) {
        SendPacketHelper helper = new SendPacketHelper(context);
        helper.setCallback(callback);

        HashMap<String, String> params = new HashMap<>();
        params.put("ID", data.redPacketId);
        params.put("Nickname", data.toNickName);
        // TextUtils.isEmpty is true for both null and "", so a missing avatar is sent as "none".
        // The nickname is sent exactly as given.
        params.put("Avatar", TextUtils.isEmpty(data.toAvatarUrl) ? "none" : data.toAvatarUrl);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/receive", params);
    }
}
