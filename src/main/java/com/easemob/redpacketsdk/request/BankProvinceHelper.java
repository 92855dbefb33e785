/*
 * Converts the array of provinces into BankInfo objects that carry a display province name and a
 * province number, then delivers them in array order. Each name gets a suffix: 市 for the four
 * listed municipalities and 省 for every other name. A null or empty array, or any malformed entry,
 * is reported through onApiError instead of delivering.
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
 * 省份列表请求成功后返回的数据
 */

public class BankProvinceHelper extends ArrayResponseHelper<ArrayList<BankInfo>> {

    public BankProvinceHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleArray(JSONArray response) {
        if (response != null && response.length() > 0) {
            Logger.log("BankProvince", response.toString());
            ArrayList<BankInfo> provinceList = new ArrayList<>();
            try {
                int lengthX = response.length();
                if (lengthX > 0) {
                    for (int i = 0; i < lengthX; i++) {
                        BankInfo dataBean = new BankInfo();
                        JSONObject dataObj = response.getJSONObject(i);
                        // getString throws when pname is absent, so the key must exist even when
                        // its value is empty. An empty value leaves province unset.
                        if (!TextUtils.isEmpty(dataObj.getString("pname"))) {
                            // 直辖市加 "市"，其余加 "省"
                            String provinceStr = dataObj.getString("pname");
                            // Matching is exact string equality. For example, "上海" becomes "上海市",
                            // while any name outside the four listed becomes name + "省".
                            if (provinceStr.equals("北京") || provinceStr.equals("天津") ||
                                    provinceStr.equals("上海") || provinceStr.equals("重庆")) {
                                dataBean.province = provinceStr + "市";
                            } else {
                                dataBean.province = provinceStr + "省";
                            }
                        }
                        if (!TextUtils.isEmpty(dataObj.getString("pno"))) {
                            // pno is stored unchanged. Entries lacking it are still added, so list
                            // positions match the array.
                            dataBean.provinceNo = dataObj.getString("pno");
                        }
                        provinceList.add(dataBean);
                    }
                    deliverResult(provinceList);
                } else {
                    onApiError("error", "province list length is zero");
                }
            } catch (JSONException e) {
                // Any parse failure drops the whole list.
                e.printStackTrace();
                onApiError("exception error", "json parse error ");
            }
        } else {
            onApiError("Response error msg: ", "response is null!");
        }
    }
}
