/*
 * Response for a keyword search: the common BaseResponse fields plus the list of matching activity
 * entries.
 */
package com.zendemex.client.search.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.search.bean.SearchActivityBean;

import java.util.List;

/**
 * 搜索页面根据当前输入的内容返回的相关结果
 *
 */
public class ActivitySearchResponse extends BaseResponse {

	public List<SearchActivityBean> searchActivityBeens;

}
