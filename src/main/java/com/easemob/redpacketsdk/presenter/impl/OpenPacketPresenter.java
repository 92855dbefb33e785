/*
 * Each open call starts its own receive request, and the answer goes straight to the
 * BasicCallback. Nothing is kept between calls except the context and the view.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

import app.redpacket.PacketReceiver;
import callback.BasicCallback;
import network.ResultCallback;

/**
 * Opens (receives) a red packet; the view gets the packet's id, or the server's code and message.
 */
public class OpenPacketPresenter {

    private final Context context;
    private final BasicCallback view;

    public OpenPacketPresenter(Context context, BasicCallback view) {
        this.context = context;
        this.view = view;
    }

    public void open(final RedPacketInfo info) {
        new PacketReceiver(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String id) {
                // TextUtils.isEmpty covers both null and "", so an answer without an id falls back
                // to the packet's own redPacketId; e.g. an answer of "" with redPacketId "abc"
                // reports "abc".
                view.onSuccess(TextUtils.isEmpty(id) ? info.redPacketId : id);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).onResult(info);
    }
}
