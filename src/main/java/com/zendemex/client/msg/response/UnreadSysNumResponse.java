/*
 * Holds the unread system message count object parsed from a server reply.
 */
package com.zendemex.client.msg.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.msg.bean.UnreadSysNum;

/**
 * 未读系统消息数量
 */
public class UnreadSysNumResponse extends BaseResponse {
    public UnreadSysNum unreadSysNum;
}
