/*
 * Response holder that adds a public list of SearchHotBrandBean entries to the fields inherited
 * from BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.SearchHotBrandBean;

import java.util.List;

/** 
 * @Description:热门品牌
 */

public class SearchHotBrandResponse extends BaseResponse {
    public List<SearchHotBrandBean> searchHotBrandBeans;

}
