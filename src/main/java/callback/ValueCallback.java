package callback;

/**
 * Result of a payment check: the bill reference of the payment, or why it failed.
 */
public interface ValueCallback {

    void onError(String billRef);

    void onError(int code, String message);

    void onFailure(String code, String message);

    void onFailure2(String code, String message);
}
