package com.zendemex.client.share.imp;

/**
 * 分享加分接口
 */
public interface AddScoreInterface {
	/** 分享加分 */
	public void addScore();
}
