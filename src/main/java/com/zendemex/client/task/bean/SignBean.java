/*
 * Serializable sign-in result: whether signed in, and points, both strings.
 */
package com.zendemex.client.task.bean;

import java.io.Serializable;

public class SignBean implements Serializable {
	//是否签到
	public String isSign;
	//积分
	public String integral;
}
