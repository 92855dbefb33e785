package com.zendemex.client.util.dialogImp;

/**
 * 列表选择弹窗的点击事件
 */
public interface ListDialogInterface {
	/**
	 * 列表选择弹窗方法
	 * 
	 * @param item 选中的条目
	 */
	public void listDialogEvent(String item);
}
