/*
 * One no-argument void method, so any action can be passed in.
 */
package com.zendemex.client.share.imp;

/**
 * 自定义分享完成后执行的回调
 */
public interface OnSetTwoClickEventInterface {
	public void onSetTwoClickEvent();
}
