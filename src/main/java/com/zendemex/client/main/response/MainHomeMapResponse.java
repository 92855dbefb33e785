/*
 * Response for the home map mode: two counts kept as strings, plus a list of MainHomeMapBean
 * entries, added to BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHomeMapBean;

import java.util.List;

/**
 * @Description: 主页面地图模式响应类
 * 
 */

public class MainHomeMapResponse extends BaseResponse {
	public String shopNum;  //车商铺数量
	public String merchantNum; //个商数量
	public List<MainHomeMapBean> mainHomeMapBeens;
}
