/*
 * Holds one price-inquiry record with all nineteen fields kept as strings, and setJSONString turns
 * them into a flat JSON object whose keys equal the field names.
 */
package com.zendemex.client.zenteren.bean;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.widget.bean.BaseSlideViewBean;

import java.util.HashMap;
import java.util.Map;

public class ZenteRenBean extends BaseSlideViewBean {
	public String carcolor;          //车的颜色
	public String buyTime;           //购车时间
	public String buyType;           //购车方式
	public String cardAddress;       //区域
	public String otherDemand;		 //留言
	public String cartTypeName;      // 车的类型
	public String carName;           //车的名称
	public String carpriceId;        //当前车的标识
	public String cartCarId;         //当前车的类别
	public String cartSubId;         //当前车的款型
	public String createTime;        //请求价格时间
	public String isResponse;        //是否询价成功 1 成功 2失败
	public String state;             //订单状态
	public String uId;               //用户id
	public String offerNum;          //询价店铺数目
	public String lowprice;          //最低报价
	public String image;             //车的图片
	public String guideprice;        //车的价格
	public String applyNum;			 //询价数目

	/**
	 * 说明 将询价信息转换为JSON字符串
	 */
	public String setJSONString() {
		// setJSONString reads the fields and changes none of them. The HashMap gives the output no
		// fixed key order.
		Map<String, String> condition = new HashMap<String, String>();
		condition.put("carcolor", this.carcolor);
		condition.put("buyTime", this.buyTime);
		condition.put("buyType", this.buyType);
		condition.put("cardAddress", this.cardAddress);
		condition.put("otherDemand", this.otherDemand);
		condition.put("cartTypeName", this.cartTypeName);
		condition.put("carName", this.carName);
		condition.put("carpriceId", this.carpriceId);
		condition.put("cartCarId", this.cartCarId);
		condition.put("cartSubId", this.cartSubId);
		condition.put("createTime", this.createTime);
		condition.put("isResponse", this.isResponse);
		condition.put("state", this.state);
		condition.put("uId", this.uId);
		condition.put("offerNum", this.offerNum);
		condition.put("lowprice", this.lowprice);
		condition.put("image", this.image);
		condition.put("guideprice", this.guideprice);
		condition.put("applyNum", this.applyNum);
		// fastjson's default toJSONString leaves out map entries whose value is null, so unset
		// fields are absent from the string rather than written as null.
		return JSONObject.toJSONString(condition);
	}
}
