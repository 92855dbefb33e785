/*
 * Maps a user-info JSON reply onto a UserInfoResponse: status code and message first, then a
 * UserInfoBean bound from the same text.
 */
package login.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.UserInfoResponse;

public class UserInfoParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseUserInfo(response);
	}

	public UserInfoResponse parseUserInfo(String response) {
		UserInfoResponse userInfoRes = null;
		try {
			userInfoRes = new UserInfoResponse();
			JSONObject obj = JSONObject.parseObject(response);
			// A missing errCode reads as 0 here.
			userInfoRes.code = obj.getIntValue("errCode");
			userInfoRes.msg = obj.getString("msg");
			// Parses the response a second time, this time into the bean; any exception leaves
			// userInfoBean null but the response is still returned.
			userInfoRes.userInfoBean = JSONObject.parseObject(response,
					UserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfoRes;
	}
}
