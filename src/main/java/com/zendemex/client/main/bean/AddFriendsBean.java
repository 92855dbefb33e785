/*
 * Holds one friend-request record as public String fields, Serializable so it can be passed on
 * through Java serialization.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 添加好友bean
 */
public class AddFriendsBean implements Serializable{

	public String friendsId;
	public String name;
	public String photo;
	public String state;
	public String uId;
	public String type;
	public String content;
	public String createTime; // 操作时间
	public String isInvite; //邀请信息接收人:0=否 1=是
}
