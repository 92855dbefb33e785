/*
 * Serializable activity list item with id, title, integer points and completion flag.
 */
package com.zendemex.client.task.bean;

import java.io.Serializable;

public class TaskActivityListBean implements Serializable {
	public String id;
	//标题
	public String title;
	//积分
	public int integral;
	//是否完成
	public boolean flag;
}
