/*
 * Reads the user's change balance and delivers a WithdrawInfo holding the balance, the
 * card-binding flag and the certification status and message. The code must equal "0000", and data
 * must be present and non-empty. Any failed check or thrown exception reports through onApiError
 * instead.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.Logger;

import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 零钱余额请求成功后返回的数据
 */

public class ChangeBalanceHelper extends ObjectResponseHelper<WithdrawInfo> {

    public ChangeBalanceHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("ChangeBalanceHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    // The object is only filled and delivered on the success path. Every other
                    // path discards it.
                    WithdrawInfo userInfo = new WithdrawInfo();
                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.length() > 0) {
                                // All four keys are required. If any is missing, getString or
                                // getInt throws and it is reported as a parse error.
                                userInfo.balance = data.getString("Balance");
                                userInfo.isBindCard = data.getInt("IsBindCard");
                                // getInt coerces numeric strings, such as "1" to 1. A non-numeric
                                // value throws and lands in the catch.
                                userInfo.certificationStatus = data.getInt("CertificationStatus");
                                userInfo.CertificationMessage = data.getString("CertificationMessage");

                                // Card detail fields and isCompleteCard are not touched here, so
                                // they keep their defaults.
                                deliverResult(userInfo);
                            } else {
                                onApiError(returnCode, "data length is zero");
                            }
                        } else {
                            onApiError(returnCode, "data is null");
                        }
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    // The first argument is empty, not a server code.
                    onApiError("", "response length is zero");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            // Unchecked failures are caught too, and the exception text is included in the error.
            e.printStackTrace();
            onApiError("", "response parse error: " + e.getMessage());
        }
    }
}
