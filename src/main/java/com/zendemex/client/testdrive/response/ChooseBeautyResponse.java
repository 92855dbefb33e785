/*
 * Server response for the selectable-entry list, adding that list to BaseResponse's code and
 * message.
 */
package com.zendemex.client.testdrive.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;

import java.util.List;

public class ChooseBeautyResponse extends BaseResponse {
	
	public List<ChooseBeautyBean> chooseBeautyBeans;
}
