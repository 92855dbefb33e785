/*
 * sendPacket picks one of three paths from the packet's fields. With a pay view and no tradeNo, it
 * loads the wallet and stops at onPayPending. With no redPacketId, it fetches an id and then
 * sends; otherwise it sends at once. A fetched id is written into the info object in place, and
 * every failure goes to the EventCallback.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import app.redpacket.GenerateIdPresenter;
import app.redpacket.PacketSender;
import app.redpacket.WalletPresenter;
import callback.EventCallback;
import callback.PayCallback;
import network.ResultCallback;

/**
 * Sends a red packet. A packet screen (View) that has not paid yet is first handed the wallet, to
 * pay; a paid packet (its bill reference in tradeNo) gets an id from the server and goes out.
 */
public class SendPacketPresenter {

    /** A packet screen: it pays before the packet goes out. */
    public interface View extends EventCallback, PayCallback {
    }

    private final Context context;
    private final EventCallback view;
    /**
     * This is null when the presenter is built with a plain EventCallback, which turns the payment
     * step off. When built with a View, it is the same object as view.
     */
    private final PayCallback payView;

    public SendPacketPresenter(Context context, EventCallback view) {
        this.context = context;
        this.view = view;
        this.payView = null;
    }

    public SendPacketPresenter(Context context, View view) {
        this.context = context;
        this.view = view;
        this.payView = view;
    }

    public void sendPacket(final RedPacketInfo info) {
        // An unpaid packet is not sent in this call. A later call with tradeNo set passes on to
        // the id step.
        if (payView != null && TextUtils.isEmpty(info.tradeNo)) {
            new WalletPresenter(context, new ResultCallback<PayInfo>() {
                @Override
                public void onSuccess(PayInfo payInfo) {
                    payView.onPayPending(info, payInfo);
                }

                @Override
                public void onError(String code, String message) {
                    view.onFailure(code, message);
                }
            }).onResult();
        } else if (TextUtils.isEmpty(info.redPacketId)) {
            new GenerateIdPresenter(context, new ResultCallback<String>() {
                @Override
                public void onSuccess(String id) {
                    // The id is written into the caller's info before sending, so a retry after a
                    // failed send reuses it rather than asking for a new one.
                    info.redPacketId = id;
                    send(info);
                }

                @Override
                public void onError(String code, String message) {
                    view.onFailure(code, message);
                }
            }).generateId();
        } else {
            send(info);
        }
    }

    private void send(RedPacketInfo info) {
        new PacketSender(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String id) {
                view.onSuccess(id);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).onResult(info);
    }
}
