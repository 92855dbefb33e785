/*
 * Holds the new-friend list parsed from a server reply, alongside the fields BaseResponse
 * supplies.
 */
package com.zendemex.client.msg.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.msg.bean.NewFriend;

import java.util.List;

/**
 * 新朋友列表
 */
public class NewFriendResponse extends BaseResponse {
    public List<NewFriend> list;
}
