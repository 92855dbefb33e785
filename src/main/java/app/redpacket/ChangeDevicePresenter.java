/*
 * Begins a device change. onResult makes a SendSmsHelper from the stored context, sets the stored
 * callback on it and sends to a fixed change-device request endpoint.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.SendSmsHelper;

import java.util.HashMap;
import java.util.Map;

import ui.callback.ActionListener;
import network.ResultCallback;

public class ChangeDevicePresenter implements ActionListener{

    private Context context;
    private ResultCallback<HashMap<String, String>> callback;

    public ChangeDevicePresenter(Context context, ResultCallback<HashMap<String, String>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult() {
        SendSmsHelper sendSmsHelper = new SendSmsHelper(context);
        sendSmsHelper.setCallback(callback);
        // No parameters go with the change-device request.
        sendSmsHelper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/change-device-request", (Map) null);
    }
}
