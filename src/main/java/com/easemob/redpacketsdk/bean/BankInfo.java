/*
 * Carries a bank card's data between screens as a Parcelable: the card and holder fields, the bank
 * and its branch place, and the values that bind and pay steps fill in, such as billRef, smsCode
 * and payPassword. Writing and reading go field by field in one fixed order. CREATOR rebuilds an
 * object from a parcel through the protected constructor.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card, a bank and its place, and what binding, paying and the password steps carry along.
 */
public class BankInfo implements Parcelable {

    public String bankCardId;
    public String bankName;
    public String bankNo;
    public String cardNo;
    public String cardSuffix;
    public int cardNoLength;
    public String realName;
    public String IDNo;
    public String phoneNo;
    public String billRef;
    public String smsCode;
    public String payPassword;
    public String province;
    public String provinceNo;
    public String city;
    public String cityNo;
    public String branchName;
    public String branchCode;

    public BankInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, since a parcel carries no field names.
     * cardNoLength is the one int among the strings and is read in its own slot, the sixth.
     */
    protected BankInfo(Parcel in) {
        bankCardId = in.readString();
        bankName = in.readString();
        bankNo = in.readString();
        cardNo = in.readString();
        cardSuffix = in.readString();
        cardNoLength = in.readInt();
        realName = in.readString();
        IDNo = in.readString();
        phoneNo = in.readString();
        billRef = in.readString();
        smsCode = in.readString();
        payPassword = in.readString();
        province = in.readString();
        provinceNo = in.readString();
        city = in.readString();
        cityNo = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
    }

    /**
     * Any field added here needs a matching read at the same place in the constructor; otherwise
     * every later field is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCardId);
        dest.writeString(bankName);
        dest.writeString(bankNo);
        dest.writeString(cardNo);
        dest.writeString(cardSuffix);
        dest.writeInt(cardNoLength);
        dest.writeString(realName);
        dest.writeString(IDNo);
        dest.writeString(phoneNo);
        dest.writeString(billRef);
        dest.writeString(smsCode);
        dest.writeString(payPassword);
        dest.writeString(province);
        dest.writeString(provinceNo);
        dest.writeString(city);
        dest.writeString(cityNo);
        dest.writeString(branchName);
        dest.writeString(branchCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR field to unparcel the class, e.g. from an intent
     * extra.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };
}
