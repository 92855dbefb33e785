/*
 * Wallet state returned for a red-envelope payment: balance, password flags, supported pay
 * channels and bound cards, on top of the base status fields.
 */
package com.velnetor.walletpaylib.model;

import java.util.List;

/**
 * Wallet state for a red-envelope payment.
 */
public class RedEnvelopeModel extends BaseResModel {
    public String balance;
    public String bSetPwd;
    public String envelopeId;
    public String isSupportAliPay;
    public String isSupportMulCard;
    public String isSupportWeChat;
    public String isVailPwd;
    public List<AccountModel> myBankcards;
}
