/*
 * Overloaded three ways: no data, a message, or error code, message and id.
 */
package ui.callback;

public interface MultiStepListener {
    void onResult();
    void onResult(String message);
    void onResult(String errorCode, String message, String redpacketId);
}
