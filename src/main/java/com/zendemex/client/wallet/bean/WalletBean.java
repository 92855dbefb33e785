/*
 * Both wallet values are kept as strings; nothing here parses or checks them.
 */
package com.zendemex.client.wallet.bean;

import java.io.Serializable;

/**钱包的实体类
 */
public class WalletBean implements Serializable {

	public String isSet;//是否设置提现密码
	public String money;//钱包余额

}
