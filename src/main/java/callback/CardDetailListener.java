package callback;

/**
 * Asks the server for the bound card.
 */
public interface CardDetailListener {

    void getCard();
}
