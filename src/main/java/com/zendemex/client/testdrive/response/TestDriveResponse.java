/*
 * Server response holding a list of test drive records plus the server's time as a string.
 */
package com.zendemex.client.testdrive.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.testdrive.bean.TestDriveBean;

import java.util.List;

/**
 *	试驾列表返回对象
 * 
 */
public class TestDriveResponse extends BaseResponse {
	
	public List<TestDriveBean> testDriveBeans;
	public String serverTime; //服务端时间
}
