/*
 * Adds a list of PriviTroListBean entries to BaseResponse; each element is one car in the
 * special-car list.
 */
package com.zendemex.client.privitro.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.privitro.bean.PriviTroListBean;

import java.util.List;

/**
 * @file PriviTroListResponse.java
 * @description 专车列表返回类
 */
public class PriviTroListResponse extends BaseResponse {
	public List<PriviTroListBean> priviTroListBeans;
}
