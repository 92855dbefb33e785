/*
 * Serializable holder for one test-drive score entry; every field is a string, score and
 * createTime included.
 */
package com.zendemex.client.shop.bean;

import java.io.Serializable;

public class ScoreTestDriveBean implements Serializable {

	public String uId;
	public String cardriveId;
	public String photo;
	public String commentId;
	public String name;
	public String score;
	public String driveValidate;
	public String moveValidate;
	public String content;
	public String sex;
	public String createTime;
}
