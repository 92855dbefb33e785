/*
 * Gathers the search and filter choices as public String fields in one Serializable object;
 * nothing here checks them, so any field left unset is null.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 按条件筛选bean
 */
public class FilterConditionBean implements Serializable{

	public String searchWord;
	public String carName;
	public String type;
	public String scale;
	public String location;
	public String cartIds;
	public String cartTypeIds;
	
	public String first;
	public String searchType;
	public String centreLat; // 中间位置
	public String centreLon;
	public String county; // 筛选页选中的区县
}
