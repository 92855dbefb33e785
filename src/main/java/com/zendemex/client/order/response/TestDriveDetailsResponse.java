/*
 * Carries one TestDriveDetailsBean next to the code and msg fields inherited from BaseResponse,
 * for a parser to fill.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.TestDriveDetailsBean;

/**
 * @ClassName: TestDriveDetailsResponse
 */
public class TestDriveDetailsResponse extends BaseResponse {
	
	public TestDriveDetailsBean testDriveDetailsBean;
	
}
