/*
 * Result of a filtered search: merchant and shop counts as Strings plus the matching entries.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按条件搜索 搜索结果
 */
public class ResultByScaleBean implements Serializable{

	public String merchantNum; //商家数量
	public String shopNum; // 门店数量
	public List<ResultByScaleListBean> list;
	
}
