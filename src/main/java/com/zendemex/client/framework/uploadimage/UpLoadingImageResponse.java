/*
 * Reply to an image upload, carrying the stored image path in head_url, which toString prints.
 */
package com.zendemex.client.framework.uploadimage;

import com.zendemex.client.framework.bean.BaseResponse;

/**
 * 上传图片
 *
 */
public class UpLoadingImageResponse extends BaseResponse{
    
	/**
	 * 图片路径
	 */
	public String head_url;

	@Override
	public String toString() {
		return "UpLoadingImageResponse [head_url=" + head_url + "]";
	}
	
}
