/*
 * Serializable record of one shop in a wanted-car entry, with its nested list of count records.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

public class WantCarShopBean implements Serializable{
	
	public String photo;
	public String sId;
	public String sName;
	public List<WantCarShopSignBean> sign;
	
}
