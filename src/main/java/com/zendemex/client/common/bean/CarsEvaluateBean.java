package com.zendemex.client.common.bean;

import java.io.Serializable;

public class CarsEvaluateBean implements Serializable {
	// 评论Id
	public String commentId;
	// 车辆id
	public String cardriveId;
	// 用户id
	public String uId;
	// 用户头像
	public String photo;
	// 用户昵称
	public String name;
	// 用户性别
	public String sex;
	// 星级
	public String score;
	// 评价
	public String content;
	// 评论时间
	public String createTime; 
}
