package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.a_2;

import java.util.HashMap;
import java.util.Map;

import callback.AlipayOrderListener;
import result.ResultCallback;

public class AlipayOrderPresenter implements AlipayOrderListener {

    private Context context;

    private ResultCallback<Map<String,String>> callback;

    public AlipayOrderPresenter(Context context, ResultCallback<Map<String,String>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void payAlipayOrder(String amount) {
        a_2 helper = new a_2(context);
        helper.a(callback);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Amount", amount);
        helper.b("https://rpv2.easemob.com/api/hongbao/payment/alipay/order", map);
    }
}
