/*
 * Serializable holder for one city's name, number and sort key.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 城市信息
 */
public class CityBean implements Serializable{

	public String city; // 热门城市名称
	public String cityNo;
	public String sortLetters; // sort key

}
