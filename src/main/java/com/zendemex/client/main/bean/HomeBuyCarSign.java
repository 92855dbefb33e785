/*
 * Serializable wrapper for a single count string, held in num.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 主页签到信息bean
 */
public class HomeBuyCarSign implements Serializable {
	
	public String num;

}
