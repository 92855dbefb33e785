/*
 * Response holder adding a public list of MainHomeBuyCarBean entries to the BaseResponse fields.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHomeBuyCarBean;

import java.util.List;

public class MainHomeBuyCarResponse extends BaseResponse {
	public List<MainHomeBuyCarBean> mainhomebuycrabeans;
}
