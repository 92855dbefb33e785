/*
 * Stand-in for the chat SDK's EMConversationListener (com.hyphenate), as the app declares it.
 */
package com.hyphenate;

public interface EMConversationListener {

    void onCoversationUpdate();
}
