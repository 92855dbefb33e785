package com.zendemex.client.dalbenor.bean;

import java.util.List;

/**
 * 车系: a series of a brand with its models.
 */
public class CarModelsBean {
	public String id;
	public String name;
	public List<CarModelsContentBean> carttype;// 车系下的车型
}
