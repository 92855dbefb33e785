/*
 * Carries the state a withdrawal needs as a Parcelable: the balance, isBindCard as an int,
 * isCompleteCard as a boolean, the certification status and its message, payPwd, and the card's
 * number, bank and branch place. It is written and read field by field in one fixed order.
 * BalancePresenter reads balance, certificationStatus and CertificationMessage from it.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The change balance and the bound card that a withdrawal goes to.
 */
public class WithdrawInfo implements Parcelable {

    public String balance;
    public int isBindCard;
    public boolean isCompleteCard;
    public int certificationStatus;
    public String CertificationMessage;
    public String bankCardId;
    public String payPwd;
    public String cardNo;
    public String bankNo;
    public String bankName;
    public String province;
    public String city;
    public String branchName;
    public String branchCode;

    public WithdrawInfo() {
    }

    /**
     * Mixed types are read in writeToParcel's order: a string, an int, a byte for the boolean, an
     * int, and then ten strings.
     */
    protected WithdrawInfo(Parcel in) {
        balance = in.readString();
        isBindCard = in.readInt();
        isCompleteCard = in.readByte() != 0;
        certificationStatus = in.readInt();
        CertificationMessage = in.readString();
        bankCardId = in.readString();
        payPwd = in.readString();
        cardNo = in.readString();
        bankNo = in.readString();
        bankName = in.readString();
        province = in.readString();
        city = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balance);
        dest.writeInt(isBindCard);
        // The boolean goes as one byte, 1 or 0, because the constructor reads it back with
        // readByte.
        dest.writeByte((byte) (isCompleteCard ? 1 : 0));
        dest.writeInt(certificationStatus);
        dest.writeString(CertificationMessage);
        dest.writeString(bankCardId);
        dest.writeString(payPwd);
        dest.writeString(cardNo);
        dest.writeString(bankNo);
        dest.writeString(bankName);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(branchName);
        dest.writeString(branchCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WithdrawInfo> CREATOR = new Creator<WithdrawInfo>() {
        @Override
        public WithdrawInfo createFromParcel(Parcel in) {
            return new WithdrawInfo(in);
        }

        @Override
        public WithdrawInfo[] newArray(int size) {
            return new WithdrawInfo[size];
        }
    };
}
