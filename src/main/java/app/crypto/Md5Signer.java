/*
 * Signs a string map by sorting its keys and joining them as key:value pairs separated by "|". The
 * joined text is encoded as UTF-8, hashed with MD5 and returned as lowercase hex. A value that is
 * null, all whitespace or the word null in any case adds only its key.
 */
package app.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * md5生成器
 */
public class Md5Signer {
    /**
     * Each byte becomes two lowercase hex digits: 0x0a gives v=10, which is padded to "0a", and -1
     * gives v=255, which becomes "ff".
     */
    private static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (final byte b : data) {
            int v = b & 0xff;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> data) {
        List<String> keys = new ArrayList<String>(data.keySet());
        // Natural String order compares UTF-16 code units, so "B" sorts before "a" and key case
        // changes the signature.
        Collections.sort(keys);

        StringBuffer sb = new StringBuffer();
        // k counts the keys still to write, so "|" appears only between entries; {b=2, a=1} yields
        // "a:1|b:2".
        int k = keys.size();
        for (String key : keys) {
            sb.append(key).append(":");
            // A non-blank value is appended untrimmed, so surrounding spaces change the hash.
            if (!isBlank(data.get(key))) {
                sb.append(data.get(key));
            }
            if (k > 1) {
                sb.append("|");
            }
            k--;
        }
        try {
            return toHex(md5(sb.toString().getBytes(Charset.forName("utf-8"))));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("md5 error");
        }
    }

    private static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        return md5.digest();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().equals("") || s.trim().equalsIgnoreCase("null");
    }
}
