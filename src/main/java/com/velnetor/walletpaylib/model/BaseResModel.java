package com.velnetor.walletpaylib.model;

import java.io.Serializable;

/**
 * Status fields that every wallet API reply carries (filled by JsonParser.fillBaseFields).
 */
public class BaseResModel implements Serializable {
    /** Reply code: "0000" is success, others such as "ER016" are failures. */
    public String respstat;
    public String respmsg;
    public int status;

    public boolean isSuc() {
        return "0000".equals(respstat);
    }
}
