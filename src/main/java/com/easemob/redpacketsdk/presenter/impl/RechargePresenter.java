/*
 * The recharge takes two asynchronous hops. The order request answers with the order string and
 * the bill reference, and pay runs the payment on a new thread. onPayResult then reads the status
 * on the main thread and tells the PayCallback whether the payment went through or failed.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.redpacket.AlipayOrderPresenter;
import callback.PayCallback;
import network.ResultCallback;

/**
 * Recharges the change through Alipay: the server makes the order, Alipay takes the payment off
 * the main thread; "9000" is paid, any other status is shown as the pay error it is.
 */
public class RechargePresenter {

    /**
     * Matches name={value} pairs; each value runs up to the first closing brace.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{([^}]*)\\}");

    private final Context context;
    private final PayCallback view;

    public RechargePresenter(Context context, PayCallback view) {
        this.context = context;
        this.view = view;
    }

    public void recharge(final String amount) {
        new AlipayOrderPresenter(context, new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> order) {
                pay(amount, order.get("order"), order.get("billRef"));
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).payAlipayOrder(amount);
    }

    private void pay(final String amount, final String order, final String billRef) {
        // The Handler is made on the calling thread but bound to the main looper, so the result is
        // posted to the main thread whichever thread pay is called from.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The pay call blocks until the payment ends, which is why it runs on a worker
                // thread. context must be an Activity, or the cast throws.
                final String result = new PayTask((Activity) context).pay(order, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(amount, billRef, result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(String amount, String billRef, String result) {
        String status = "";
        String memo = "";
        // Every pair is read; e.g. "resultStatus={6001};memo={cancelled};result={}" gives status
        // "6001" and memo "cancelled". If a name appears twice, the last value wins.
        Matcher m = FIELD.matcher(result);
        while (m.find()) {
            if (m.group(1).equals("resultStatus")) {
                status = m.group(2);
            } else if (m.group(1).equals("memo")) {
                memo = m.group(2);
            }
        }
        if (status.equals("9000")) {
            RedPacketInfo info = new RedPacketInfo();
            info.redPacketAmount = amount;
            info.tradeNo = billRef;
            view.onPayVerified(info);
        } else {
            PayInfo payInfo = new PayInfo();
            payInfo.billRef = billRef;
            // With no memo, the message falls back to the status, e.g. "resultStatus 6001".
            payInfo.jdMessage = memo.isEmpty() ? "resultStatus " + status : memo;
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                // A missing or non-numeric status is reported as code -1; e.g. status stays ""
                // when no resultStatus pair was found.
                code = -1;
            }
            view.onPayError(code, payInfo);
        }
    }
}
