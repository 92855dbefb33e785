package callback;

/**
 * Asks the server which bank a card number belongs to.
 */
public interface CardInfoListener {

    void getCardInfo(String account);
}
