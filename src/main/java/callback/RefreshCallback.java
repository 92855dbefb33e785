package callback;

/**
 * Result of removing a bank card.
 */
public interface RefreshCallback {

    void onRemoveCardSuccess();

    void onFailure(String code, String message);
}
