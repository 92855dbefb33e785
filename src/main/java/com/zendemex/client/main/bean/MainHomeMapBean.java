/*
 * Serializable record of one county's map entry: its name, shop and merchant values, and
 * coordinates.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 主页地图列表bean
 */
public class MainHomeMapBean implements Serializable {
	
	public String county; //区县名称
	public String shop;
	public String merchant;
	public String lat;
	public String lon;
	
}
