/*
 * Response holding one PreferentialActivitiesDetailsBean, on top of what BaseResponse carries.
 */
package com.zendemex.client.activities.response;

import com.zendemex.client.activities.bean.PreferentialActivitiesDetailsBean;
import com.zendemex.client.framework.bean.BaseResponse;

public class PreferentialActivitiesDetailsResponse extends BaseResponse{
	public PreferentialActivitiesDetailsBean preferentialActivitiesDetailsBean;
}
