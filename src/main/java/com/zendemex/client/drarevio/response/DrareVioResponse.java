/*
 * Response body for the 积分商城 screen. Beyond the BaseResponse fields, it carries hot-selling goods,
 * the mall type list and the user's points as a string.
 */
package com.zendemex.client.drarevio.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.main.bean.MallTypeBean;

import java.util.List;

/**
 * 积分商城
 *
 */
public class DrareVioResponse extends BaseResponse{
	
	public List<HotGoodesBean> hotGoodsList;	//热销商品队列
	public List<MallTypeBean> mallType;	//类型队列
	public String integral;//用户积分

}
