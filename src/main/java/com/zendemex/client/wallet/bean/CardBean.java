/*
 * Serializable holder for one bank card: name, type, number and id.
 */
package com.zendemex.client.wallet.bean;

import java.io.Serializable;

public class CardBean implements Serializable{
	
	public String bankname;//银行名称
	public String banktype;//银行类型
	public String cardNo;//卡号    
	public String id;

}
