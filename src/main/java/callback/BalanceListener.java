package callback;

/**
 * Asks the server for the change balance.
 */
public interface BalanceListener {

    void getBalance();
}
