/*
 * Looks up bank location data in three steps through overloads of onResult. With no arguments it
 * asks for provinces, with a province for that province's cities, and with province, city and bank
 * for branches. Each overload builds its own helper, shares the one stored callback and takes its
 * URL from the PaymentApi singleton.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.BankBranchHelper;
import com.easemob.redpacketsdk.request.BankCityHelper;
import com.easemob.redpacketsdk.request.BankProvinceHelper;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

import api.PaymentApi;
import ui.callback.MultiStepListener;
import network.ResultCallback;

public class BankCardPresenter implements MultiStepListener {

    private Context context;

    /**
     * All three steps share this one callback, so it gets province, city and branch results alike
     * and must tell them apart itself.
     */
    private ResultCallback<ArrayList<BankInfo>> callback;

    public BankCardPresenter(Context context, ResultCallback<ArrayList<BankInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onResult() {
        BankProvinceHelper helper = new BankProvinceHelper(context);
        helper.setCallback(callback);
        helper.sendGet(PaymentApi.getInstance().getProvinceUrl());
    }

    @Override
    public void onResult(String province) {
        BankCityHelper helper = new BankCityHelper(context);
        helper.setCallback(callback);
        helper.sendGet(PaymentApi.getInstance().getCityUrl(province));
    }

    @Override
    public void onResult(String province, String city, String bank) {
        BankBranchHelper helper = new BankBranchHelper(context);
        helper.setCallback(callback);
        helper.sendGet(PaymentApi.getInstance().getBranchUrl(province, city, bank));
    }
}
