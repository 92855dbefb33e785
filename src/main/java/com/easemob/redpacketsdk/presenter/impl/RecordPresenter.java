package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;
import java.util.HashMap;

import callback.RedPacketListCallback;
import network.ResultCallback;

/**
 * Pages of red packet records of one kind (1: received, else sent). The first page comes with the
 * summary of all records; later pages come alone.
 */
public class RecordPresenter {

    private final Context context;
    private final RedPacketListCallback view;
    private final String tab;

    public RecordPresenter(Context context, RedPacketListCallback view, int type) {
        this.context = context;
        this.view = view;
        this.tab = type == 1 ? "received" : "sent";
    }

    /** The first page; requestCode tells the caller's request apart and is not sent. */
    public void requestRecords(int requestCode, int offset, int length) {
        load(offset, length, true);
    }

    /** A later page; the two flags of the caller are not sent either. */
    public void loadMoreRecords(int requestCode, int offset, int length, boolean ascending, boolean refresh) {
        load(offset, length, false);
    }

    private void load(int offset, int length, final boolean first) {
        new app.redpacket.RecordPresenter(context, new ResultCallback<HashMap<String, Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(HashMap<String, Object> result) {
                ArrayList<RedPacketInfo> list = (ArrayList<RedPacketInfo>) result.get("list");
                PageInfo page = (PageInfo) result.get("page");
                if (first) {
                    view.onRedPacketsLoadedWithSelected(list, (RedPacketInfo) result.get("summary"), page);
                } else {
                    view.onRedPacketsLoaded(list, page);
                }
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).onResult(tab, offset, length);
    }
}
