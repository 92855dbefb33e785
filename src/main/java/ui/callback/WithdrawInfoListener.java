/*
 * Listener that receives one WithdrawInfo object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

public interface WithdrawInfoListener {
    void onResult(WithdrawInfo info);
}
