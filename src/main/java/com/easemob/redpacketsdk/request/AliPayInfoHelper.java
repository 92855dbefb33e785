/*
 * Parses the response to a top-up order request into a two-entry map for the caller.
 * handleResponse runs a fixed chain of checks: the response is non-null, the response is
 * non-empty, code equals "0000", data is present, and data is non-empty. A failed check reports
 * through its own onApiError call instead of delivering. Any exception thrown along the way ends
 * in the catch block, which reports it as a parse error.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import java.util.HashMap;
import java.util.Map;

import util.Logger;

import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 充值时，生成订单成功后返回的数据
 */

public class AliPayInfoHelper extends ObjectResponseHelper<Map<String, String>> {

    public AliPayInfoHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("AliPayInfoHelper", response.toString());
                if (response.length() > 0) {
                    // Both code and message are required even on success; getString throws when
                    // either key is absent, and the catch reports it.
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")){
                            JSONObject data = response.getJSONObject("data");
                            if (data.length() > 0) {
                                // The server keys OrderInfo and BillRef are stored under the new
                                // keys order and billRef, so readers of the delivered map must use
                                // these names.
                                Map<String, String> map = new HashMap<>();
                                String alipayInfo =  data.getString("OrderInfo");
                                String billRef = data.getString("BillRef");
                                map.put("order", alipayInfo);
                                map.put("billRef", billRef);

                                deliverResult(map);
                            } else {
                                onApiError(returnCode, "data length is zero");
                            }
                        } else {
                            onApiError(returnCode, "data is null");
                        }
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    onApiError("", "response length is zero");
                }
            } else {
                // Here the first argument is a label, not a server code.
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onApiError("", "response parse error: " + e.getMessage());
        }
    }
}
