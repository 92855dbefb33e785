/*
 * Turns a JSON reply into a NewFriendResponse. errCode and msg fill code and msg, and the "list"
 * field, taken as a string, is parsed into NewFriend items. parse delegates here so the generic
 * parser interface returns the typed response.
 */
package msg.parse;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.msg.bean.NewFriend;
import com.zendemex.client.msg.response.NewFriendResponse;

import api.parse.ResponseParser;

/**
 * 新朋友列表解析类
 * 
 */
public class NewFriendListParser extends ResponseParser {

    @Override
    public BaseResponse parse(String json) {

	return parseFriendList(json);
    }

    public NewFriendResponse parseFriendList(String json) {

	NewFriendResponse response = null;

	try {

	    // The response is created before any parsing, so a malformed payload still returns this
	    // object with only the fields set before the failure. The exception is only printed.
	    response = new NewFriendResponse();

	    JSONObject object = JSONObject.parseObject(json);

	    response.code = object.getIntValue("errCode");

	    response.msg = object.getString("msg");

	    response.list = JSONObject.parseArray(object.getString("list"), NewFriend.class);

	} catch (Exception e) {

	    e.printStackTrace();
	}

	return response;
    }

}
