/*
 * Stand-in for EaseUI's conversation list (com.hyphenate.easeui.widget.EaseConversationList).
 * The app's own list (ReEaseConversationList) is a ListView of its own and uses only the helper
 * type named here.
 */
package com.hyphenate.easeui.widget;

public class EaseConversationList {

    /** Hook for a list's texts; no class of the app implements one, so it has no member here. */
    public interface EaseConversationListHelper {
    }
}
