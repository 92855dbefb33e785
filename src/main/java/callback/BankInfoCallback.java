package callback;

import com.easemob.redpacketsdk.bean.BankInfo;

/**
 * A bank card looked up or charged, or an SMS code sent for a card payment.
 */
public interface BankInfoCallback {

    void onBankInfo(BankInfo bankInfo);

    void onFailure3(String code, String message);
}
