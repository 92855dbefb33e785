/*
 * Serializable record for one preferential activity list entry; PreferentialActivitiesAllFragment
 * passes its mActivityId to the details screen.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;

public class PreferentialActivitiesBean implements Serializable {
	public String shopName;
	public String title;
	public String sId;
	public String address;
	public String mActivityId;
	public String length;
	public String bgImage;
	public String type;
	public String applyNum;
	public String merchantId;
	public String lon;
	public String lat;
	public String isDel;
}
