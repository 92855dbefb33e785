/*
 * Declares a one-method callback that is handed one String result.
 */
package app.callback2;

public interface TextCallback {
    void onResult(String result);
}
