/*
 * Turns an invite-friends JSON reply into an InviteFriendsListResponse: the status code, message
 * and two invite counts come from the top level, then the array under the list key becomes
 * InviteFriendsListBean items.
 */
package com.zendemex.client.setting.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.setting.bean.InviteFriendsListBean;
import com.zendemex.client.setting.response.InviteFriendsListResponse;

public class InviteFriendsListParser extends BaseParser<InviteFriendsListResponse> {

	@Override
	public InviteFriendsListResponse parse(String rawJson) {
		InviteFriendsListResponse inviteFriendsListResponse = null;
		try {
			inviteFriendsListResponse = new InviteFriendsListResponse();
			JSONObject jsonObject = JSONObject.parseObject(rawJson);
			inviteFriendsListResponse.code = jsonObject.getIntValue("errCode");
			inviteFriendsListResponse.msg = jsonObject.getString("msg");
			// Both counts are kept as strings, so a numeric value becomes its text form and a
			// missing key gives null.
			inviteFriendsListResponse.inviteNum = jsonObject.getString("inviteNum");
			inviteFriendsListResponse.inviteSuccessNum = jsonObject.getString("inviteSuccessNum");
			inviteFriendsListResponse.inviteFriendsListBeans = JSONObject.parseArray(
					jsonObject.getString("list"), InviteFriendsListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inviteFriendsListResponse;

	}
}
