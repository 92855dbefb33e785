package com.velnetor.walletpaylib.model;

/**
 * Reply of a token request.
 */
public class TokenModel extends BaseResModel {
    public String userToken;
    public String webToken;
    public String maxLimitMoney;
}
