package callback;

/**
 * Asks the server for a new red packet id.
 */
public interface GenerateIdListener {

    void generateId();
}
