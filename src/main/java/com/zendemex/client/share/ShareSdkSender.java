/*
 * Sends one ShareContent to a single social platform through ShareSDK and reports the result to
 * the user. Each shareTo method copies the fields that platform uses into ShareParams, adds a
 * fixed logo image URL, registers this object as the action listener and starts the share. The
 * library callbacks pack the outcome into a Message and route it through UIHandler to
 * handleMessage. handleMessage shows a message through the hosting BaseActivity and, only on
 * success, notifies the optional ShareListener, so the constructor's context must be a
 * BaseActivity.
 */
package com.zendemex.client.share;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler.Callback;
import android.os.Message;

import callback.ShareListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.share.bean.ShareContent;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareSdkSender implements Callback, PlatformActionListener {

	private Context context;
	public ShareContent content;
	private ShareListener resultListener;

	public ShareSdkSender(Context context, ShareContent content) {
		this.context = context;
		this.content = content;
	}

	/**
	 * Optional; it must be set before the share completes for onShareSuccess to be called.
	 */
	public void setResultListener(ShareListener resultListener) {
		this.resultListener = resultListener;
	}

	public void shareToSinaWeibo() {
		ShareParams shareParams = new ShareParams();
		// Weibo gets no separate link field here, so the page URL is appended straight after the
		// text with no separator and appears inside the post body.
		shareParams.setText(content.text + content.url);
		shareParams.setImageUrl("http://carshop.example/mmapp/clogo.png");
		Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		platform.setPlatformActionListener(this); // 设置分享事件回调
		platform.share(shareParams);
	}

	public void shareToQq() {
		ShareParams shareParams = new ShareParams();
		shareParams.setTitle(content.title);
		shareParams.setTitleUrl(content.titleUrl);
		shareParams.setText(content.text);
		shareParams.setImageUrl("http://carshop.example/mmapp/clogo.png");
		Platform platform = ShareSDK.getPlatform(context, QQ.NAME);
		platform.setPlatformActionListener(this); // 设置分享事件回调
		platform.share(shareParams);
	}

	public void shareToQzone() {
		ShareParams shareParams = new ShareParams();
		shareParams.setTitle(content.title);
		shareParams.setTitleUrl(content.titleUrl);
		shareParams.setText(content.text);
		shareParams.setImageUrl("http://carshop.example/mmapp/clogo.png");
		// Qzone is the only target that receives site and siteUrl.
		shareParams.setSite(content.site);
		shareParams.setSiteUrl(content.siteUrl);
		Platform platform = ShareSDK.getPlatform(context, QZone.NAME);
		platform.setPlatformActionListener(this); // 设置分享事件回调
		platform.share(shareParams);
	}

	public void shareToWechat() {
		ShareParams shareParams = new ShareParams();
		shareParams.setTitle(content.title);
		shareParams.setText(content.text);
		shareParams.setImageUrl("http://carshop.example/mmapp/clogo.png");
        // Maps the shareType string onto the platform constant; because the literal is on the
        // left, a null or unknown type leaves the share type unset instead of throwing.
        if("SHARE_TEXT".equals(content.shareType)){
			shareParams.setShareType(Platform.SHARE_TEXT);  //纯文本
		}else if("SHARE_IMAGE".equals(content.shareType)){
			shareParams.setShareType(Platform.SHARE_IMAGE);  //图片
		}else if("SHARE_WEBPAGE".equals(content.shareType)){
			shareParams.setShareType(Platform.SHARE_WEBPAGE);  //网页
		}
		shareParams.setUrl(content.url);
		Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
		platform.setPlatformActionListener(this); // 设置分享事件回调
		platform.share(shareParams);
	}

	public void shareToWechatMoments() {
		ShareParams shareParams = new ShareParams();
		// content.title is not used for Moments; the body text fills both title and text.
		shareParams.setTitle(content.text);  //朋友圈显示的文字
		shareParams.setText(content.text);
		shareParams.setImageUrl("http://carshop.example/mmapp/clogo.png");
		shareParams.setUrl(content.url);
		if("SHARE_TEXT".equals(content.shareType)){
			shareParams.setShareType(Platform.SHARE_TEXT);  //纯文本
		}else if("SHARE_IMAGE".equals(content.shareType)){
			shareParams.setShareType(Platform.SHARE_IMAGE);  //图片
		}else if("SHARE_WEBPAGE".equals(content.shareType)){
			shareParams.setShareType(Platform.SHARE_WEBPAGE);  //网页
		}
		Platform platform = ShareSDK.getPlatform(context, WechatMoments.NAME);
		platform.setPlatformActionListener(this); // 设置分享事件回调
		platform.share(shareParams);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Result messages all use what 2, with arg1 set to 1 for success, 2 for failure or 3 for
		// cancel, and arg2 holding the action code.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// 分享成功后的操作或者提示
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		// 失败的提示
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		// On error, obj carries the throwable instead of the platform; handleMessage reads only
		// what and arg1 for results.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2: // 分享结果
			// Each branch casts the context to BaseActivity to show its message, so a context of
			// any other type throws ClassCastException here; only success calls the ShareListener.
			switch (msg.arg1) {
			case 1: // 成功
				((BaseActivity) context).showMessage("分享成功");
				if(resultListener!=null){
					resultListener.onShareSuccess();
				}
				break;
			case 2: // 失败
				((BaseActivity) context).showMessage("分享失败");
				break;
			case 3: // 取消
				((BaseActivity) context).showMessage("取消分享");
				break;
			}
			break;
		// Expects a NotificationManager in obj and the notification id in arg1; a null manager is
		// skipped.
		case 3: // 取消通知
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
			break;
		}
		return false;
	}

}
