package com.zendemex.client.search.bean;

import java.io.Serializable;

/**
 * One row of the type "0" result. A tap passes image and carspecialId on to CarDetailsActivity.
 */
public class ExhibitionActivityBean implements Serializable{
	//车展信息
	public String carName;//车展名称
	public String telephone;//电话
	public String saleNum;//已销量
	public String address;//地址
	public String commentNum;//评论量
	public String shopName;//店名
	public String image;//车展图片
	public String recommendType;//是否推荐
	public String carspecialId;//汽车id
	public String shopValidate;//认证
	public String price;//价格
	public String bareCar;//裸车
	public String photo;//头像
	public String content;//车展内容
	public String name;//汽车名字
}
