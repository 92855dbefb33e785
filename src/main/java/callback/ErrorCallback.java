package callback;

/**
 * The change balance and the identity check state, or why the balance could not be loaded.
 */
public interface ErrorCallback {

    void onSuccess(String balance);

    void onBalanceError(String code, String message);

    void onError(int code, int verifyStatus, String message);
}
