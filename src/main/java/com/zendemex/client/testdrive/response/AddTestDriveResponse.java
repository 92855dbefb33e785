package com.zendemex.client.testdrive.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.testdrive.bean.TestDriveBean;

/**
 *	预约试驾后返回的Bean对象
 *
 */
public class AddTestDriveResponse extends BaseResponse {

	//网络请求后返回的试驾BEAN对象
	public TestDriveBean testDriveBean;
}
