/*
 * Response holder that adds one parsed CarDetailsBean to the inherited response fields.
 */
package com.zendemex.client.shop.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.CarDetailsBean;

public class CarDetailsResponse extends BaseResponse {
    public CarDetailsBean carDetailsBean;
}
