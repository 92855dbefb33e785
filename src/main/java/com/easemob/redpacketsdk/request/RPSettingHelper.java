/*
 * Loads the client configuration and writes each value into the SettingsStore singleton. It then
 * delivers an empty array, which serves only as a completion signal. Required keys are read with
 * get* methods and optional ones with opt* methods. A JSONException from any required key is
 * reported as a parse error. Greetings is written before the other keys are read, so a later
 * failure can leave SettingsStore partly updated.
 */
package com.easemob.redpacketsdk.request;

import android.content.Context;

import com.easemob.redpacketsdk.request.base.ObjectResponseHelper;

import util.SettingsStore;
import util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口处理帮助类
 * 接口统一 code = "0000"返回成功
 * message 返回错误原因
 * 配置信息请求成功后返回的数据
 */

public class RPSettingHelper extends ObjectResponseHelper<String[]> {

    public RPSettingHelper(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(JSONObject response) {
        try {
            if (response != null) {
                Logger.log("RPSettingHelper", response.toString());
                if (response.length() > 0) {
                    String returnCode = response.getString("code");
                    String returnMessage = response.getString("message");

                    if (returnCode.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject object = response.getJSONObject("data");
                            // The greetings array is stored as its JSON text, not as separate
                            // strings.
                            JSONArray greetings = object.getJSONArray("Greetings");

                            // This write happens before any other key is parsed, so it persists
                            // even if a later required key is missing.
                            SettingsStore.getInstance().setGreetings(greetings.toString());

                            // 拆红包图标
                            JSONObject HbImageOpen = object.getJSONObject("HbImageOpen");
                            // Only the "1x" entry of each icon object is used.
                            String urlOpen = HbImageOpen.getString("1x");
                            // 查看红包详情图标
                            JSONObject HbImageView = object.getJSONObject("HbImageView");
                            String urlView = HbImageView.getString("1x");

                            // SingleHbQuota and MinMoney are kept as strings. getString gives the
                            // text form of a JSON number.
                            String singleHbQuota = object.getString("SingleHbQuota");
                            String minMoney = object.getString("MinMoney");

                            String ownerName = object.getString("OwnerName");

                            // Only a value of exactly 1 counts as a set password. Any other
                            // integer stores false.
                            int isSetPayPassword = object.getInt("IsSetPasswordSha256");
                            // opt* methods never throw: a missing key gives "" for the strings and
                            // 0 for MaxCountForGroup, and those defaults are stored.
                            String minWithdrawMoney = object.optString("WithdrawMinMoney");
                            String maxWithdrawMoney = object.optString("WithdrawMaxMoney");
                            String jdSingleRechargeMax = object.optString("JdSingleRechargeMax");
                            int maxCountForGroup = object.optInt("MaxCountForGroup");

                            // All remaining values are parsed before this point, so these writes
                            // run only after every required key has been read successfully.
                            SettingsStore.getInstance().setOpenImageUrl(urlOpen);
                            SettingsStore.getInstance().setViewImageUrl(urlView);
                            SettingsStore.getInstance().setSingleHbQuota(singleHbQuota);

                            SettingsStore.getInstance().setPayPasswordSet(isSetPayPassword == 1);
                            SettingsStore.getInstance().setOwnerName(ownerName);

                            SettingsStore.getInstance().setMinMoney(minMoney);
                            // The update time comes from the device clock at the moment the
                            // response is handled.
                            SettingsStore.getInstance().setSettingsUpdateTime(System.currentTimeMillis());
                            SettingsStore.getInstance().setMinWithdrawMoney(minWithdrawMoney);
                            SettingsStore.getInstance().setMaxWithdrawMoney(maxWithdrawMoney);
                            SettingsStore.getInstance().setJdSingleRechargeMax(jdSingleRechargeMax);
                            SettingsStore.getInstance().setMaxCountForGroup(maxCountForGroup);

                            // The delivered array is always empty, so callers must read the
                            // settings from SettingsStore.
                            deliverResult(new String[]{});
                        } else {
                            onApiError(returnCode, "data is null!");
                        }
                    } else {
                        onApiError(returnCode, returnMessage);
                    }
                } else {
                    // Both arguments are empty for an empty response, so no message text is
                    // available for it.
                    onApiError("", "");
                }
            } else {
                onApiError("Response error msg: ", "response is null!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onApiError("Response error msg: ", "json parse error");
        }
    }
}
