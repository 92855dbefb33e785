package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;

import app.redpacket.CardInfoPresenter;
import app.redpacket.RechargeRequester;
import network.ResultCallback;
import callback.BankInfoCallback;

/**
 * Two card steps: which bank a typed card number belongs to, and asking the server to send the
 * SMS code of a card payment (the payment's bill reference is kept in the PayInfo).
 */
public class SmsCodePresenter {

    private final Context context;
    private final BankInfoCallback view;

    public SmsCodePresenter(Context context, BankInfoCallback view) {
        this.context = context;
        this.view = view;
    }

    /** Looks up the bank of a card number. */
    public void sendSmsCode(String cardNo) {
        new CardInfoPresenter(context, new ResultCallback<BankInfo>() {
            @Override
            public void onSuccess(BankInfo info) {
                view.onBankInfo(info);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure3(code, message);
            }
        }).getCardInfo(cardNo);
    }

    /** Starts a card payment of the amount; the server sends the SMS code to the card's phone. */
    public void sendSmsCode(final PayInfo payInfo, String amount) {
        final BankInfo card = new BankInfo();
        card.bankCardId = payInfo.bankCardId;
        card.cardNo = payInfo.cardNo;
        card.IDNo = payInfo.IDNo;
        card.realName = payInfo.realName;
        card.phoneNo = payInfo.phoneNo;
        card.bankName = payInfo.bankName;
        card.cardSuffix = payInfo.cardSuffix;
        new RechargeRequester(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String billRef) {
                payInfo.billRef = billRef;
                card.billRef = billRef;
                view.onBankInfo(card);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure3(code, message);
            }
        }).onResult(card, amount);
    }
}
