/*
 * Turns the array of bank branches into BankInfo objects that hold a branch name and a branch
 * code, then delivers the whole list in array order. A null or empty array is reported with a "no
 * such branch in this city" message rather than delivered as an empty list.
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
 * 分行列表请求成功后返回的数据
 */

public class BankBranchHelper extends ArrayResponseHelper<ArrayList<BankInfo>> {

    public BankBranchHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleArray(JSONArray response) {
        if (response != null && response.length() > 0) {
            Logger.log("BankBranchHelper", response.toString());
            ArrayList<BankInfo> branchList = new ArrayList<>();
            try {
                int lengthX = response.length();
                if (lengthX > 0) {
                    for (int i = 0; i < lengthX; i++) {
                        BankInfo dataBean = new BankInfo();
                        JSONObject dataObj = response.getJSONObject(i);
                        // getString throws if sbname is absent. An entry whose sbname is empty is
                        // still added, with branchName and branchCode left unset, so the list
                        // length matches the array length. sbno is read only when sbname is
                        // non-empty.
                        if (!TextUtils.isEmpty(dataObj.getString("sbname"))) {
                            dataBean.branchName = dataObj.getString("sbname");
                            dataBean.branchCode = dataObj.getString("sbno");
                        }
                        branchList.add(dataBean);
                    }
                    deliverResult(branchList);
                } else {
                    onApiError("error", "该城市没有您查询的分行");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onApiError("exception error", "json parse error");
            }
        } else {
            onApiError("error", "该城市没有您查询的分行");
        }
    }
}
