/*
 * Maps a JSON reply to an InviteFriendsListResponse holding errCode, msg, two invite counts kept
 * as strings, and the list array bound to InviteFriendsListBean objects.
 */
package fendatro;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.setting.bean.InviteFriendsListBean;
import com.zendemex.client.setting.response.InviteFriendsListResponse;

public class InviteFriendsListParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseInviteFriendsList(response);
	}

	public InviteFriendsListResponse parseInviteFriendsList(String response) {

		InviteFriendsListResponse inviteFriendsListResponse = null;
		try {
			inviteFriendsListResponse = new InviteFriendsListResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			inviteFriendsListResponse.code = jsonObject.getIntValue("errCode");
			inviteFriendsListResponse.msg = jsonObject.getString("msg");
			// The counts stay as the strings that getString renders, so a numeric 3 in the JSON
			// becomes "3"; no number parsing happens here.
			inviteFriendsListResponse.inviteNum = jsonObject
					.getString("inviteNum");
			inviteFriendsListResponse.inviteSuccessNum = jsonObject
					.getString("inviteSuccessNum");
			// This is assigned last, so if an earlier read throws, the list stays unset.
			inviteFriendsListResponse.inviteFriendsListBeans = JSONObject
					.parseArray(jsonObject.getString("list"),
							InviteFriendsListBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return inviteFriendsListResponse;
	}
}
