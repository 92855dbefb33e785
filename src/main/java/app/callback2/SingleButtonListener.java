package app.callback2;

/**
 * The button of DialogUtil's one-button dialog.
 */
public interface SingleButtonListener {
    void onClick();
}
