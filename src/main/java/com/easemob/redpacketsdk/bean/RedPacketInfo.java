/*
 * Holds one red packet as a Parcelable: its id, amount and greeting, the sender's and receiver's
 * names and avatars, the target user or group, groupMoneyType and moneyMsgDirect, the user's own
 * amount, date, count, chat type and status, plus payPwd and tradeNo. Objects move between screens
 * by being written field by field and read back in the same order through CREATOR. toString prints
 * every field except payPwd.
 */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet as the screens and requests see it: who sends it to whom, amount, greeting, state.
 */
public class RedPacketInfo implements Parcelable {

    public String redPacketId;
    public String redPacketAmount;
    public String redPacketGreeting;
    /**
     * payPwd and tradeNo start as empty strings rather than null on a new object. A parcel round
     * trip keeps whatever was written, so a null written here reads back as null.
     */
    public String payPwd = "";
    public String tradeNo = "";
    public String fromNickName;
    public String fromAvatarUrl;
    public String toNickName;
    public String toAvatarUrl;
    public String toUserId;
    public String toGroupId;
    public String groupMoneyType;
    public String moneyMsgDirect;
    public String specialNickname;
    public String specialAvatarUrl;
    public String myAmount;
    public String date;
    public String totalCount;
    public int chatType;
    public int status;

    public RedPacketInfo() {
    }

    /**
     * Mirrors writeToParcel: the eighteen strings come first, then the two ints, chatType and
     * status. Reordering either side shifts every later field.
     */
    protected RedPacketInfo(Parcel in) {
        redPacketId = in.readString();
        redPacketAmount = in.readString();
        redPacketGreeting = in.readString();
        payPwd = in.readString();
        tradeNo = in.readString();
        fromNickName = in.readString();
        fromAvatarUrl = in.readString();
        toNickName = in.readString();
        toAvatarUrl = in.readString();
        toUserId = in.readString();
        toGroupId = in.readString();
        groupMoneyType = in.readString();
        moneyMsgDirect = in.readString();
        specialNickname = in.readString();
        specialAvatarUrl = in.readString();
        myAmount = in.readString();
        date = in.readString();
        totalCount = in.readString();
        chatType = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redPacketId);
        dest.writeString(redPacketAmount);
        dest.writeString(redPacketGreeting);
        dest.writeString(payPwd);
        dest.writeString(tradeNo);
        dest.writeString(fromNickName);
        dest.writeString(fromAvatarUrl);
        dest.writeString(toNickName);
        dest.writeString(toAvatarUrl);
        dest.writeString(toUserId);
        dest.writeString(toGroupId);
        dest.writeString(groupMoneyType);
        dest.writeString(moneyMsgDirect);
        dest.writeString(specialNickname);
        dest.writeString(specialAvatarUrl);
        dest.writeString(myAmount);
        dest.writeString(date);
        dest.writeString(totalCount);
        dest.writeInt(chatType);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static field to unparcel the class; each call goes through the
     * protected constructor.
     */
    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    /**
     * Lists every field except payPwd, so the pay password does not appear in this text.
     */
    @Override
    public String toString() {
        return "RedPacketInfo{"
                + "redPacketId=" + redPacketId + ", "
                + "redPacketAmount=" + redPacketAmount + ", "
                + "redPacketGreeting=" + redPacketGreeting + ", "
                + "tradeNo=" + tradeNo + ", "
                + "fromNickName=" + fromNickName + ", "
                + "fromAvatarUrl=" + fromAvatarUrl + ", "
                + "toNickName=" + toNickName + ", "
                + "toAvatarUrl=" + toAvatarUrl + ", "
                + "toUserId=" + toUserId + ", "
                + "toGroupId=" + toGroupId + ", "
                + "groupMoneyType=" + groupMoneyType + ", "
                + "moneyMsgDirect=" + moneyMsgDirect + ", "
                + "specialNickname=" + specialNickname + ", "
                + "specialAvatarUrl=" + specialAvatarUrl + ", "
                + "myAmount=" + myAmount + ", "
                + "date=" + date + ", "
                + "totalCount=" + totalCount + ", "
                + "chatType=" + chatType + ", "
                + "status=" + status
                + "}";
    }
}
