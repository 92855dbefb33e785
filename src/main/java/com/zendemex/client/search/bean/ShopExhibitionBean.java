package com.zendemex.client.search.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the type "1" result. sId opens FourSShopActivity, and shopName is saved as a history
 * word.
 */
public class ShopExhibitionBean implements Serializable{
	/**
	 * 展厅的Bean
	 */
		public String sId;//店铺id
		public String commentNum;//评论量
		public String shopName;//商家名字
		public String shopValidate;//认证
		public String saleNum;//已销量
		public String photo;//图片
		public List<CarBean> cars;//车的集合
}
