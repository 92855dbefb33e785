/*
 * Delivers two integers at once: a total number and a character number.
 */
package ui.callback;

public interface IntPairListener {
    void onResult(int totalNumber, int charNumber);
}
