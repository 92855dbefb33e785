package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the wallet-pay screens.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
