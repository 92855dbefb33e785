/*
 * Serializable daily task entry; points and count arrive as strings, unlike the activity item's
 * integer points.
 */
package com.zendemex.client.task.bean;

import java.io.Serializable;

/**
 * 每日任务列表
 */
public class TaskListBean implements Serializable {
	public String id;
	//任务类型
	public String type;
	public String createTime;
	//积分
	public String integral;
	//次数
	public String num;
	//是否完成
	public boolean flag;
}
