/*
 * Listener with a single onResult method that carries no data.
 */
package ui.callback;

public interface DismissListener {
    void onResult();
}
