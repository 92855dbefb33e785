/*
 * Serializable record of one friend in a list: name, two picture fields, user id and state.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 获取好友bean
 */
public class ObtainFriendsListBean  implements Serializable {

	public String name;
	public String photo;
	public String image;
	public String uId;
	public String state;
}
