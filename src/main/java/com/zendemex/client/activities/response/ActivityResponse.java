/*
 * Response holding a list of ActivityBean entries, on top of what BaseResponse carries.
 */
package com.zendemex.client.activities.response;

import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class ActivityResponse extends BaseResponse{
	public List<ActivityBean> activityBeans;
}
