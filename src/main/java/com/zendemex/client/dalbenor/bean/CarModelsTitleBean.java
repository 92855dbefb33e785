package com.zendemex.client.dalbenor.bean;

/**
 * 车系标题: the title row of a series in the models list.
 */
public class CarModelsTitleBean {
	public String id;
	public String name;
}
