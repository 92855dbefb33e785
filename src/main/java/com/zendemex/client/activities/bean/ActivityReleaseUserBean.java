/*
 * Serializable record for one user entry: name, photo, sex, apply state, apply time and id, all
 * Strings.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;

public class ActivityReleaseUserBean implements Serializable {
	public String name;
	public String photo;
	public String sex;
	public String applyState;
	public String applyTime;
	public String uId;
}
