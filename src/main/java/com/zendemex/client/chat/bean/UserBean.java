/*
 * Holds one contact row, keyed by uId, and converts it to the EaseUser that the chat UI uses;
 * saveUser stores the bean it is passed, not this one.
 */
package com.zendemex.client.chat.bean;

import com.hyphenate.easeui.domain.EaseUser;
import com.lidroid.xutils.db.annotation.Id;
import com.zendemex.client.chat.ChatManager;

/**
 * 聊天对象:id、昵称、头像;联系人表的一行
 */
public class UserBean {

	/**
	 * As the row key, saving a second bean with the same uId updates the existing row instead of
	 * adding one.
	 */
	@Id
	public String uId;
	public String nickName;
	public String avatar;

	/** 保存为本地联系人,聊天页据此显示昵称和头像 */
	public void saveUser(UserBean user) {
		ChatManager.getInstance().saveContact(user.toEaseUser());
	}

	public EaseUser toEaseUser() {
		EaseUser easeUser = new EaseUser(uId);
		easeUser.setNick(nickName);
		easeUser.setAvatar(avatar);
		return easeUser;
	}
}
