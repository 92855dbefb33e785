package callback;

/**
 * Result of sending a red packet: its id, or the server's code and message.
 */
public interface EventCallback {

    void onSuccess(String id);

    void onFailure(String code, String message);

    void onMessage(String message, String code);
}
