/*
 * Stand-in for the chat SDK's EMError codes (com.hyphenate). The values are this stand-in's own.
 */
package com.hyphenate;

public class EMError {
    /** Login without a user name. */
    public static final int INVALID_USER_NAME = 1;
    /** No user is logged in: after logout, or a message sent while logged out. */
    public static final int USER_NOT_LOGIN = 2;
    /** Disconnected because the account was removed. */
    public static final int USER_REMOVED = 3;
    /** Disconnected because the account logged in on another device. */
    public static final int CONNECTION_CONFLICT = 4;
}
