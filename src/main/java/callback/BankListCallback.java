package callback;

import com.easemob.redpacketsdk.bean.BankInfo;
import java.util.List;

/**
 * The bank list and the user's cards.
 */
public interface BankListCallback {

    void onBankListLoaded(List<BankInfo> bankInfoList, List<BankInfo> userBankInfoList);

    void onFailure(String code, String message);
}
