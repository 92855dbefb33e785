/*
 * Response holder carrying one FourSShopBean alongside the inherited response fields.
 */
package com.zendemex.client.shop.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.FourSShopBean;

public class FourSShopResponse extends BaseResponse {
    public FourSShopBean fourSShopBeen;
}
