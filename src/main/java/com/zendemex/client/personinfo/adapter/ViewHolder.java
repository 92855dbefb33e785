package com.zendemex.client.personinfo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.widget.networkimageview.NetWorkImageView;

/**
 * The views of one row of WantBuyCarAdapter, kept in the row's tag.
 */
class ViewHolder {

	NetWorkImageView imageView;	// 车图片
	TextView nameView;			// 车型名称
	ImageView deleteView;		// 删除

	ViewHolder(WantBuyCarAdapter adapter) {
	}
}
