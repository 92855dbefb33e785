/*
 * Looks up a bank card's bin details and delivers a BankInfo that holds the bank name and the
 * expected card-number length. The code must equal "0000", and data must be present and non-empty.
 * Any other outcome, including a thrown exception, is reported through onApiError.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.Logger;

import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 根据银行卡获取银行名称和卡号长度请求成功后返回的数据
 */

public class CardBinHelper extends ObjectResponseHelper<BankInfo> {

    public CardBinHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("CardBinHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject dataBean = response.getJSONObject("data");
                            if (dataBean.length() > 0) {
                                // Only bankName and cardNoLength are set, and every other BankInfo
                                // field keeps its default.
                                BankInfo bankInfo = new BankInfo();
                                bankInfo.bankName = dataBean.getString("BankName");
                                // CardNoLen is read as an int. Both keys are required; a missing
                                // one throws and is reported as a parse error.
                                bankInfo.cardNoLength = dataBean.getInt("CardNoLen");

                                deliverResult(bankInfo);
                            } else {
                                // This message says "0" where sibling checks say "zero"; keep it
                                // if anything matches on the text.
                                onApiError(returnCode, "data length is 0");
                            }
                        } else {
                            onApiError(returnCode, "data is null");
                        }
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    onApiError("Response error msg: ", "response length is zero");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            // Unchecked failures are caught as well, and the exception text goes into the error
            // message.
            e.printStackTrace();
            onApiError("", "response parse error: " + e.getMessage());
        }
    }
}
