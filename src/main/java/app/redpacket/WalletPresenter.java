package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.q_2;
import com.easemob.redpacketsdk.bean.PayInfo;

import ui.callback.DismissListener;
import result.ResultCallback;

public class WalletPresenter implements DismissListener {

    private Context context;

    private ResultCallback<PayInfo> callback;

    public WalletPresenter(Context context, ResultCallback<PayInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult() {
        q_2 helper = new q_2(context);
        helper.a(callback);
        helper.b("https://rpv2.easemob.com/api/hongbao/wallet");
    }
}
