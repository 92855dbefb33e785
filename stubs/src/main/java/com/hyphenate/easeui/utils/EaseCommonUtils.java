/*
 * Stand-in for EaseUI's common utils (com.hyphenate.easeui.utils.EaseCommonUtils): a message's
 * text for lists; a user's index letter is not kept here.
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

    /** Would index the user by a letter; no list here reads it. */
    public static void setUserInitialLetter(EaseUser user) {
    }
}
