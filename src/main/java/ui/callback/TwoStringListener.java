/*
 * Delivers two strings together, a username and a nickname.
 */
package ui.callback;

public interface TwoStringListener {
    void onResult(String username, String nickname);
}
