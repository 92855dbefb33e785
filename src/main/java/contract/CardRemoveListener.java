package contract;

/**
 * Removes a bank card.
 */
public interface CardRemoveListener {

    void removeCard(String cardId);
}
