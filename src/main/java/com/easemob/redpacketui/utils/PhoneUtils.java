package com.easemob.redpacketui.utils;

/**
 * Checks and masks of the numbers typed on the card screens.
 */
public class PhoneUtils {

    /** "13800138000" becomes "138****8000"; numbers shorter than 7 digits stay as they are. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 16 to 19 digits. */
    public static boolean isBankCardNumber(String cardNo) {
        return cardNo != null && cardNo.matches("\\d{16,19}");
    }

    /** 15 digits, or 17 digits and a check digit or X. */
    public static boolean isIdCardNumber(String idNo) {
        return idNo != null && idNo.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** The last four digits. */
    public static String getCardSuffix(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }
}
