/*
 * A serializable friend invite that NewFriendInviteAdapter reads for the photo, name, content,
 * isInvite and state.
 */
package com.zendemex.client.msg.bean;

import java.io.Serializable;

public class NewFriendInvite implements Serializable {

	public String photo;
	public String name;
	public String uId;

	public int state;
	public int type;
	public String content;
	public int isInvite;

	public String createTime;
	public int friendsId;
}
