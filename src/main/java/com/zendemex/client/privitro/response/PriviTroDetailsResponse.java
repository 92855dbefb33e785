/*
 * Adds one PriviTroDetailsBean to BaseResponse, so a details reply carries the whole car record in
 * one field.
 */
package com.zendemex.client.privitro.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.privitro.bean.PriviTroDetailsBean;

/**
 * @file PriviTroDetailsResponse.java
 * @description 专车详情返回类
 */
public class PriviTroDetailsResponse extends BaseResponse {
	public PriviTroDetailsBean priviTroDetailsBean;
}
