package listener;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Pay type steps: a password or SMS payment is asked for, or the pay types were refreshed.
 */
public interface PayTypeCallback {

    void onPwdPayRequested(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void onPayTypeRefreshed(RedPacketInfo redPacketInfo, PayInfo payInfo);
}
