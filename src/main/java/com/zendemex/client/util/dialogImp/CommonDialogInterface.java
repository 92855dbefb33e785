/*
 * Callback pair for a two-button dialog, one method per button.
 */
package com.zendemex.client.util.dialogImp;

/**
 * 两个按钮的弹窗公共接口
 */
public interface CommonDialogInterface {
	/**
	 * 第一个按钮确定事件
	 */
	public void commonBtnOneEvent();

	public void commonBtnTwoEvent();
}
