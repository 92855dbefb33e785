package app.redpacket;

import android.content.Context;

import callback.ResultCallback;
import ui.callback.ConfirmListener;
import com.easemob.redpacketsdk.request.w_2;
import com.easemob.redpacketsdk.bean.BankInfo;

/**
 * When the user confirms, requests the real-name information from the red packet server. The
 * parsed BankInfo goes to the callback given at construction.
 */
public class RealNameInfoFetcher implements ConfirmListener {

    private Context context;
    private ResultCallback<BankInfo> callback;
    public RealNameInfoFetcher(Context ctx,ResultCallback<BankInfo> cb){
        context = ctx;
        callback = cb;
    }

    @Override
    public void onResult() {
        // A new helper is created for each confirmation, so repeated confirmations send repeated
        // requests.
        w_2 helper = new w_2(context);
        helper.a(callback);

        helper.b("https://rpv2.easemob.com/api/hongbao/realname/info");
    }
}
