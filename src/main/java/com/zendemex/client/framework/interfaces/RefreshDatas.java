package com.zendemex.client.framework.interfaces;

/**
 * fragment存在刷新页面回调
 * 
 * 
 */
public interface RefreshDatas {
	
	/**
	 * 刷新页面
	 */
	void refreshDatas();
}
