/*
 * Declares one no-argument callback so callers can supply their own action.
 */
package com.zendemex.client.share.imp;

/**
 * 设置自定义分享时执行的回调
 */
public interface OnSetOneClickEventInterface {
	public void onSetOneClickEvent();
}
