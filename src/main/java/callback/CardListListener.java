package callback;

/**
 * Asks the server for the user's bank cards.
 */
public interface CardListListener {

    void loadCards();
}
