/*
 * Response for the home search page: two counts kept as strings and a list of MainHomeSearchBean
 * entries on top of BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHomeSearchBean;

import java.util.List;

public class MainHomeSearchResponse extends BaseResponse{
	
	public String shopNum;  //车商铺数量
	public String merchantNum; //个商数量
	public List<MainHomeSearchBean> mainHomeSearchBeans; //热门搜索

}
