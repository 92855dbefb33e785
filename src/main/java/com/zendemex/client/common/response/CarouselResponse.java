/*
 * Carousel result: BaseResponse status plus the parsed list, which CarouselLoader forwards only
 * when non-empty.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class CarouselResponse extends BaseResponse {

	public List<CarouselBean> carouselBeans;
}
