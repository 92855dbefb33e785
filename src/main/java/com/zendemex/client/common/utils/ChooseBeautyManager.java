/*
 * Holds one process-wide ChooseBeautyBean, created lazily with double-checked locking; the
 * volatile field makes the finished instance visible to other threads. The stored bean itself is
 * read and written without synchronization.
 */
package com.zendemex.client.common.utils;

import com.zendemex.client.testdrive.bean.ChooseBeautyBean;

public class ChooseBeautyManager {

	private static volatile ChooseBeautyManager instance = null;
	
	public static ChooseBeautyManager getInstance() {
		if(instance == null) {
			synchronized (ChooseBeautyManager.class) {
				if(instance == null) {
					instance = new ChooseBeautyManager();
				}
			}
		}
		return instance;
	}
	
	// 选美中的实体类记录
	private ChooseBeautyBean  chooseBeauty;
	
	private ChooseBeautyManager() {
		
	}

	public ChooseBeautyBean getChooseBeauty() {
		return chooseBeauty;
	}

	public void setChooseBeauty(ChooseBeautyBean chooseBeauty) {
		this.chooseBeauty = chooseBeauty;
	}
	
	
}
