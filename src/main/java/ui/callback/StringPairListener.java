/*
 * Delivers two strings at once, named as two payment information values.
 */
package ui.callback;

public interface StringPairListener {
    void onResult(String payInfo1, String payInfo2);
}
