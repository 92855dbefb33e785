/*
 * Builds ready-made ShareInfoBean objects for the app's share scenes, one method per scene. Every
 * method fills the same fixed title, site name, download-page links and web-page share type, and
 * only the text differs; the image fields and url are left unset. Each call returns a new bean, so
 * a caller may change it without affecting later shares.
 */
package com.zendemex.client.share;

import com.zendemex.client.share.bean.ShareInfoBean;

public class SetShareInfoBean {
	/**
	 * Holds no state, so the constructor does nothing and any instance gives the same results.
	 */
	public SetShareInfoBean() {

	}

	/**
	 * 设置分享的信息 (分享为邀请注册)
	 */
	public ShareInfoBean setActivityInfo() {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		// titleUrl and siteUrl both point at the same download page in every method below.
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.text = "用美美买车和车模美女一起搭帐篷";
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		// SHARE_WEBPAGE is the type used by every scene built here.
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}

	/**
	 * 设置分享的信息 (分享为买车详情)
	 * 
	 * @param shareString 分享内容文字
	 */
	public ShareInfoBean setPriviTroDetails(String shareString) {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		// The caller's text is stored as given, so a null argument is stored as null.
		shareInfoBean.text = shareString;
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}

	/**
	 * 设置分享的信息 (分享为支付定金)
	 */
	public ShareInfoBean setPayDeposit() {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.text = "全城最低价，贵了3倍赔！";
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}

	/**
	 * 设置分享的信息 (分享为活动)
	 * 
	 * @param shareString 分享内容文字
	 */
	public ShareInfoBean setActivityDetails(String shareString) {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		// Builds a bean with the same layout as setPriviTroDetails, with the text taken from the
		// caller.
		shareInfoBean.text = shareString;
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}

	/**
	 * 设置分享的信息 (任务)
	 */
	public ShareInfoBean setTask() {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.text = "快来美美买车，各种奖品等你来拿！";
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}

	/**
	 * 设置分享的信息 (分享为预约看车成功)
	 */
	public ShareInfoBean setTestDriveOrder() {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		// Uses the same fixed text as setTask, so the two methods produce equal beans.
		shareInfoBean.text = "快来美美买车，各种奖品等你来拿！";
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}

	/**
	 * 设置分享的信息 (分享为订单付款成功)
	 */
	public ShareInfoBean setOrder() {
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		shareInfoBean.title = "美美买车空中4S店";
		shareInfoBean.titleUrl = "http://download.example/user/userdownload.html";
		// The text holds a line break, splitting it into a heading line and a message line.
		shareInfoBean.text = "美美买车—空中4店\n我信了，我买了，真的有价格这么合适的好车。";
		shareInfoBean.site = "美美买车空中4S店";
		shareInfoBean.siteUrl = "http://download.example/user/userdownload.html";
		shareInfoBean.shareType = "SHARE_WEBPAGE";
		return shareInfoBean;
	}
}
