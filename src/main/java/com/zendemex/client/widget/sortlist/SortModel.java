/*
 * Serializable data holder for one sortable list entry, with public fields accessed directly.
 */
package com.zendemex.client.widget.sortlist;

import java.io.Serializable;

public class SortModel implements Serializable{

	public String name; //显示的数据
	public String sortLetters; //显示数据拼音的首字母
	public String id;
	public String image;
	public String isGirlDrive;//判断是否支持女司机
	public String num;
}
