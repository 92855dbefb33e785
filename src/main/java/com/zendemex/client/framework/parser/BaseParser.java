/*
 * Base for parsers that turn a JSON reply string into a BaseResponse subtype; each subclass reads
 * the shared status code and message under the two key names below.
 */
package com.zendemex.client.framework.parser;

import api.parse.ResponseParser;

import com.zendemex.client.framework.bean.BaseResponse;

/**
 * 数据解析基类
 * 
 */
public abstract class BaseParser<T extends BaseResponse> extends ResponseParser<T> {

	public static final String RETURN_CODE = "errCode";// 返回码
	public static final String RETURN_MSG = "msg";// 返回的消息

	public abstract T parse(String arg);
}
