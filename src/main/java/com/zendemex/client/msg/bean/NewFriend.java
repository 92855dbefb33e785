/*
 * A serializable friend entry that the friend adapters read for the header letter, name, avatar,
 * image and state.
 */
package com.zendemex.client.msg.bean;

import java.io.Serializable;

public class NewFriend implements Serializable {

	public String sortLetters;
	public String uId;
	public String name;
	public String sex;
	public String telephone;
	public String image;
	public int state;
	public String photo;

	public NewFriend() {

	}
}
