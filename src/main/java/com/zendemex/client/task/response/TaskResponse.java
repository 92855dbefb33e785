/*
 * Holds the parsed task-screen result on top of BaseResponse: the user's points total, sign-in
 * value, and lists of daily tasks, shares and activities.
 */
package com.zendemex.client.task.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.task.bean.ShareBean;
import com.zendemex.client.task.bean.TaskActivityListBean;
import com.zendemex.client.task.bean.TaskListBean;

import java.util.List;

public class TaskResponse extends BaseResponse {
	//我的积分
	public int myIntegral;
	//签到
	public String sign;
	//任务-每日活动
	public List<TaskListBean> taskListBeans;
	//分享
	public List<ShareBean> shareBeans;
	//活动列表
	public List<TaskActivityListBean> taskActivityListBeans;
}
