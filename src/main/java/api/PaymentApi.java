/*
 * Builds the GET URLs of the red-packet server's payment and record endpoints from one fixed base
 * plus a path, adding any values as query parameters through android.net.Uri so that they come out
 * encoded. Callers get the one shared instance from getInstance and ask it for a URL. The class
 * keeps no other state, so each result depends only on the arguments.
 */
package api;

import android.net.Uri;

/**
 * URLs of the red-packet server's GET requests that carry their values in the query.
 */
public class PaymentApi {

    /**
     * Ends with a slash because every path below is appended to it directly.
     */
    private static final String BASE = "https://rpv2.easemob.com/api/hongbao/";

    private static PaymentApi instance;

    /**
     * Synchronized so that two threads calling at once still end up with a single instance.
     */
    public static synchronized PaymentApi getInstance() {
        if (instance == null) {
            instance = new PaymentApi();
        }
        return instance;
    }

    public String getProvinceUrl() {
        return BASE + "payment/provinces";
    }

    public String getCityUrl(String province) {
        return Uri.parse(BASE + "payment/cities").buildUpon()
                .appendQueryParameter("Province", province).build().toString();
    }

    public String getBranchUrl(String province, String city, String bank) {
        return Uri.parse(BASE + "payment/branches").buildUpon()
                .appendQueryParameter("Province", province)
                .appendQueryParameter("City", city)
                .appendQueryParameter("Bank", bank).build().toString();
    }

    public String getCardBinUrl(String account) {
        return Uri.parse(BASE + "payment/cardbin").buildUpon()
                .appendQueryParameter("CardNo", account).build().toString();
    }

    /** A page of records of one tab ("received" or "sent"). */
    public String getRecordUrl(String tab, int offset, int length) {
        // The tab is put into the path raw and only the paging values go into the query; e.g. tab
        // "sent", offset 20 and length 10 give .../record/sent?Offset=20&Length=10.
        return Uri.parse(BASE + "record/" + tab).buildUpon()
                .appendQueryParameter("Offset", String.valueOf(offset))
                .appendQueryParameter("Length", String.valueOf(length)).build().toString();
    }

    public String getDetailUrl(String id) {
        return Uri.parse(BASE + "detail").buildUpon()
                .appendQueryParameter("ID", id).build().toString();
    }
}
