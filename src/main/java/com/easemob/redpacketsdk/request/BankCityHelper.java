/*
 * Converts the array of cities into BankInfo objects that carry a display city name and a city
 * number, then delivers the list in array order. A null or empty array is reported as an error
 * instead of being delivered as an empty list. Any malformed entry fails the whole response.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.request.base.ArrayResponseHelper;

import util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 城市列表请求成功后返回的数据
 */

public class BankCityHelper extends ArrayResponseHelper<ArrayList<BankInfo>> {

    public BankCityHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleArray(JSONArray response) {
        if (response != null && response.length() > 0) {
            Logger.log("BankCity", response.toString());
            ArrayList<BankInfo> cityList = new ArrayList<>();
            try {
                int lengthX = response.length();
                if (lengthX > 0) {
                    for (int i = 0; i < lengthX; i++) {
                        BankInfo dataBean = new BankInfo();
                        JSONObject dataObj = response.getJSONObject(i);
                        // getString throws when cname is absent, so every entry needs the key even
                        // if its value is empty. An empty value leaves city unset.
                        if (!TextUtils.isEmpty(dataObj.getString("cname"))) {
                            // 城市
                            dataBean.city = dataObj.getString("cname") + "市";
                        }
                        if (!TextUtils.isEmpty(dataObj.getString("cno"))) {
                            // An entry missing either value is still added, so list positions line
                            // up with positions in the server array.
                            dataBean.cityNo = dataObj.getString("cno");
                        }
                        cityList.add(dataBean);
                    }
                    deliverResult(cityList);
                } else {
                    onApiError("error", "city list length is zero");
                }
            } catch (JSONException e) {
                // One bad entry discards the partly built list, and only the error is reported.
                e.printStackTrace();
                onApiError("exception error", "json parse error");
            }
        } else {
            onApiError("Response error msg: ", "response is null!");
        }
    }
}
