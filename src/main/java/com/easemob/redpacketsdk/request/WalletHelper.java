/*
 * Parses the wallet answer into a PayInfo. A "0000" code delivers it, and any other code goes on
 * with the server's message. A missing code, data object or Balance becomes the json parse error.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * 钱包信息: data holds the change Balance and, when a card is bound, Card (CardId, CardNo,
 * BankName, Telephone, Realname, IDCard). The payment starts as a change payment.
 */
public class WalletHelper extends ObjectResponseHelper<PayInfo> {

    public WalletHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            Logger.log("WalletHelper", String.valueOf(response));
            String code = response.getString("code");
            if (!code.equals("0000")) {
                onApiError(code, response.optString("message"));
                return;
            }
            JSONObject data = response.getJSONObject("data");
            PayInfo payInfo = new PayInfo();
            // payType 0 is the change payment, which PayVerifyPresenter checks with the pay
            // password. Change is always offered by this answer.
            payInfo.payType = 0;
            payInfo.isChangeSupported = true;
            payInfo.balance = data.getString("Balance");
            JSONObject card = data.optJSONObject("Card");
            // Without a Card object, the card fields keep their defaults. With one, CardId and
            // CardNo are required, and the other fields become "" when absent.
            if (card != null) {
                payInfo.bankCardId = card.getString("CardId");
                payInfo.cardNo = card.getString("CardNo");
                payInfo.bankName = card.optString("BankName");
                payInfo.phoneNo = card.optString("Telephone");
                payInfo.realName = card.optString("Realname");
                payInfo.IDNo = card.optString("IDCard");
                // Uses the same suffix rule as the card list: "6222021234567890" gives "7890", and
                // four or fewer characters stay whole.
                payInfo.cardSuffix = payInfo.cardNo.length() > 4
                        ? payInfo.cardNo.substring(payInfo.cardNo.length() - 4) : payInfo.cardNo;
            }
            deliverResult(payInfo);
        } catch (JSONException e) {
            onApiError("exception error", "json parse error");
        }
    }
}
