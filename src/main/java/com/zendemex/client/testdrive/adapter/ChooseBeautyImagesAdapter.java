/*
 * Shows a candidate's pictures as a list of network image rows. Each row's height is a quarter of
 * the screen width less 20 px, and a placeholder drawable appears until its image loads.
 */
package com.zendemex.client.testdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendemex.client.R;
import com.zendemex.client.common.bean.ImagesBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * app-选择美女详情图适配器
 *
 */
public class ChooseBeautyImagesAdapter extends BaseAdapter {

	private List<ImagesBean> images;
	
	private ChooseBeautyImagesHolder holder;
	
	private Context context;
	
	public ChooseBeautyImagesAdapter(Context context) {
		this.context = context;
	}
	
	public void setImages(List<ImagesBean> images) {
		this.images = images;
	}
	
	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null) {
			
			convertView = View.inflate(context, R.layout.item_choose_beauty_images, null);
			holder = new ChooseBeautyImagesHolder();
			holder.imageView = (NetWorkImageView)convertView.findViewById(R.id.nwiv_imageview);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ChooseBeautyImagesHolder)convertView.getTag();
		}
		
		ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
		// The height is recomputed on each bind from the screen width. On a 1080 px wide screen,
		// 1080/4 - 20 gives 260.
		lp.height = ScreenUtil.getScreenWidth(context) / 4 - 20;
		
		ImagesBean bean = images.get(position);
		if(bean != null) {
			// default_empty is passed for display while the URL loads.
			holder.imageView.setImageUrl(bean.image, R.drawable.default_empty);
		}

		return convertView;
	}

	class ChooseBeautyImagesHolder {
		
		NetWorkImageView imageView;
	}
}
