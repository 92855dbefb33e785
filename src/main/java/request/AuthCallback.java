package request;

/**
 * Result of getting a red-packet token.
 */
public interface AuthCallback {

    void onAuthSuccess();

    void onAuthFailure(String errCode, String errMsg);
}
