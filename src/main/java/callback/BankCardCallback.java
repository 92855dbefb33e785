package callback;

import com.easemob.redpacketsdk.bean.BankInfo;
import java.util.ArrayList;

/**
 * The user's bank card list, or why it could not be loaded.
 */
public interface BankCardCallback {

    void onBanksLoaded(ArrayList<BankInfo> bankInfos);

    void onCardListError(String code, String message);
}
