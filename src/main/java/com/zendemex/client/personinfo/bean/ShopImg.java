/*
 * Serializable wrapper for one image string; ShopInfoBean keeps a list of these.
 */
package com.zendemex.client.personinfo.bean;

import java.io.Serializable;

public class ShopImg implements Serializable {

	public String image;
}
