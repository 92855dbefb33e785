/*
 * Starts a card binding. onResult copies four fields of the given BankInfo into a parameter map
 * and sends it to a fixed bind-request endpoint, through a new helper that holds the stored
 * callback.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.BindCardHelper;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.HashMap;

import ui.callback.BankInfoCallback;
import network.ResultCallback;

public class BindCardPresenter implements BankInfoCallback {

    private Context context;
    private ResultCallback<String> callback;

    public BindCardPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * bankInfo must not be null, because its fields are read directly; null fields still go into
     * the HashMap as null values.
     */
    @Override
    public void onResult(BankInfo bankInfo) {
        BindCardHelper helper = new BindCardHelper(context);
        helper.setCallback(callback);
        // 绑卡请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CardNo", bankInfo.cardNo);
        params.put("IDCard", bankInfo.IDNo);
        params.put("Realname", bankInfo.realName);
        params.put("Telephone", bankInfo.phoneNo);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/bindcard-request", params);
    }
}
