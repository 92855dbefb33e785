package callback;

/**
 * Result of opening a red packet.
 */
public interface BasicCallback {

    void onSuccess(String redPacketId);

    void onFailure(String code, String message);

    void onMoneyOut();

    void onFinish();
}
