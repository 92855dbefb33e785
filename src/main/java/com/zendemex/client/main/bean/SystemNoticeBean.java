/*
 * Serializable record of one system notice: title, content, creation time and state.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 获取系统信息bean
 */
public class SystemNoticeBean implements Serializable {

	public String content;
	public String createTime;
	public String state;
	public String title;
	
}
