/*
 * Turns a JSON reply into a NewFriendInviteListResponse. The top-level errCode and msg become code
 * and msg, and the "list" field, read back as a string, is parsed into NewFriendInvite items.
 * parse only delegates, so the generic ResponseParser entry point returns this typed result.
 */
package msg.parse;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.msg.bean.NewFriendInvite;
import com.zendemex.client.msg.response.NewFriendInviteListResponse;

import api.parse.ResponseParser;

/**
 * 邀请好友列表解析类
 * 
 */
public class NewFriendInviteListParser extends ResponseParser {

    @Override
    public BaseResponse parse(String json) {

	return parseInviteList(json);
    }

    public NewFriendInviteListResponse parseInviteList(String json) {

	NewFriendInviteListResponse response = null;

	// Any failure while parsing is printed and swallowed. The response created first is still
	// returned, holding only the fields set before the error.
	try {

	    response = new NewFriendInviteListResponse();

	    JSONObject object = JSONObject.parseObject(json);

	    response.code = object.getIntValue("errCode");

	    response.msg = object.getString("msg");

	    response.list = JSONObject.parseArray(object.getString("list"), NewFriendInvite.class);

	} catch (Exception e) {

	    e.printStackTrace();
	}

	return response;
    }
}
