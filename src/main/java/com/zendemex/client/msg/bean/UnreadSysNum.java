/*
 * A serializable unread count, new-friend count, creation time and content.
 */
package com.zendemex.client.msg.bean;

import java.io.Serializable;

/**
 * 未读系统消息
 * 
 */
public class UnreadSysNum implements Serializable {

    public int num;

    public String createTime;

	public int newFriendsNum;

	public String content;


}
