/*
 * Serializable holder for one buy-car score entry: user, score, content and creation time, all
 * kept as strings.
 */
package com.zendemex.client.shop.bean;

import java.io.Serializable;

public class ScoreBuyCarBean implements Serializable {

	public String carspecialorderId;
	public String uId;
	public String photo;
	public String name;
	public String score;
	public String driveValidate;
	public String moveValidate;
	public String content;
	public String sex;
	public String createTime;
	public String commentword;
	public String commentId;
}
