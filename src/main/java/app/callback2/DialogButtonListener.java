package app.callback2;

/**
 * The two buttons of DialogUtil's two-button dialog: button 01 is the cancel button, button 02
 * the confirm button. Screens of other versions override the same two under the names
 * onCancelClick/onConfirmClick or onCancel/onConfirm; the defaults hand each name on to the next.
 */
public interface DialogButtonListener {

    default void onButton01Click() {
        onCancelClick();
    }

    default void onButton02Click() {
        onConfirmClick();
    }

    default void onCancelClick() {
        onCancel();
    }

    default void onConfirmClick() {
        onConfirm();
    }

    default void onCancel() {
    }

    default void onConfirm() {
    }
}
