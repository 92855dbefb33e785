/*
 * Serializable wrapper for a single count string, held in num.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 想要购买车型,看看此车型有多少人在询价;
 */
public class WantCarShopSignBean implements Serializable {

	public String num;
}
