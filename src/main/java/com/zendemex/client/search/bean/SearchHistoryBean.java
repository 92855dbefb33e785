/*
 * Stores one search-history row, keyed by the search text, with a millisecond timestamp.
 */
package com.zendemex.client.search.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable{
	
	//搜索框的搜索历史的Bean
	
	@Id
	public String searchHistory;
	public long currentTimeMillis;
}
