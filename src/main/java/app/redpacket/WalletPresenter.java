/*
 * Loads wallet data. onResult makes a new WalletHelper from the stored context, attaches the
 * stored PayInfo callback and passes a fixed wallet endpoint with no parameters to sendGet.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.WalletHelper;
import com.easemob.redpacketsdk.bean.PayInfo;

import ui.callback.DismissListener;
import network.ResultCallback;

public class WalletPresenter implements DismissListener {

    private Context context;

    private ResultCallback<PayInfo> callback;

    public WalletPresenter(Context context, ResultCallback<PayInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult() {
        WalletHelper helper = new WalletHelper(context);
        helper.setCallback(callback);
        helper.sendGet("https://rpv2.easemob.com/api/hongbao/wallet");
    }
}
