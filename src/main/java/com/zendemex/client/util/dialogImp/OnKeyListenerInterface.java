package com.zendemex.client.util.dialogImp;

import com.zendemex.client.widget.ScaledDialog;

/**
 * 点击返回键的监听 接口
 */
public interface OnKeyListenerInterface {
	/**
	 * 返回键按下时回调
	 *
	 * @param dialog 当前弹窗
	 */
	void onKeyListenerInterface(ScaledDialog dialog);
}
