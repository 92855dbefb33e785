/*
 * Callback that receives one BankInfo object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

public interface BankInfoCallback {
    void onResult(BankInfo info);
}
