/*
 * Serializable list-entry holder with price, sale count, image, name and title strings.
 */
package com.zendemex.client.shop.bean;

import java.io.Serializable;

public class FourSShopListBean implements Serializable {

    public String price;
    public String saleNum;
    public String image;
    public String name;
    public String carspecialId;
    public String title;
    public String bareCar;
}
