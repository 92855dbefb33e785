/*
 * Serializable record for one preferential activity's details: shop, address, lat/lon, start and
 * end times, telephone, apply count and isApply, all kept as Strings in public fields.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;

public class PreferentialActivitiesDetailsBean implements Serializable {
	public String endTime;
	public String title;
	public String address;
	public String lat;
	public String lon;
	public String shopName;
	public String bgImage;
	public String length;
	public String shopValidate;
	public String sId;
	public String applyNum;
	public String name;
	public String photo;
	public String mActivityId;
	public String startTime;
	public String telephone;
	public String type;
	public String merchantId;
	public String createTime;
	public String isApply;
	public String content;
}
