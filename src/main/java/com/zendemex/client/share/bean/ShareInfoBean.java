package com.zendemex.client.share.bean;

/**
 * 设置分享需要的信息
 */
public class ShareInfoBean {

	/** 通用分享标题 */
	public String title;
	/** 通用分享标题链接地址 */
	public String titleUrl;
	/** 分享内容文字 */
	public String text;
	/** 分享图片 */
	public String imageData;
	/** 分享图片本地地址 */
	public String imagePath;
	/** 分享图片网络地址 */
	public String imageUrl;
	/** 分享地址 */
	public String url;
	/** 分享站点名称 */
	public String site;
	/** 分享站点链接地址 */
	public String siteUrl;
	/** 分享类型，如SHARE_WEBPAGE */
	public String shareType;

}
