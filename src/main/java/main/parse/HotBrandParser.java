package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.HotBrandBean;
import com.zendemex.client.main.response.HotBrandResponse;

/**
 * Parses a hot-brand reply: errCode and msg go to the status fields, and the "list" array becomes
 * a list of HotBrandBean.
 */
public class HotBrandParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseHotBrand(response);
	}

	public HotBrandResponse parseHotBrand(String response) {
		HotBrandResponse hotBrandRes = null;
		try {
			hotBrandRes = new HotBrandResponse();
			JSONObject obj = JSONObject.parseObject(response);
			// Uses getInteger, which yields a boxed value that is null when errCode is absent,
			// unlike getIntValue in the other parsers.
			hotBrandRes.code = obj.getInteger("errCode");
			hotBrandRes.msg = obj.getString("msg");
			// A missing "list" key leaves hotBrandBeans null.
			hotBrandRes.hotBrandBeans = JSONObject.parseArray(obj.getString("list"), HotBrandBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotBrandRes;
	}
}
