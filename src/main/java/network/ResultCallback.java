package network;

/**
 * Result of a red-packet server request: the parsed value, or the server's code and message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String code, String message);
}
