/*
 * Parses a wanted-car reply: errCode and msg give the status, and the "list" array becomes a list
 * of WantCarBean.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.WantCarBean;
import com.zendemex.client.main.response.WantCarResponse;

public class WantCarParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseWantCar(response);
	}

	public WantCarResponse parseWantCar(String response) {
		WantCarResponse wantCarRes = null;
		try {
			wantCarRes = new WantCarResponse();
			JSONObject obj = JSONObject.parseObject(response);
			// getInteger returns a boxed value, which is null when errCode is absent.
			wantCarRes.code = obj.getInteger("errCode");
			wantCarRes.msg = obj.getString("msg");
			// A missing "list" key leaves wantCarBeans null; any exception is printed and the
			// response is still returned.
			wantCarRes.wantCarBeans = JSONObject.parseArray(obj.getString("list"), WantCarBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wantCarRes;
	}

}
