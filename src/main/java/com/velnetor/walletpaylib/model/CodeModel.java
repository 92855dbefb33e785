package com.velnetor.walletpaylib.model;

/**
 * Reply of an SMS-code request: the token and trade id that the following call sends back.
 */
public class CodeModel extends BaseResModel {
    public String mobileToken;
    public String trade_id;
}
