/*
 * Bundles the values for a token request as a Parcelable: authMethod, appId, userName, imToken,
 * imUserId, appUserId, orgName, appName, authPartner, authSign, timestamp and autoRegister, all
 * strings. It is written and read back field by field in one fixed order through CREATOR. toString
 * gives a one-line summary.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the red-packet server needs to hand out a token, by auth method.
 */
public class TokenData implements Parcelable {

    public String authMethod;
    public String appId;
    public String userName;
    public String imToken;
    public String imUserId;
    public String appUserId;
    public String orgName;
    public String appName;
    public String authPartner;
    public String authSign;
    public String timestamp;
    public String autoRegister;

    public TokenData() {
    }

    /**
     * Reads twelve strings in writeToParcel's order. Since a parcel carries no names, reordering
     * either side silently swaps values, e.g. appId and userName.
     */
    protected TokenData(Parcel in) {
        authMethod = in.readString();
        appId = in.readString();
        userName = in.readString();
        imToken = in.readString();
        imUserId = in.readString();
        appUserId = in.readString();
        orgName = in.readString();
        appName = in.readString();
        authPartner = in.readString();
        authSign = in.readString();
        timestamp = in.readString();
        autoRegister = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authMethod);
        dest.writeString(appId);
        dest.writeString(userName);
        dest.writeString(imToken);
        dest.writeString(imUserId);
        dest.writeString(appUserId);
        dest.writeString(orgName);
        dest.writeString(appName);
        dest.writeString(authPartner);
        dest.writeString(authSign);
        dest.writeString(timestamp);
        dest.writeString(autoRegister);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenData> CREATOR = new Creator<TokenData>() {
        @Override
        public TokenData createFromParcel(Parcel in) {
            return new TokenData(in);
        }

        @Override
        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };

    /**
     * Leaves out imToken and authSign, so a printed object shows ten of the twelve fields and
     * neither of those two.
     */
    @Override
    public String toString() {
        return "TokenData{"
                + "authMethod=" + authMethod + ", "
                + "appId=" + appId + ", "
                + "userName=" + userName + ", "
                + "imUserId=" + imUserId + ", "
                + "appUserId=" + appUserId + ", "
                + "orgName=" + orgName + ", "
                + "appName=" + appName + ", "
                + "authPartner=" + authPartner + ", "
                + "timestamp=" + timestamp + ", "
                + "autoRegister=" + autoRegister
                + "}";
    }
}
