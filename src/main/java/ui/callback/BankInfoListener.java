/*
 * Listener that is handed one BankInfo object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

public interface BankInfoListener {
    void onResult(BankInfo info);
}
