/*
 * Stand-in for EaseUI's @-mention helper (com.hyphenate.easeui.model.EaseAtMessageHelper). The
 * in-process chat keeps no "@me" records (no code of the app adds one), so there is none to remove.
 */
package com.hyphenate.easeui.model;

public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    private EaseAtMessageHelper() {
    }

    public static EaseAtMessageHelper get() {
        return instance;
    }

    /** Forgets that the user was mentioned in this group. */
    public void removeAtMeGroup(String groupId) {
    }
}
