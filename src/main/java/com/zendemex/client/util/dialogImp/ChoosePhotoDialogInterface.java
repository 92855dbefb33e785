package com.zendemex.client.util.dialogImp;

/**
 * 弹窗选择图片接口
 */
public interface ChoosePhotoDialogInterface {
	/**
	 * 弹窗选择图片接口点击事件
	 * 
	 * @param whichView
	 *            判断是哪个控件的
	 */
	public abstract void itemClickEvent(int whichView);
}
