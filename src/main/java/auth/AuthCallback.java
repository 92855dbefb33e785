package auth;

/**
 * Told when the user has opened a red packet.
 */
public interface AuthCallback {

    void onPacketOpened();
}
