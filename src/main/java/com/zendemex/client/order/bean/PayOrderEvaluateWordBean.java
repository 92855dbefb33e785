/*
 * Pairs a comment tag's id with its display text.
 */
package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 评论标签实体类
 * 
 */
public class PayOrderEvaluateWordBean implements Serializable {

	public String carspecialwordId;
	public String content;

}
