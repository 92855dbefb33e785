/*
 * Confirms a device change. onResult puts the entered code under Captcha and the sign value under
 * BillRef, then sends both to a fixed verify endpoint through a fresh helper that holds the stored
 * callback.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.VerifySmsHelper;

import java.util.HashMap;
import java.util.Map;

import ui.callback.TwoStringListener;
import network.ResultCallback;

public class ChangeDeviceVerifyPresenter implements TwoStringListener {

    private Context context;
    private ResultCallback<String> callback;

    public ChangeDeviceVerifyPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String sign) {
        VerifySmsHelper helper = new VerifySmsHelper(context);
        helper.setCallback(callback);
        Map<String,String> map = new HashMap<String, String>();
        map.put("Captcha", code);
        // The second argument, named sign, goes out as BillRef, so callers must pass the bill
        // reference in that position.
        map.put("BillRef",sign);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/change-device-verify", map);
    }
}
