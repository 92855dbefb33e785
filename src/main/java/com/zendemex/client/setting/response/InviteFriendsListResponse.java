/*
 * Server reply for the invite list: two running totals kept as strings, plus one bean per invited
 * friend.
 */
package com.zendemex.client.setting.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.setting.bean.InviteFriendsListBean;

import java.util.List;

@SuppressWarnings("serial")
public class InviteFriendsListResponse extends BaseResponse{
	public String inviteNum;	//累计邀请
	public String inviteSuccessNum;	//累计跳跃
	public List<InviteFriendsListBean> inviteFriendsListBeans;
}
