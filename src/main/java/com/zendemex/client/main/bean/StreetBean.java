/*
 * Serializable record of one street's counts and centre point, nested inside CountyBean's street
 * list.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 街道信息
 */
public class StreetBean implements Serializable{

	public String street;
	public String merchantNum;
	public String shopNum;
	
	/**
	 * 街道中心的经纬度
	 */
	public String lon;
	public String lat;
}
