package callback;

/**
 * The outcome of an action: share popups are told of a tap on their title (onAction); the pay
 * password screen of the password being set or refused. Each implementer takes the methods it needs.
 */
public interface ActionCallback {

    default void onAction() {
    }

    default void onSuccess() {
    }

    default void onFailure(String code, String message) {
    }
}
