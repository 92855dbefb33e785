/*
 * Builds the ShareContent records handed to the share panel, one method per kind of page: the
 * app's activity list, a single activity, the download page and a friend invite. Each method fills
 * the same seven fields and differs mainly in the link and the body text. The same link is written
 * into titleUrl, siteUrl and url, so a platform that reads any one of them opens the same page.
 */
package com.zendemex.client.share;

import com.zendemex.client.share.bean.ShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareContentFactory {

	/**
	 * Shares the activity list page with the fixed slogan, whose newline splits it into two lines.
	 */
	public ShareContent defaultAppContent() {
		ShareContent shareContent = new ShareContent();
		shareContent.title = "好车汇-云上车行";
		shareContent.titleUrl = "http://carshop.example/mmhtml/html/activity/getToActivityList.do";
		String slogan = "约，最近美女（销售顾问）\n享，底价购车（询底价/约试驾)";
		shareContent.text = slogan;
		shareContent.site = "http://carshop.example/mmhtml/html/activity/getToActivityList.do";
		shareContent.siteUrl = "http://carshop.example/mmhtml/html/activity/getToActivityList.do";
		shareContent.shareType = "SHARE_WEBPAGE";
		shareContent.url = "http://carshop.example/mmhtml/html/activity/getToActivityList.do";
		return shareContent;
	}
	
	/**
	 * Links one activity by putting a JSON object in the info query parameter, URL-encoded as
	 * UTF-8. The id is inserted without quotes, so id "42" gives {"mActivityId":42}, encoded as
	 * %7B%22mActivityId%22%3A42%7D.
	 */
	public ShareContent activityContent(String text, String id) {
		ShareContent shareContent = new ShareContent();
		try {
			shareContent.title = "好车汇-云上车行";
			shareContent.titleUrl = "http://carshop.example/mmh5/html/mActivity/getUserMActivityDetail.do?info=" + URLEncoder.encode("{\"mActivityId\":" +id + "}", "utf-8");
			shareContent.text = text;
			shareContent.site = "http://carshop.example/mmh5/html/mActivity/getUserMActivityDetail.do?info=" + URLEncoder.encode("{\"mActivityId\":" +id + "}", "utf-8");
			shareContent.siteUrl = "http://carshop.example/mmh5/html/mActivity/getUserMActivityDetail.do?info=" + URLEncoder.encode("{\"mActivityId\":" +id + "}", "utf-8");
			shareContent.shareType = "SHARE_WEBPAGE";
			shareContent.url = "http://carshop.example/mmh5/html/mActivity/getUserMActivityDetail.do?info=" + URLEncoder.encode("{\"mActivityId\":" +id + "}", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return shareContent;
	}
	
	/**
	 * @description	方法描述：下载页的分享内容
	 * @param:  下载的广告语
	 * @return:  分享内容
	 */
	public ShareContent downloadContent(String text){
		ShareContent shareContent = new ShareContent();
		shareContent.title ="好车汇-云上车行";
		shareContent.titleUrl ="http://carshop.example/user/userdownload.html";
 		shareContent.text = text;
		// In the download variants, site holds the display name while siteUrl carries the link.
		shareContent.site ="好车汇-云上车行";
		shareContent.siteUrl ="http://carshop.example/user/userdownload.html";
		shareContent.shareType = "SHARE_WEBPAGE";
		shareContent.url ="http://carshop.example/user/userdownload.html";
		return shareContent;
	}

	/**
	 * @description	方法描述：带宣传语的下载页分享内容
	 * @return:  分享内容
	 */
	public ShareContent downloadContentWithSlogan(){
		// Same fields as downloadContent, with the fixed slogan in place of caller text; the two
		// methods below build identical values.
		ShareContent shareContent = new ShareContent();
		shareContent.title ="好车汇-云上车行";
		shareContent.titleUrl ="http://carshop.example/user/userdownload.html";
		String slogan = "约，最近美女（销售顾问）\n享，底价购车（询底价/约试驾)";
 		shareContent.text = slogan;
		shareContent.site ="好车汇-云上车行";
		shareContent.siteUrl ="http://carshop.example/user/userdownload.html";
		shareContent.shareType = "SHARE_WEBPAGE";
		shareContent.url ="http://carshop.example/user/userdownload.html";
		return shareContent;
	}
	/**
	 * @description	方法描述：带宣传语的下载页分享内容
	 * @return:  分享内容
	 */
	public ShareContent downloadContentWithSloganTitle(){
		ShareContent shareContent = new ShareContent();
		shareContent.title ="好车汇-云上车行";
		shareContent.titleUrl ="http://carshop.example/user/userdownload.html";
		String slogan = "约，最近美女（销售顾问）\n享，底价购车（询底价/约试驾)";
 		shareContent.text = slogan;
		shareContent.site ="好车汇-云上车行";
		shareContent.siteUrl ="http://carshop.example/user/userdownload.html";
		shareContent.shareType = "SHARE_WEBPAGE";
		shareContent.url ="http://carshop.example/user/userdownload.html";
		return shareContent;
	}
	
	/**
	 * @description	方法描述：带宣传语的下载页分享内容
	 * @return:  分享内容
	 */
	public ShareContent downloadContentWithSloganTitleAlt(){
		ShareContent shareContent = new ShareContent();
		shareContent.title ="好车汇-云上车行";
		shareContent.titleUrl ="http://carshop.example/user/userdownload.html";
		String slogan = "约，最近美女（销售顾问）\n享，底价购车（询底价/约试驾)";
 		shareContent.text = slogan;
		shareContent.site ="好车汇-云上车行";
		shareContent.siteUrl ="http://carshop.example/user/userdownload.html";
		shareContent.shareType = "SHARE_WEBPAGE";
		shareContent.url ="http://carshop.example/user/userdownload.html";
		return shareContent;
	}
	
	/**
	 * @description	方法描述：邀请朋友的链接
	 * @param:  邀请码
	 * @return:  分享内容
	 */
	public ShareContent inviteContent(String code){
		// The invite code is appended to the query string as given, without URL encoding, so code
		// AB12 gives a link ending in yourCode=AB12, and a null code appends the text null.
		ShareContent shareContent = new ShareContent();
		shareContent.title ="好车汇-云上车行";
		shareContent.titleUrl ="http://carshop.example/share/index.html?invite=c&yourCode=" + code;
		String slogan = "全城汽车4S店候着您翻牌子嘞！\n注册好车汇，全城4S店报价一目了然，翻了牌子还提供上门服务呦~";
 		shareContent.text = slogan;
		shareContent.site ="好车汇-云上车行";
		shareContent.siteUrl ="http://carshop.example/share/index.html?invite=c&yourCode=" + code;
		shareContent.shareType = "SHARE_WEBPAGE";
		shareContent.url ="http://carshop.example/share/index.html?invite=c&yourCode=" + code;
		return shareContent;
	}

}
