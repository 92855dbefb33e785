package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * Serializable record of one recommended car: its name, image and id.
 */
public class MainHomeSearchRecommendBean implements Serializable {
	
	public String cartName;
	public String cartImage;
	public String cartId;
}
