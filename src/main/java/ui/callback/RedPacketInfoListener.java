/*
 * Listener that is handed one RedPacketInfo object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

public interface RedPacketInfoListener {
    void onResult(RedPacketInfo redPacketInfo);
}
