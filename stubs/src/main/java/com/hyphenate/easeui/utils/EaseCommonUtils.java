/*
 * Stand-in for EaseUI's common utils (com.hyphenate.easeui.utils.EaseCommonUtils): a message's
 * text for lists, and a user's index letter.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /** The text of a text message; other messages have none. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }

    /** The first letter of the shown name, upper case, or "#" when it is not a Latin letter. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                letter = String.valueOf(first);
            }
        }
        user.setInitialLetter(letter);
    }
}
