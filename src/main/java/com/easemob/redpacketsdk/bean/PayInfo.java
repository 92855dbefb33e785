/*
 * Carries how a payment is to be made as a Parcelable: the pay type and balance, the card and
 * holder data for a card payment, billRef and smsCode of the SMS step, jdMessage, and three
 * supported-method flags. It is written and read back field by field in one fixed order, and
 * CREATOR rebuilds it through the protected constructor.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a payment is made: change (payType 0) or a bank card with an SMS code (payType 1).
 */
public class PayInfo implements Parcelable {

    public int payType;
    public String balance;
    public String bankCardId;
    public String bankName;
    public String cardNo;
    public String cardSuffix;
    public String realName;
    public String IDNo;
    public String phoneNo;
    public String billRef;
    public String smsCode;
    public String jdMessage;
    public boolean isChangeSupported;
    public boolean isAliPaySupported;
    public boolean isWxPaySupported;

    public PayInfo() {
    }

    /**
     * Order mirrors writeToParcel. The three booleans travel as one byte each, written as 1 or 0;
     * any non-zero byte reads back as true.
     */
    protected PayInfo(Parcel in) {
        payType = in.readInt();
        balance = in.readString();
        bankCardId = in.readString();
        bankName = in.readString();
        cardNo = in.readString();
        cardSuffix = in.readString();
        realName = in.readString();
        IDNo = in.readString();
        phoneNo = in.readString();
        billRef = in.readString();
        smsCode = in.readString();
        jdMessage = in.readString();
        isChangeSupported = in.readByte() != 0;
        isAliPaySupported = in.readByte() != 0;
        isWxPaySupported = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payType);
        dest.writeString(balance);
        dest.writeString(bankCardId);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(cardSuffix);
        dest.writeString(realName);
        dest.writeString(IDNo);
        dest.writeString(phoneNo);
        dest.writeString(billRef);
        dest.writeString(smsCode);
        dest.writeString(jdMessage);
        // Written as bytes in the same order in which the constructor reads them with readByte.
        dest.writeByte((byte) (isChangeSupported ? 1 : 0));
        dest.writeByte((byte) (isAliPaySupported ? 1 : 0));
        dest.writeByte((byte) (isWxPaySupported ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
