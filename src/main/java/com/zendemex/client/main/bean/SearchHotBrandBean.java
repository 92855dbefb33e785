/*
 * Serializable record of one brand in the search page list.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 搜索页面汽车品牌列表
 */
public class SearchHotBrandBean implements Serializable {
	
	public String image;
	public String cartId;
	public String name;
}
