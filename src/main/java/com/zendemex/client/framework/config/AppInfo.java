/*
 * Plain holder for client and request settings: app key, device and subscriber identifiers, OS and
 * app version, channel, target server address, server check flag and version, and the user id and
 * credentials sent with requests. All fields are public, are set directly by callers and are not
 * validated here.
 */
package com.zendemex.client.framework.config;

/**
 * 配置信息
 *  
 */
public class AppInfo {
	public String appKey;//应用名称
	public String imei;//手机标识
	public String imsi;//用户标识
	public String os;//操作系统
	public String osVersion;//操作系统版本
	public int appVersionCode;//应用版本
	public String sourceId;//渠道ID
	public String serverAddress;//提交的服务器地址
	public String crc;//是否服务器端crc校验
	public String ver;//服务端的版本
	public String uid;//请求用户的ID
	public String api_user;//请求用户名称
	public String api_pwd;//请求用户密码
	/**
	 * Each String field is wrapped in single quotes and appVersionCode is not, so an unset field
	 * prints as 'null' inside quotes and an unset version prints as 0.
	 */
	@Override
	public String toString() {
		return "AppInfo{" +
				"appKey='" + appKey + '\'' +
				", imei='" + imei + '\'' +
				", imsi='" + imsi + '\'' +
				", os='" + os + '\'' +
				", osVersion='" + osVersion + '\'' +
				", appVersionCode=" + appVersionCode +
				", sourceId='" + sourceId + '\'' +
				", serverAddress='" + serverAddress + '\'' +
				", crc='" + crc + '\'' +
				", ver='" + ver + '\'' +
				", uid='" + uid + '\'' +
				", api_user='" + api_user + '\'' +
				", api_pwd='" + api_pwd + '\'' +
				'}';
	}
}
