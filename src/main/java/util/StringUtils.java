package util;

/**
 * String checks of the wallet-pay screens: empty text, id number, phone, bank card number.
 */
public class StringUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * A 15-digit id number, or 17 digits and a check character (digit or X) that matches the
     * weighted sum of the first 17.
     */
    public static boolean isIdCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 16 to 19 digits passing the Luhn check. */
    public static boolean isValidCardNo(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** Keeps the first and last four characters and stars the rest, e.g. "1101**********002X". */
    public static String maskIdCard(String id) {
        if (id == null || id.length() <= 8) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id.substring(0, 4));
        for (int i = 4; i < id.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 4)).toString();
    }
}
