/*
 * Builds the record page from one "0000" response; any other code goes on with the server's
 * message, and a missing required field becomes the json parse error. RecordPresenter casts the
 * three map values back by these keys, so a renamed key or a changed value type breaks it at
 * runtime.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import util.Logger;

/**
 * 红包记录: data holds Count and Amount (all records), Offset and Length (this page) and List (the
 * packets of the page). Delivers "summary" (RedPacketInfo), "page" (PageInfo) and "list".
 */
public class RecordHelper extends ObjectResponseHelper<HashMap<String, Object>> {

    public RecordHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            Logger.log("RecordHelper", String.valueOf(response));
            String code = response.getString("code");
            if (!code.equals("0000")) {
                onApiError(code, response.optString("message"));
                return;
            }
            JSONObject data = response.getJSONObject("data");
            RedPacketInfo summary = new RedPacketInfo();
            // Count is required and kept as text; Amount may be absent, and then it reads "".
            summary.totalCount = data.getString("Count");
            summary.redPacketAmount = data.optString("Amount");
            PageInfo page = new PageInfo();
            // Offset and Length must be present and numeric, or the whole page fails.
            page.offset = data.getInt("Offset");
            page.length = data.getInt("Length");
            ArrayList<RedPacketInfo> list = new ArrayList<>();
            // List is required. An empty array gives an empty page, but one bad item fails the
            // whole page.
            JSONArray items = data.getJSONArray("List");
            for (int i = 0; i < items.length(); i++) {
                list.add(DetailHelper.readPacket(items.getJSONObject(i)));
            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("summary", summary);
            result.put("page", page);
            result.put("list", list);
            deliverResult(result);
        } catch (JSONException e) {
            onApiError("exception error", "json parse error");
        }
    }
}
