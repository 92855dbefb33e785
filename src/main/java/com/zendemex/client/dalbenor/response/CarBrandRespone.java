package com.zendemex.client.dalbenor.response;

import com.zendemex.client.dalbenor.bean.CarBrandBean;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

/**
 * 汽车品牌的返回: the brands, as CarBrandParser (carBrandBeans) or CarBrandResponseParser
 * (carBrandListBeans) reads them.
 */
public class CarBrandRespone extends BaseResponse {
	public List<CarBrandBean> carBrandBeans;
	public List<CarBrandListBean> carBrandListBeans;
}
