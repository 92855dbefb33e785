/*
 * Declares a one-method callback that is handed a single String message.
 */
package app.callback2;

public interface MessageCallback {
    void onMessage(String msg);
}
