/*
 * Reports a payment type together with either BankInfo or PayInfo, through two onResult overloads.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;

public interface PayChannelListener {
    void onResult(BankInfo info, String payType);
    void onResult(PayInfo info, String payType);
}
