package com.zendemex.client.dalbenor.response;

import com.zendemex.client.dalbenor.bean.CarModelsBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

/**
 * 车系的返回: the series of a brand.
 */
public class CarModelsRespone extends BaseResponse {
	public List<CarModelsBean> carModelsBeans;
}
