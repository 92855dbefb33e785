/*
 * Response holder adding a public list of WantCarBean entries to the fields inherited from
 * BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.WantCarBean;

import java.util.List;

/**
 * @Description:求购车的实体类 响应类
 * 
 */

public class WantCarResponse extends BaseResponse {
	public List<WantCarBean> wantCarBeans;
}
