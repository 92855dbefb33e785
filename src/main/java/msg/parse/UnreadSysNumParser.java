/*
 * Builds an UnreadSysNumResponse from a JSON reply. errCode and msg fill code and msg, and the
 * same top-level object is also mapped onto an UnreadSysNum bean. parse delegates here so the
 * generic parser interface returns the typed response.
 */
package msg.parse;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.msg.bean.UnreadSysNum;
import com.zendemex.client.msg.response.UnreadSysNumResponse;

import api.parse.ResponseParser;

/**
 * 系统消息未读数量解析类
 *
 */
public class UnreadSysNumParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {

		return parseUnreadSysNum(json);
	}

	public UnreadSysNumResponse parseUnreadSysNum(String json) {

		UnreadSysNumResponse response = null;

		try {

			response = new UnreadSysNumResponse();

			JSONObject object = JSONObject.parseObject(json);

			response.code = object.getIntValue("errCode");

			response.msg = object.getString("msg");

			// The whole top-level JSON is mapped, not a nested field, so UnreadSysNum's fields are
			// read from the same level as errCode and msg.
			response.unreadSysNum = JSONObject.parseObject(json, UnreadSysNum.class);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}
}
