package com.zendemex.client.util.dialogImp;

/**
 * 选择地址的弹窗接口
 */
public interface GetAreaDialogInterface {
	/**
	 * Dialog实现接口方法 获取选择的地址
	 *
	 * @param area 地址
	 */
	void getAreaInfo(String area);
}
