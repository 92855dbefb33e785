/*
 * Delivers a nickname together with two integers, a state and a position.
 */
package ui.callback;

public interface StringIntIntListener {
    void onResult(String nickname, int state, int pos);
}
