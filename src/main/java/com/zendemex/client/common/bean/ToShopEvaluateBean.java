package com.zendemex.client.common.bean;

import java.io.Serializable;

public class ToShopEvaluateBean implements Serializable {
	// 店铺评论Id
	public String commentId;
	// 店铺id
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
	// 用户实名
	public String moveValidate;
	// 用户驾照
	public String driveValidate;
}
