/*
 * Stand-in for EaseUI's smiley utils (com.hyphenate.easeui.utils.EaseSmileUtils). There are no
 * smiley images here, so the text stays as it is.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
