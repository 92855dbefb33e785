package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.i_2;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.HashMap;

import ui.callback.BankInfoSelectListener;
import result.ResultCallback;

public class BindCardVerifyPresenter implements BankInfoSelectListener {

    private Context context;
    private ResultCallback<String> callback;

    public BindCardVerifyPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(BankInfo bankInfo) {
        i_2 helper = new i_2(context);
        helper.a(callback);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CardNo", bankInfo.cardNo);
        params.put("IDCard", bankInfo.IDNo);
        params.put("Realname", bankInfo.realName);
        params.put("Telephone", bankInfo.phoneNo);
        params.put("BillRef", bankInfo.billRef);
        params.put("Captcha", bankInfo.smsCode);

        helper.b("https://rpv2.easemob.com/api/hongbao/payment/bindcard-verify", params);
    }
}
