package callback;

/**
 * Sends a log line to the server.
 */
public interface LogListener {

    void logEvent(String log);
}
