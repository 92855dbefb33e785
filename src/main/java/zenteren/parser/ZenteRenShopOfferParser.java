/*
 * Turns a reply listing shop offers into a ZenteRenShopOfferResponse. errCode and msg give the
 * code and message, and num, avgprice and applyNum are kept as strings. Any exception is printed,
 * and the fields set before it remain.
 */
package zenteren.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;
import com.zendemex.client.zenteren.response.ZenteRenShopOfferResponse;

/**
 * 获得询价店家报价列表
 */
public class ZenteRenShopOfferParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parseZenteRenShopOffer(json);
	}
	/**
	 * 获得询价店家报价列表
	 */
	public ZenteRenShopOfferResponse parseZenteRenShopOffer(String json){
		ZenteRenShopOfferResponse response = null;
		try {
			response = new ZenteRenShopOfferResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			response.num = jsonobj.getString("num");
			response.avgprice = jsonobj.getString("avgprice");
			response.applyNum = jsonobj.getString("applyNum");
			// The list array is read back as JSON text by getString, then parsed into
			// ZenteRenShopOfferBean entries.
			response.zenteRenShopOfferBeans = JSONObject.parseArray(jsonobj.getString("list"), ZenteRenShopOfferBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
