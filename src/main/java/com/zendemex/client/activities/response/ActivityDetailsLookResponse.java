/*
 * Response holding a list of ActivityDetailsLookBean entries, on top of what BaseResponse carries.
 */
package com.zendemex.client.activities.response;

import com.zendemex.client.activities.bean.ActivityDetailsLookBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class ActivityDetailsLookResponse extends BaseResponse{
	public List<ActivityDetailsLookBean> activityDetailsLookBeans;
}
