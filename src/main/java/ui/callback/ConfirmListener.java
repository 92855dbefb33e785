/*
 * Listener with a single onResult method that takes no arguments.
 */
package ui.callback;

public interface ConfirmListener {
    void onResult();
}
