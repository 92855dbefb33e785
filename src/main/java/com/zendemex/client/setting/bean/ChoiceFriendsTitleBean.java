/*
 * Holds the initial letter heading a group of phone contacts.
 */
package com.zendemex.client.setting.bean;

import java.io.Serializable;

public class ChoiceFriendsTitleBean implements Serializable{
	public String title;	// 手机联系人的姓名首字
}
