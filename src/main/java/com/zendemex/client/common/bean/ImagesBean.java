/*
 * Serializable holder for an image address and its large-image address.
 */
package com.zendemex.client.common.bean;

import java.io.Serializable;

public class ImagesBean implements Serializable {
	// 图片地址
	public String image;
	// 大图片地址
	public String bigimage;
}
