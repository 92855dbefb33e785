package util;

import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.TokenData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.UUID;

/**
 * What the red-packet module keeps while the app runs: the token and the data to renew it, and
 * the settings that the server hands out (limits, greetings, images, whether a pay password is set).
 */
public class SettingsStore {

    private static SettingsStore instance;

    private String rpToken = "";
    /** When the token stops being used, in epoch milliseconds. */
    private long tokenDeadline;
    private boolean shouldRequestToken = true;
    private TokenData tokenData = new TokenData();
    private String deviceId;

    private String greetings = "[]";
    private String openImageUrl = "";
    private String viewImageUrl = "";
    private String singleHbQuota = "";
    private String minMoney = "";
    private boolean payPasswordSet;
    private String ownerName = "";
    private long settingsUpdateTime;
    private String minWithdrawMoney = "";
    private String maxWithdrawMoney = "";
    private String jdSingleRechargeMax = "";
    private int maxCountForGroup;
    private int payState;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public String getRpToken() {
        return rpToken;
    }

    public void setRpToken(String rpToken) {
        this.rpToken = rpToken;
    }

    /** The token's lifetime from now, in milliseconds. */
    public void setTokenExpiryTime(long lifetime) {
        tokenDeadline = System.currentTimeMillis() + lifetime;
    }

    public boolean isTokenValid() {
        return !TextUtils.isEmpty(rpToken) && System.currentTimeMillis() < tokenDeadline;
    }

    public boolean shouldRequestToken() {
        return shouldRequestToken;
    }

    public void setShouldRequestToken(boolean shouldRequestToken) {
        this.shouldRequestToken = shouldRequestToken;
    }

    /** Keeps the data a token was asked with, so an expired token can be renewed. */
    public void setTokenData(TokenData tokenData) {
        this.tokenData = tokenData;
    }

    public TokenData getTokenData() {
        return tokenData;
    }

    public String getImToken() {
        return tokenData.imToken;
    }

    public String getAppId() {
        return tokenData.appId;
    }

    public String getUserName() {
        return TextUtils.isEmpty(tokenData.appUserId) ? tokenData.userName : tokenData.appUserId;
    }

    public String getTimestamp() {
        return tokenData.timestamp;
    }

    public String getImUserId() {
        return tokenData.imUserId;
    }

    public String getAuthPartner() {
        return tokenData.authPartner;
    }

    public String getAuthSign() {
        return tokenData.authSign;
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    /** The greetings the server offers, in its order; none before the settings have come. */
    public String[] getGreetings() {
        try {
            JSONArray array = new JSONArray(greetings);
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.getString(i);
            }
            return result;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    public void setOpenImageUrl(String openImageUrl) {
        this.openImageUrl = openImageUrl;
    }

    /** Background of the open-packet dialogs. */
    public String getOpenBgUrl() {
        return openImageUrl;
    }

    public void setViewImageUrl(String viewImageUrl) {
        this.viewImageUrl = viewImageUrl;
    }

    /** Background of the packet details. */
    public String getBackgroundUrl() {
        return viewImageUrl;
    }

    public void setSingleHbQuota(String singleHbQuota) {
        this.singleHbQuota = singleHbQuota;
    }

    /** Most money one red packet may hold. */
    public String getSingleHbQuota() {
        return singleHbQuota;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    /** Least money one red packet may hold. */
    public String getMinMoney() {
        return minMoney;
    }

    public void setPayPasswordSet(boolean payPasswordSet) {
        this.payPasswordSet = payPasswordSet;
    }

    /** The server keeps the pay password as SHA-256 (IsSetPasswordSha256), so it is sent hashed. */
    public boolean needEncryptPassword() {
        return payPasswordSet;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /** Name of the wallet's owner, whose user agreement the bind screen shows. */
    public String getAgreementName() {
        return ownerName;
    }

    public void setSettingsUpdateTime(long settingsUpdateTime) {
        this.settingsUpdateTime = settingsUpdateTime;
    }

    public void setMinWithdrawMoney(String minWithdrawMoney) {
        this.minWithdrawMoney = minWithdrawMoney;
    }

    public String getMinWithdrawMoney() {
        return minWithdrawMoney;
    }

    public void setMaxWithdrawMoney(String maxWithdrawMoney) {
        this.maxWithdrawMoney = maxWithdrawMoney;
    }

    public String getMaxWithdrawMoney() {
        return maxWithdrawMoney;
    }

    public void setJdSingleRechargeMax(String jdSingleRechargeMax) {
        this.jdSingleRechargeMax = jdSingleRechargeMax;
    }

    /** Most money one recharge may bring; "0" until the settings have come. */
    public String getSingleLimit() {
        return TextUtils.isEmpty(jdSingleRechargeMax) ? "0" : jdSingleRechargeMax;
    }

    public void setMaxCountForGroup(int maxCountForGroup) {
        this.maxCountForGroup = maxCountForGroup;
    }

    /** 1 once a payment has been verified. */
    public void setPayState(int payState) {
        this.payState = payState;
    }
}
