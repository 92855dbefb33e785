package com.velnetor.walletpaylib.model;

/**
 * Reply of a pay request.
 */
public class PayResModel extends BaseResModel {
    public String envelopeId;
    /** "0": the account has no bound card, so the pay limit applies. */
    public String hasCompInfo;
    public String leftMoney;
    public String limitMoney;
    public String realName;
    public String paramStr;
}
