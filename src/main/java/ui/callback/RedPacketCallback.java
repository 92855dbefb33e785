/*
 * Callback that receives one RedPacketInfo object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

public interface RedPacketCallback {
    void onResult(RedPacketInfo info);
}
