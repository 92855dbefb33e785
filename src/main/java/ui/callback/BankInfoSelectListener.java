/*
 * Listener that is given the BankInfo passed to its onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

public interface BankInfoSelectListener {
    void onResult(BankInfo bankInfo);
}
