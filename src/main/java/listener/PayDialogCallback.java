package listener;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Told by the pay dialog: the payment was verified, or the user wants another way to pay.
 */
public interface PayDialogCallback {

    void onPayVerified(RedPacketInfo redPacketInfo);

    void onChangePayWay(RedPacketInfo redPacketInfo, PayInfo payInfo);
}
