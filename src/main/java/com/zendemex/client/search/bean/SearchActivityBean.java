/*
 * Holds one search request: the word typed, a result id and the search category.
 */
package com.zendemex.client.search.bean;

import java.io.Serializable;

public class SearchActivityBean implements Serializable {
	public String searchWord;// 搜索字
	public String resultId;// 车展id
	public String type;// 搜索分类
}
