/*
 * Holds one phone contact's name and number as a serializable record.
 */
package com.zendemex.client.setting.bean;

import java.io.Serializable;

public class ChoiceFriendsContentBean implements Serializable{
	public String name;	// 手机联系人的姓名
	public String telphone;	// 手机联系人的号码
}
