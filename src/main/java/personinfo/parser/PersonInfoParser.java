/*
 * Reads a profile reply into a PersonInfoResponse and writes the profile into the object returned
 * by SoftApplication.instance.getUserInfo(). The response then carries that same object. The code
 * and message come from errCode and msg. If parsing throws, the stack trace is printed and the
 * fields set so far remain.
 */
package personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.response.PersonInfoResponse;
import com.zendemex.client.util.StringChecks;

/**
 * 个人信息
 */
public class PersonInfoParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parsePersonInfo(json);
	}
	/**
	 * 个人信息
	 */
	public PersonInfoResponse parsePersonInfo(String json){
		PersonInfoResponse response = null;
		try {
			response = new PersonInfoResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			UserInfoBean userInfoBean = SoftApplication.instance.getUserInfo();
			if(!StringChecks.isEmpty(jsonobj.getString("bigphoto"))){
				userInfoBean.bigphoto = jsonobj.getString("bigphoto");
			}

			if(!StringChecks.isEmpty(jsonobj.getString("photo"))){
				userInfoBean.photo = jsonobj.getString("photo");
			}
			// Unlike the two photo fields, which change only when non-empty, these copy whatever
			// getString returns, so a key missing from the reply sets the stored value to null.
			userInfoBean.city = jsonobj.getString("city");
			userInfoBean.sex = jsonobj.getString("sex");
			userInfoBean.name = jsonobj.getString("name");
			userInfoBean.sign = jsonobj.getString("sign");
			userInfoBean.hobby = jsonobj.getString("hobby");
			userInfoBean.driveAge = jsonobj.getString("driveAge");
			response.userInfoBean = userInfoBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
