/*
 * Version-check data; UpdateVersion treats an isMust of "0" as a forced update.
 */
package com.zendemex.client.common.bean;

import java.io.Serializable;

public class UpdateVersionBean implements Serializable {
	// 版本号
	public String version;
	// 版本内容
	public String content;
	// 下载地址
	public String download;
	// 是否强制升级
	public String isMust;
}
