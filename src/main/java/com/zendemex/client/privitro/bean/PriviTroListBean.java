/*
 * Carries one entry of the special-car list, all fields as strings; PriviTroListResponse holds a
 * list of these.
 */
package com.zendemex.client.privitro.bean;

import java.io.Serializable;

/**
 * @file PriviTroListBean.java
 * @description 专车列表实体类
 */
public class PriviTroListBean implements Serializable {
	public String carspecialId;
	public String image;
	public String name;
	public String num;				// 开放预定数量
	public String payment;			// 实物尾款
	public String type;
	public String bareCar;
}
