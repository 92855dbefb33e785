/*
 * Response holder adding a public list of ObtainFriendsListBean entries to the BaseResponse
 * fields.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.ObtainFriendsListBean;

import java.util.List;

public class FriendsListResponse extends BaseResponse {
	
	public List<ObtainFriendsListBean> obtainFriendsListBeans;
}
