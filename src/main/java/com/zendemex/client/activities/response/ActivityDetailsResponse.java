/*
 * Response holding a single ActivityDetailsBean, on top of what BaseResponse carries.
 */
package com.zendemex.client.activities.response;

import com.zendemex.client.activities.bean.ActivityDetailsBean;
import com.zendemex.client.framework.bean.BaseResponse;

public class ActivityDetailsResponse extends BaseResponse{
	public ActivityDetailsBean activityDetailsBean;
}
