/*
 * Stand-in for the chat SDK's group manager (com.hyphenate.chat.EMGroupManager). The in-process
 * chat keeps no group store to load from.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** Loads the stored groups into memory; the stand-in stores none. */
    public void loadAllGroups() {
    }
}
