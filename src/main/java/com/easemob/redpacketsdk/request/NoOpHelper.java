/*
 * Handles calls whose response body is ignored. handleResponse does nothing, so neither
 * deliverResult nor onApiError is called from here for any response.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONObject;

/**
 * 不处理response的接口使用
 */

public class NoOpHelper extends ObjectResponseHelper<String> {

    public NoOpHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {

    }
}
