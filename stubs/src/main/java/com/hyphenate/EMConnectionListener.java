/*
 * Stand-in for the chat SDK's EMConnectionListener (com.hyphenate): told by EMClient when the
 * in-process chat connects (login) or disconnects (logout), with an EMError code.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
