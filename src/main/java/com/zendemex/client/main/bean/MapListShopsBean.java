/*
 * Serializable record of one store inside a map-list merchant: id, distance, photo and visits.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 地图展示店面bean
 */
public class MapListShopsBean  implements Serializable {

	public String shopId; // 店铺ID;
	public String shopJl;
	public String shopPhoto;
	public String visitNum;
}
