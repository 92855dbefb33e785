/*
 * A concrete BaseResponse that adds nothing; toString prints neither code nor msg.
 */
package com.zendemex.client.framework.bean;

public class SubBaseResponse extends BaseResponse {

	@Override
	public String toString() {
		return "SubBaseResponse [" + "]";
	}
}
