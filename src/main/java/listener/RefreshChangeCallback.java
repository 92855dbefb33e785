package listener;

/**
 * Asks the change home to load its balance again.
 */
public interface RefreshChangeCallback {

    void refresh();
}
