/*
 * Keeps one transaction record, with every field, money and times included, stored as a String and
 * left unparsed here.
 */
package com.zendemex.client.wallet.bean;

import java.io.Serializable;

/**
 *交易记录实体类
 */
public class BillBean implements Serializable {

	public String bankname;
	public String cardNo;
	public String createTime;
	public String orderNum;
	public String withdrawId;
	public String state;
	public String money;
	public String banktype;
	public String completeTime;

}
