/*
 * Response holding a list of PreferentialActivitiesBean entries in the field list.
 */
package com.zendemex.client.activities.response;

import com.zendemex.client.activities.bean.PreferentialActivitiesBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class PreferentialActivitiesResponse extends BaseResponse{
	public List<PreferentialActivitiesBean> list;
}
