package app.callback2;

/**
 * The row chosen in DialogUtil's photo dialog: 0 camera, 1 album, 2 cancel. Screens of another
 * version override it as onItemSelected; the default hands it on.
 */
public interface DialogChoiceListener {

    default void onChoice(int index) {
        onItemSelected(index);
    }

    default void onItemSelected(int index) {
    }
}
