package com.zendemex.client.setting.bean;

import java.io.Serializable;

/**
 * One invite record. Every field is a String, including the scores and the 0/1 sex codes, so
 * compare against "0"/"1" rather than ints.
 */
public class InviteFriendsListBean implements Serializable{
	public String uId;	//用户ID
	public String uName;	//用户名称
	public String uPhoto;	//用户头像
	public String uValidate;	//信用分
	public String uSex;	//用户性别	0:男	1:女
	public String uMoveValidate;	// 用户跳跃积分
	public String sId;	//用户ID
	public String sName;	//用户名称
	public String sPhoto;	//用户头像
	public String sValidate;	//信用分
	public String sSex;	//用户性别	0:男	1:女
	public String state;	//邀请状态  1：未消费	 2：已消费
	public String telephone;	//手机号码
	public String inviteType;	// 邀请类型  1:微信  2：短信  
}
