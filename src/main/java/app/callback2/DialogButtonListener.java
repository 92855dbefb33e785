package app.callback2;

/**
 * The two buttons of DialogUtil's two-button dialog.
 */
public interface DialogButtonListener {
    void onButton01Click();

    void onButton02Click();
}
