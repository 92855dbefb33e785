/*
 * Updates stored card details. onResult copies the card id, province, city, branch name and branch
 * code from the WithdrawInfo into a map. It sends the map to a fixed update-card endpoint through
 * a SetPayPwdHelper that holds the stored callback.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.SetPayPwdHelper;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

import java.util.HashMap;

import ui.callback.WithdrawInfoListener;
import network.ResultCallback;

public class UpdateCardPresenter implements WithdrawInfoListener {

    private Context context;
    private ResultCallback<String> callback;

    public UpdateCardPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * All five values are read from the argument, which must be non-null; null fields go into the
     * map as null values.
     */
    @Override
    public void onResult(WithdrawInfo bankInfo) {
        SetPayPwdHelper helper = new SetPayPwdHelper(context);
        helper.setCallback(callback);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CardId", bankInfo.bankCardId);
        map.put("Province", bankInfo.province);
        map.put("City", bankInfo.city);
        map.put("BankBranchName", bankInfo.branchName);
        map.put("BankBranchCode", bankInfo.branchCode);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/update-card-info", map);
    }
}
