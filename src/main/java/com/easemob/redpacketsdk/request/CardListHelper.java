/*
 * Turns a card list answer into BankInfo objects. A code of "0000" means success, and any other
 * code is passed on with the server's message. A missing code or a bad required field ends in the
 * json parse error.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import util.Logger;

/**
 * 用户银行卡列表: data is an array of cards (CardId, CardNo, BankName, BankNo, Telephone); an empty
 * array means no card is bound.
 */
public class CardListHelper extends ObjectResponseHelper<ArrayList<BankInfo>> {

    public CardListHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            Logger.log("CardListHelper", String.valueOf(response));
            String code = response.getString("code");
            if (!code.equals("0000")) {
                onApiError(code, response.optString("message"));
                return;
            }
            ArrayList<BankInfo> cards = new ArrayList<>();
            JSONArray data = response.optJSONArray("data");
            // A missing data array yields an empty list, the same answer as no card bound.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                BankInfo card = new BankInfo();
                // CardId and CardNo are required. One card without them throws, and then the whole
                // list fails, not just that card.
                card.bankCardId = item.getString("CardId");
                card.cardNo = item.getString("CardNo");
                card.bankName = item.optString("BankName");
                card.bankNo = item.optString("BankNo");
                card.phoneNo = item.optString("Telephone");
                // Keeps the last four digits, e.g. "6222021234567890" gives "7890". Numbers of
                // four or fewer characters are kept whole.
                card.cardSuffix = card.cardNo.length() > 4 ? card.cardNo.substring(card.cardNo.length() - 4) : card.cardNo;
                cards.add(card);
            }
            deliverResult(cards);
        } catch (JSONException e) {
            onApiError("exception error", "json parse error");
        }
    }
}
