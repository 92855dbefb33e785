package com.zendemex.client.common.bean;

import java.io.Serializable;

public class CarouselBean implements Serializable {
	// 图片地址
	public String image;
	// 请求参数
	public String url;
	// App Android中那个Activity接收
	public String androidclass;
	// App iOS中那个Activity接收
	public String iosclass;
	// 类型
	public String type;
	// 扩展
	public String extras;
}
