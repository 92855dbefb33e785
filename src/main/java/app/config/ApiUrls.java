/*
 * Holds the server endpoint addresses as constants, each built by appending a path to the API host
 * from AppConfig. The values are fixed once, when the interface is first initialized, and
 * WalletApi posts its requests to them.
 */
package app.config;

///接口地址
public interface ApiUrls {
    /**
     * Read from AppConfig at interface initialization; the configured host ends with a slash, so
     * the h5 and static paths below are appended without one.
     */
    public static final String baseUrl = AppConfig.getApiHost();
    public static final String walletIndexUrl = baseUrl + "h5/v1/redEnvelope/wallets/index.shtml";
    public static final String redEnvelopeIndexUrl = baseUrl + "h5/v1/redEnvelope/index.shtml";
    public static final String agreementUrl = baseUrl + "static/protocol/agreement.html";
    public static final String briberyDetailUrl = baseUrl + "h5/v1/redEnvelope/briberyMoneyDetail.shtml";
    public static final String tradeHistoryUrl = baseUrl + "h5/v1/redEnvelope/wallets/tradeHistory.shtml";

    /**
     * Endpoints used by WalletApi for payment, card binding and transaction-password flows; each
     * is the host plus a fixed securitypay path.
     */
    public static final String jdpaySignUrl = baseUrl + "/api/v1/securitypay/jdpaySign.shtml";
    public static final String findUserTokenUrl = baseUrl + "/api/v1/securitypay/findUserToken.shtml";
    public static final String getWebTokenUrl = baseUrl + "/api/v1/securitypay/getWebToken.shtml";
    public static final String findThirdUserTokenUrl = baseUrl + "/api/v1/securitypay/findThirdUserToken.shtml";
    public static final String singlePayUrl = baseUrl + "/api/v1/securitypay/single.shtml";
    public static final String groupPayUrl = baseUrl + "/api/v1/securitypay/group.shtml";
    public static final String payUrl = baseUrl + "/api/v1/securitypay/pay.shtml";

    public static final String vailCardSendCodeUrl = baseUrl + "/api/v1/securitypay/vailCardSendCode.shtml";
    public static final String bindCardVailCodeUrl = baseUrl + "/api/v1/securitypay/bindCardVailCode.shtml";
    public static final String bankListUrl = baseUrl + "/api/v1/securitypay/banklist.shtml";
    public static final String certifyUrl = baseUrl + "/api/v1/securitypay/certify.shtml";
    public static final String vailBankInfoUrl = baseUrl + "/api/v1/securitypay/vailBankInfo.shtml";
    public static final String setTranPwdUrl = baseUrl + "/api/v1/securitypay/setTranPwd.shtml";
    public static final String resetTranPwdSendCodeUrl = baseUrl + "/api/v1/securitypay/resetTranPwdSendCode.shtml";
    public static final String resetTranPwdUrl = baseUrl + "/api/v1/securitypay/resetTranPwd.shtml";
    public static final String updateUserInfoUrl = baseUrl + "/api/v1/securitypay/updateUserInfo.shtml";
    /**
     * WalletApi.createOrder posts here and parses the reply as WalletPayInfoModel.
     */
    public static final String createOrderUrl = baseUrl + "/api/v1/securitypay/createOrder.shtml";
    /**
     * payUrl and payOrderUrl resolve to the same address; WalletApi.pay uses payOrderUrl.
     */
    public static final String payOrderUrl = baseUrl + "/api/v1/securitypay/pay.shtml";
}
