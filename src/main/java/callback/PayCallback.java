package callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import listener.PayDialogCallback;

/**
 * Steps of paying: a payment waits for the password or SMS code, is done, or failed.
 */
public interface PayCallback extends PayDialogCallback {

    void onPayPending(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onPaySuccess(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onPayError(int code, PayInfo payInfo);

    void onFailure(String code, String message);
}
