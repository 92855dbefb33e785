package com.zendemex.client.framework.bean;

import java.io.Serializable;

/**
 * 返回的基类
 */
public abstract class BaseResponse implements Serializable {

	/** 状态码 **/
	public int code = -10000;
	
	/** 异常信息 **/
	public String msg;
}
