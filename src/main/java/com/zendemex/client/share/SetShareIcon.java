/*
 * Builds the share panel's entries, one per platform, by decoding a drawable stream and reading a
 * string resource for each. The list order is fixed as WeChat, WeChat Moments, QQ, Qzone, Sina
 * Weibo, and SharePopupWindow maps tapped positions 0 to 4 onto that same order, so the two must
 * change together.
 */
package com.zendemex.client.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendemex.client.R;
import com.zendemex.client.share.bean.ShareImagesBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @description  分享平台的图标和名称
 */
public class SetShareIcon {
	
	private Context context;
	private List<ShareImagesBean> shareImages;
	public SetShareIcon(Context context) {
		this.context = context;
	}
	/**
	 * Each call builds a fresh list and fresh bitmaps and replaces the stored list; nothing is
	 * cached between calls.
	 */
	public List<ShareImagesBean> loadShareImages(){
		shareImages = new ArrayList<ShareImagesBean>();
		
		ShareImagesBean shareImagesBean = new ShareImagesBean();  //设定第一个实体类
		InputStream is = context.getResources().openRawResource(R.drawable.share_logo_wechat);
		// decodeStream returns null when the data cannot be decoded; the entry is then still
		// added, holding a null bitmap.
		Bitmap bmp = BitmapFactory.decodeStream(is);
		// The stream is closed right after decoding because the bitmap no longer needs it.
		closeQuietly(is);
		shareImagesBean.bitmap = bmp;
		shareImagesBean.name = context.getResources().getString(R.string.share_wechat);
		shareImages.add(shareImagesBean);
		
		shareImagesBean = new ShareImagesBean();  //设定第二个实体类
		is = context.getResources().openRawResource(R.drawable.share_logo_wechatmoments);
		bmp = BitmapFactory.decodeStream(is);
		closeQuietly(is);
		shareImagesBean.bitmap = bmp;
		shareImagesBean.name = context.getResources().getString(R.string.share_wechatmoments);
		shareImages.add(shareImagesBean);
		
		shareImagesBean = new ShareImagesBean();  //设定第三个实体类
		is = context.getResources().openRawResource(R.drawable.share_logo_qq);
		bmp = BitmapFactory.decodeStream(is);
		closeQuietly(is);
		shareImagesBean.bitmap = bmp;
		shareImagesBean.name = context.getResources().getString(R.string.share_qq);
		shareImages.add(shareImagesBean);
		
		shareImagesBean = new ShareImagesBean();  //设定第四个实体类
		is = context.getResources().openRawResource(R.drawable.share_logo_qzone);
		bmp = BitmapFactory.decodeStream(is);
		closeQuietly(is);
		shareImagesBean.bitmap = bmp;
		shareImagesBean.name = context.getResources().getString(R.string.share_qqzone);
		shareImages.add(shareImagesBean);
		
		shareImagesBean = new ShareImagesBean();  //设定第五个实体类
		is = context.getResources().openRawResource(R.drawable.share_logo_sinaweibo);
		bmp = BitmapFactory.decodeStream(is);
		closeQuietly(is);
		shareImagesBean.bitmap = bmp;
		shareImagesBean.name = context.getResources().getString(R.string.share_sinaweibo);
		shareImages.add(shareImagesBean);
		
		return shareImages;
	}

	/**
	 * Closes the stream and ignores any IOException, since a failed close cannot affect a bitmap
	 * that is already decoded.
	 */
	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
		}
	}

}
