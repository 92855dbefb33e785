/*
 * Fetches the user's bound bank card and always delivers a WithdrawInfo on a successful code,
 * whether or not a card is bound. A non-empty data object fills the card fields and marks the card
 * bound. An empty data object is not an error: it delivers isBindCard 0. Completeness is judged
 * only by whether a branch code is present. A null response, empty response, failing code, missing
 * data or thrown exception goes to onApiError.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.Logger;

import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 获取绑定银行卡信息请求成功后返回的数据
 */

public class CardInfoHelper extends ObjectResponseHelper<WithdrawInfo> {

    public CardInfoHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("CardInfoHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // Created before the length check so that both the bound and the
                            // unbound branch deliver an object.
                            WithdrawInfo carInfo = new WithdrawInfo();
                            // A non-empty data object means a card is bound. All nine keys are
                            // then required; a missing one throws and is reported as a parse error.
                            if (data.length() > 0) {
                                carInfo.isBindCard = 1;// 1是已绑定银行卡

                                carInfo.bankCardId = data.getString("CardId");
                                carInfo.payPwd = data.getString("PayPwd");
                                carInfo.cardNo = data.getString("CardNo");
                                carInfo.bankNo = data.getString("BankNo");
                                carInfo.bankName = data.getString("BankName");
                                carInfo.province = data.getString("Province");
                                carInfo.city = data.getString("City");
                                carInfo.branchName = data.getString("BankBranchName");
                                carInfo.branchCode = data.getString("BankBranchCode");

                                // For example, BankBranchCode "" gives isCompleteCard false, while
                                // any non-empty code gives true. No other field affects this flag.
                                if (TextUtils.isEmpty(carInfo.branchCode)) {
                                    carInfo.isCompleteCard = false;// 该银行卡信息是不完善的
                                } else {
                                    carInfo.isCompleteCard = true;
                                }
                                deliverResult(carInfo);
                            } else {// 未绑定银行卡
                                // Only isBindCard is set on this path. The card fields stay at
                                // their defaults, and isCompleteCard is not assigned here.
                                carInfo.isBindCard = 0;// 0是未绑定银行卡
                                deliverResult(carInfo);
                            }
                        } else {
                            // A missing or JSON-null data key is still an error, unlike an empty
                            // data object.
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
            // Catching Exception reports unchecked failures too, with the exception text.
            e.printStackTrace();
            onApiError("", "response parse error: " + e.getMessage());
        }
    }
}
