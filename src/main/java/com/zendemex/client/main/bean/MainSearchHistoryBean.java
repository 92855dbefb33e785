/*
 * One saved search term, which is the xUtils table key, plus the time it was saved.
 */
package com.zendemex.client.main.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 主页搜索框Bean
 */
public class MainSearchHistoryBean implements Serializable {

		@Id
		public String searchHistory; //每次搜索的历史记录;
		public long currentTimeMillis; // 当前时间毫秒.
	
}
