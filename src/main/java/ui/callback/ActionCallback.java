/*
 * Callback with a single onResult method that takes no arguments.
 */
package ui.callback;

public interface ActionCallback {
    void onResult();
}
