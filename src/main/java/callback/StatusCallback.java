package callback;

/**
 * Result of the SMS code step of binding a card: done, or a new bill reference after a resend.
 */
public interface StatusCallback {

    void onSuccess(String captcha);

    void onError(String billRef);

    void onFailure(String code, String message);
}
