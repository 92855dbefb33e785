package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.y_2;

import java.util.HashMap;
import java.util.Map;

import ui.callback.ActionListener;
import result.ResultCallback;

public class ChangeDevicePresenter implements ActionListener{

    private Context context;
    private ResultCallback<HashMap<String, String>> callback;

    public ChangeDevicePresenter(Context context, ResultCallback<HashMap<String, String>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult() {
        y_2 sendSmsHelper = new y_2(context);
        sendSmsHelper.a(callback);
        // The cast to Map fixes which b overload receives the null. No parameters go with the
        // change-device request.
        sendSmsHelper.b("https://rpv2.easemob.com/api/hongbao/payment/change-device-request", (Map) null);
    }
}
