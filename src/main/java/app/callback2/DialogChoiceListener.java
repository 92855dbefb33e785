package app.callback2;

/**
 * The row chosen in DialogUtil's photo dialog: 0 camera, 1 album, 2 cancel.
 */
public interface DialogChoiceListener {
    void onChoice(int index);
}
