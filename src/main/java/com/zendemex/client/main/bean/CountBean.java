/*
 * Serializable holder pairing overall merchant and shop counts with a list of per-county records.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域信息bean
 */
public class CountBean implements Serializable{

	public String merchantNum; //共有多少商家
	public String shopNum;
	public List<CountyBean> countDB;
	
}
