package com.zendemex.client.dalbenor.bean;

/**
 * 年款: the title row of a model year in the car type list.
 */
public class CarTypeTitleBean {
	public String modelYear;
}
