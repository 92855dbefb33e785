/*
 * Parses a profile reply, writes it into the cached user info held by SoftApplication, and hands
 * that same bean back on the response. The two photo fields change only when the reply has a
 * non-empty value, so a previously cached photo is kept otherwise.
 */
package com.zendemex.client.personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.response.PersonInfoResponse;
import com.zendemex.client.util.StringChecks;

/**个人资料页面解析类*/
public class PersonInfoParser extends BaseParser<PersonInfoResponse> {

	@Override
	public PersonInfoResponse parse(String jsonString) {
		
		PersonInfoResponse personInfoResponse = null;
		
		try {
			personInfoResponse = new PersonInfoResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			personInfoResponse.code = json.getIntValue("errCode");
			personInfoResponse.msg = json.getString("msg");
			
			// Edits here change the shared bean directly, so earlier assignments stay even if a
			// later line throws.
			UserInfoBean userInfoBean = SoftApplication.instance.getUserInfo();
			
			if (!StringChecks.isEmpty(json.getString("bigphoto"))) {
				userInfoBean.bigphoto = json.getString("bigphoto");
			}
			
			if (!StringChecks.isEmpty(json.getString("photo"))) {
				userInfoBean.photo = json.getString("photo");
			}
			
			// Unlike the photos, these seven fields are assigned unconditionally, so a key absent
			// from the reply sets the cached value to null. For example, a reply without "sign"
			// clears any signature stored earlier.
			userInfoBean.city = json.getString("city");
			userInfoBean.sex = json.getString("sex");
			userInfoBean.name = json.getString("name");
			userInfoBean.sign = json.getString("sign");
			userInfoBean.hobby = json.getString("hobby");
			userInfoBean.driveAge = json.getString("driveAge");
			userInfoBean.telephone = json.getString("telephone");
			personInfoResponse.userInfoBean = userInfoBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return personInfoResponse;
	}

}
