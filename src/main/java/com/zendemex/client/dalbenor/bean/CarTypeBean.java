package com.zendemex.client.dalbenor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排量: one displacement tab of the car type screen with its car types.
 */
public class CarTypeBean implements Serializable {
	public String volume;// 排量
	public List<CarTypeContentBean> list;// 该排量的车型, 按年款排列
}
