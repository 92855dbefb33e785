/*
 * Delivers three strings together: a group id, a username and a nickname.
 */
package ui.callback;

public interface ThreeStringListener {
    void onResult(String groupId, String username, String nickname);
}
