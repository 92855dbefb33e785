/*
 * Serializable holder that pairs a uId string with a photo string.
 */
package com.zendemex.client.shop.bean;

import java.io.Serializable;

public class BuyCarUserBean implements Serializable {

    public String uId;
    public String photo;
}
