/*
 * Stores one chosen location, keyed by its text through the xUtils @Id, with its coordinates and
 * the time it was saved.
 */
package com.zendemex.client.main.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 当前选择地址
 */
public class MainPositionHistoryBean implements Serializable{

	@Id
	public String searchHistory; // 当前位置
	public Double latitude;
	public Double longitude;
	public long currentTimeMillis; // 当前时间毫秒
}
