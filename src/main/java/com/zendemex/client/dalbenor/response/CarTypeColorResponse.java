package com.zendemex.client.dalbenor.response;

import com.zendemex.client.dalbenor.bean.CarTypeColorBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 车型颜色的返回: the colours of a car type.
 */
public class CarTypeColorResponse extends BaseResponse {
	public ArrayList<CarTypeColorBean> carTypeColorBeans;
}
