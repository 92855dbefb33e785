package com.velnetor.walletpaylib.model;

/**
 * Reply of the card-number check: the card's bank and the holder known to the server.
 */
public class SubmitCardResModel extends BaseResModel {
    public String bankCardNo;
    public String bankName;
    public String bankNo;
    public String identityNo;
    /** "0": the user is not yet certified, so name and id number are asked for. */
    public String isAuthentication;
    public String realName;
}
