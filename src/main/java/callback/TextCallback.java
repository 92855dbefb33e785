package callback;

/**
 * Result of a card bind request: the bill reference that the SMS code step needs.
 */
public interface TextCallback {

    void onSuccess2(String billRef);

    void onError(String message);

    void onFailure(String code, String message);
}
