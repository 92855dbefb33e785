/*
 * Serializable record of one product category: id, name and image.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 商品分类bean
 */
public class MallTypeBean implements Serializable {

	public String malltypeId;
	public String name;
	public String image;
}
