/*
 * Carries the web-token reply that fastjson fills from the JSON returned by the token request.
 */
package com.zendemex.client.treasure.bean;

import java.io.Serializable;

/**
 * 获取钱包webtoken
 *
 */
public class GetH5Bean implements Serializable {
    public String webToken;
    public String respmsg;
    public String respstat;
}
