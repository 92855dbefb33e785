/*
 * Serializable record for one activity list entry, with every value held as a String in a public
 * field. ReleaseAdapter reads state, costState, title, activityTime, venue, applyNum, lookNum and
 * activityCars.
 */
package com.zendemex.client.activities.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityBean implements Serializable {
	public String state;
	public String type;
	public String utype;
	public String image;
	public List<ActivityCars> activityCars;
	public String sex;
	public String lookNum;
	public String activityId;
	public String title;
	public String length;
	public String applyState;
	public String name;
	public String activityTime;
	public String carState;
	public String photo;
	public String costState;
	public String uId;
	public String applyNum;
	public String venue;
}
