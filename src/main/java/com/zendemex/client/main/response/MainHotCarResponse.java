/*
 * Response holder adding a public list of MainHotCarBean entries to the BaseResponse fields.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHotCarBean;

import java.util.List;

public class MainHotCarResponse extends BaseResponse {
	public List<MainHotCarBean> mainHotCarBeans;
}
