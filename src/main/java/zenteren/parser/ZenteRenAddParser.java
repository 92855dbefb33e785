/*
 * Turns the reply to a new inquiry into a ZenteRenAddResponse. errCode and msg give the code and
 * message, and the whole JSON text is bound a second time onto ZenteRenBean. Any exception is
 * printed, and the partly filled response is returned.
 */
package zenteren.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenBean;
import com.zendemex.client.zenteren.response.ZenteRenAddResponse;

/**
 * 提交新的询价
 */
public class ZenteRenAddParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parseZenteRenAdd(json);
	}
	/**
	 * 提交新的询价
	 */
	public ZenteRenAddResponse parseZenteRenAdd(String json){
		ZenteRenAddResponse response = null;
		try {
			response = new ZenteRenAddResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			response.zenteRenBean = JSONObject.parseObject(json, ZenteRenBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
