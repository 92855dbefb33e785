/*
 * Turns an amount into an order request. Each payAlipayOrder call builds a fresh helper, hands it
 * the callback given at construction and sends a one-entry map to a fixed endpoint.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.AliPayInfoHelper;

import java.util.HashMap;
import java.util.Map;

import callback.AlipayOrderListener;
import network.ResultCallback;

public class AlipayOrderPresenter implements AlipayOrderListener {

    private Context context;

    /**
     * The same instance is given to every helper this presenter creates.
     */
    private ResultCallback<Map<String,String>> callback;

    public AlipayOrderPresenter(Context context, ResultCallback<Map<String,String>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void payAlipayOrder(String amount) {
        AliPayInfoHelper helper = new AliPayInfoHelper(context);
        helper.setCallback(callback);
        HashMap<String, String> map = new HashMap<String, String>();
        // The amount string goes out unchanged under the key Amount; no format or range check
        // happens here.
        map.put("Amount", amount);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/alipay/order", map);
    }
}
