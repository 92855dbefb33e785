/*
 * Serializable holder for a single inquiry search-condition string.
 */
package com.zendemex.client.zenteren.bean;

import java.io.Serializable;

public class ZenteRenConditionBean implements Serializable {
	public String condition;         //询价搜索条件
}
