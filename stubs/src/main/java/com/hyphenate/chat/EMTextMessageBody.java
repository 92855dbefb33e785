/*
 * Stand-in for the chat SDK's text body (com.hyphenate.chat.EMTextMessageBody).
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
