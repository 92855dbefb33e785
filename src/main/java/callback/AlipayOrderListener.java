package callback;

/**
 * Asks the server for an Alipay order of a recharge.
 */
public interface AlipayOrderListener {

    void payAlipayOrder(String amount);
}
