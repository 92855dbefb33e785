/*
 * Serializable shop record of public string fields for the shop's name, location, contact and
 * score, plus its item list.
 */
package com.zendemex.client.shop.bean;

import java.io.Serializable;
import java.util.List;

public class FourSShopBean implements Serializable {

    public String sId;
    public String photo;
    public String address;
    public String shopValidate;
    public String merchantId;
    public String lon;
    public String lat;
    public String name;
    public String shopName;
    public String storeImage;
    public String storeScore;
    public String telephone;
    public List<FourSShopListBean> list;
}
