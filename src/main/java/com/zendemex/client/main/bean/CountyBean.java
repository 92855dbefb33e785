/*
 * Serializable record for one county: its counts, its coordinates kept as Strings, and the streets
 * nested under it.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域信息bean
 */
public class CountyBean implements Serializable{
	
	public String county;//区域名称;
	public String merchantNum;
	public String shopNum;
	public String lat;
	public String lon;
	public List<StreetBean> streetDB;//街道信息

}
