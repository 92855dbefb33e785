/*
 * Holds one bound bank card as public string fields. It is Serializable so that card lists inside
 * reply models such as WalletPayInfoModel and RedEnvelopeModel can travel in a Bundle.
 */
package com.velnetor.walletpaylib.model;

import java.io.Serializable;

/**
 * A bank card bound to the wallet account.
 */
public class AccountModel implements Serializable {
    public String bankCardNo;
    public String bankCardNoDesc;
    public String bankName;
    public String bankNo;
    public String cardHolder;
    public String createTime;
    public String id;
    public String identityNo;
    public String isCloud;
    public String isValiMobile;
    public String mobileNo;
    public String mobileToken;
    public String partnerId;
    public String subPartnerId;
    public String userId;
    public String logo_url;
}
