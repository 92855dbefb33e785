/*
 * Stand-in for the UnionPay payment plugin (unionpay): a billing service, not rebuilt. No payment plugin is
 * installed here: startPay and pay start nothing and answer -1 (plugin not installed), so nothing is paid;
 * installPlugin and install open nothing.
 */
package unionpay;

import android.content.Context;

public class UnionPayHelper {

    private static final int PLUGIN_NOT_INSTALLED = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_INSTALLED;
    }

    /** The same as startPay, under the name that some callers use. */
    public static int pay(Context context, String spId, String sysProvider, String tn, String mode) {
        return startPay(context, spId, sysProvider, tn, mode);
    }

    public static void installPlugin(Context context) {
    }

    /** The same as installPlugin, under the name that some callers use. */
    public static void install(Context context) {
        installPlugin(context);
    }
}
