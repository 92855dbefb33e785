/*
 * Response holding a list of ActivityReleaseUserBean entries, on top of what BaseResponse carries.
 */
package com.zendemex.client.activities.response;

import com.zendemex.client.activities.bean.ActivityReleaseUserBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class ActivityReleaseUserResponse extends BaseResponse{
	public List<ActivityReleaseUserBean> activityReleaseUserBeans;
}
