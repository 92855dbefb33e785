package com.velnetor.walletpaylib.model;

import java.util.List;

/**
 * Reply of createOrder: the order number, the wallet's balance and the ways it can pay.
 */
public class WalletPayInfoModel extends BaseResModel {
    public String balance;
    public String bSetPwd;
    public String isSupportAliPay;
    public String isSupportMulCard;
    public String isVailPwd;
    public String mfOrderNo;
    public String userToken;
    public List<AccountModel> myBankcards;
}
