/*
 * Parses a repair order detail reply: parse forwards the raw text to parseQROrder, which reads the
 * code and message and then binds the whole body to a single order bean.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.QROrderBean;
import com.zendemex.client.order.response.QROrderResponse;

/**
 * 
 * @description:
 * 	----修车订单详情
 */
public class QROrderParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parseQROrder(responseContent);
	}

	public QROrderResponse parseQROrder(String responseContent) {
		QROrderResponse response = null;
		// Any parsing exception is printed and swallowed; the response built so far is still
		// returned.
		try{
			response = new QROrderResponse();
			JSONObject object = JSONObject.parseObject(responseContent);
			response.code = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// Bean fields are matched against top-level keys of the full body.
			response.qrOrderBean = JSONObject.parseObject(responseContent, QROrderBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
