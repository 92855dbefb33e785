package com.zendemex.client.dalbenor.response;

import com.zendemex.client.dalbenor.bean.CarTypeBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

/**
 * 车型的返回: the displacement tabs and the number of offers ("num").
 */
public class CarTypeResponse extends BaseResponse {
	public String num;
	public List<CarTypeBean> carTypeBeans;
}
