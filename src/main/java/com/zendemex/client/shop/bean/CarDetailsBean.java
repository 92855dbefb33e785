/*
 * Serializable holder of car detail data, kept almost entirely as public strings, such as price,
 * coordinates and shop contact fields, plus two lists.
 */
package com.zendemex.client.shop.bean;

import com.zendemex.client.common.bean.CarouselBean;

import java.io.Serializable;
import java.util.List;

public class CarDetailsBean implements Serializable {

    public String cartSubId;
    public String cartCarId;
    public String cartTypeId;
    public String name;
    public String instruction;
    public String price;
    public String saleNum;
    public String lat;
    public String bareCar;
    public String carspecialId;
    /**
     * Each entry carries a uId and a photo, in the BuyCarUserBean shape.
     */
    public List<BuyCarUserBean> uIds;
    public String lon;
    public String sId;
    public String num;
    /**
     * Carousel entries, kept apart from the single image string below.
     */
    public List<CarouselBean> images;
    public String image;
    public String payment;
    public String getCarAddress;
    public String getCarName;//提车网点
    public String myname; //购车名字
    public String photo;
    public String title;
    public String shopValidate;
    public String telephone;
    public String commentNum;
    public String priceNum;
}
