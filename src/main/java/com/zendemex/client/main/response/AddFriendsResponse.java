/*
 * Response holder that adds a public list of AddFriendsBean entries to BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.AddFriendsBean;

import java.util.List;

public class AddFriendsResponse extends BaseResponse {
public List<AddFriendsBean> addFriendsBeans;

}
