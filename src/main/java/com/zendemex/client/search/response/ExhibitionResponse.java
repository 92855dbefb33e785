/*
 * Response carrying the common BaseResponse fields plus a list of exhibition activity entries.
 */
package com.zendemex.client.search.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.search.bean.ExhibitionActivityBean;

import java.util.List;

public class ExhibitionResponse extends BaseResponse {

	public List<ExhibitionActivityBean> exhibitionBeans;

}
