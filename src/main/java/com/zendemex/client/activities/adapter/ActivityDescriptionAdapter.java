/*
 * Backs a grid of picked images read from the static SelectedImages.selected list, followed by an
 * add-photo cell. When nine images are selected, no add cell is counted. Each cell is sized from
 * the screen width into a 16:9 box. Local images are drawn from their upload bitmap, with a tip
 * shown when they are not cropped, while images with a network URL are loaded from it.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

public class ActivityDescriptionAdapter extends BaseAdapter {
	private Context context;
	private ImageViewHolder holder;

	public ActivityDescriptionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// With n selected images it returns n+1, so 4 images give 5 cells and the last is the add
		// cell. At 9 it returns 9, which leaves no add cell.
		return SelectedImages.selected.size() == 9 ? 9 : SelectedImages.selected.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_description, parent, false);
			holder = new ImageViewHolder();
			holder.imageView = (NetWorkImageView) convertView.findViewById(R.id.nwiv_image);
			holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// 按屏幕宽度计算每格的宽度
		int width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 30)) / 3;
		// 保证图片是长方形的
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.width = width;
		params.height = width *9/16;
		ViewGroup.LayoutParams params1 = holder.tipView.getLayoutParams();
		params1.width = width;
		params1.height = width *9/16;

		// The position just past the last image is the add-photo cell. It never has a tip.
		if (position == SelectedImages.selected.size()) {
			holder.imageView.setImageResource(R.drawable.add_photo);
			if (position == 9) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
			}
			holder.tipView.setVisibility(View.GONE);
		} else {
			ImageItem item = SelectedImages.selected.get(position);
			// Without a network URL the image is local: its bitmap is shown, and the tip is
			// visible until the item is cropped.
			if (StringChecks.isEmpty(item.netWorkUrl)) {
				if(item.isCrop){
					holder.tipView.setVisibility(View.GONE);
				}else{
					holder.tipView.setVisibility(View.VISIBLE);
				}
				holder.imageView.setImageBitmap(item.getUpLoadBitmap());
			} else {
				holder.tipView.setVisibility(View.GONE);
				holder.imageView.loadImage(item.netWorkUrl, R.drawable.default_empty);
			}

		}
		return convertView;
	}

	public class ImageViewHolder {
		public NetWorkImageView imageView;
		public TextView tipView;
	}
}
