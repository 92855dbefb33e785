/*
 * Serializable record for one activity's detail data, held as public String fields plus lists of
 * images and car types. It repeats most ActivityBean fields and adds content, isLimit, peoplenum,
 * destination and activityImages.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailsBean implements Serializable {
	public List<ActivityImages> activityImages;
	public String isLimit;
	public String utype;
	public String lookNum;
	public String title;
	public String state;
	public String content;	//活动详情
	public String sex;
	public String venue;
	public String activityId;
	public String length;
	public String activityTime;
	public String type;
	public String image;
	public String photo;
	public String peoplenum;
	public String name;
	public String carState;
	public String costState;
	public String uId;
	public String applyNum;
	public List<ActivityCars> activityCars;
	public String applyState;
	public String destination;
}
