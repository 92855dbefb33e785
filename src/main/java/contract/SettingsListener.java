package contract;

/**
 * Fetches the red-packet settings.
 */
public interface SettingsListener {

    void fetchSettings();
}
