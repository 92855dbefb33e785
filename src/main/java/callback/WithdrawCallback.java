package callback;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

/**
 * What a withdrawal may go on with: the card and balance, or a code telling what is missing first (0: pay password, 1: bank card).
 */
public interface WithdrawCallback {

    void onWithdraw(WithdrawInfo withdrawInfo);

    void onCode(int code);

    void onFailure(String code, String message);
}
