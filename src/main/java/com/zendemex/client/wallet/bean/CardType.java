/*
 * Bank name and type only, with no card number or id.
 */
package com.zendemex.client.wallet.bean;

import java.io.Serializable;

public class CardType implements Serializable{
	
	public String bankname;//银行名称
	public String banktype;//银行类型

}
