package zenteren.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenBean;
import com.zendemex.client.zenteren.response.ZenteRenResponse;

/**
 * 获得询价列表
 */
public class ZenteRenParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parseZenteRen(json);
	}
	/**
	 * 获得询价列表
	 */
	public ZenteRenResponse parseZenteRen(String json){
		ZenteRenResponse response = null;
		try {
			response = new ZenteRenResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			// Entries come from the list array. A failure here is not printed, and the response is
			// returned without zenteRenBeans set.
			response.zenteRenBeans = JSONObject.parseArray(jsonobj.getString("list"), ZenteRenBean.class);
		} catch (Exception e) {
		}
		return response;
	}

}
