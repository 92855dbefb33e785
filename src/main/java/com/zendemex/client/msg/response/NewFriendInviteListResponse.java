/*
 * Holds the new-friend invite list parsed from a server reply, alongside the fields BaseResponse
 * supplies.
 */
package com.zendemex.client.msg.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.msg.bean.NewFriendInvite;

import java.util.List;

/**
 * 新朋友邀请列表
 */
public class NewFriendInviteListResponse extends BaseResponse {
    public List<NewFriendInvite> list;
}
