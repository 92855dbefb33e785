package com.zendemex.client.util.dialogImp;

/**
 * 一个按钮的弹窗公共接口
 */
public interface CommonOneBtnInterface {
	/**
	 * 按钮事件
	 */
	public void commonOneBtnEvent();
}
