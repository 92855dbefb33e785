package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.e_2;
import com.easemob.redpacketsdk.request.f_2;
import com.easemob.redpacketsdk.request.g_2;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

import api.PaymentApi;
import ui.callback.MultiStepListener;
import result.ResultCallback;

/**
 * Three overloads pick the lookup by argument count: none for provinces, a province for its
 * cities, and province, city and bank for branches. All three share one ArrayList<BankInfo>
 * callback.
 */
public class BankCardPresenter implements MultiStepListener {

    private Context context;

    private ResultCallback<ArrayList<BankInfo>> callback;

    public BankCardPresenter(Context context, ResultCallback<ArrayList<BankInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onResult() {
        g_2 helper = new g_2(context);
        helper.a(callback);
        helper.b(PaymentApi.getInstance().getProvinceUrl());
    }

    @Override
    public void onResult(String province) {
        f_2 helper = new f_2(context);
        helper.a(callback);
        helper.b(PaymentApi.getInstance().getCityUrl(province));
    }

    @Override
    public void onResult(String province, String city, String bank) {
        e_2 helper = new e_2(context);
        helper.a(callback);
        helper.b(PaymentApi.getInstance().getBranchUrl(province, city, bank));
    }
}
