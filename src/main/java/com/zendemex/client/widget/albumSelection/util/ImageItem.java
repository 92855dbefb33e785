/*
 * Describes one picture by its local path, thumbnail path, id and upload fields. getUpLoadBitmap
 * decodes the cropped file at uploadPath when isCrop is set, and otherwise does a sampled decode
 * of imagePath.
 */
package com.zendemex.client.widget.albumSelection.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendemex.client.util.ImageUtil;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imagePath;
    public String thumbnailPath;
    public String imageId;

    public String uploadPath;   // 需要上传的照片路径
    public String netWorkUrl;   // 网络地址
    public boolean isCrop = false;  // 照片是否裁剪

    public Bitmap getUpLoadBitmap() {
    	Bitmap bm = null;
    	try {
			if(isCrop) {
				bm = BitmapFactory.decodeFile(uploadPath);
			} else {
				bm = ImageUtil.decodeSampledFile(imagePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return bm;
    }
}
