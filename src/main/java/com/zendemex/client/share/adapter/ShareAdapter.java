/*
 * Supplies the cells for a list of share targets, each showing a bitmap and a name from a
 * ShareImagesBean and reporting taps by position. The caller builds the adapter with a context,
 * passes the list with setImages and may register an ItemClickListener. setImages does not notify
 * the view, so the caller must refresh it. getCount reads the list, and getView inflates or
 * recycles a cell, binds the bean and sets the cell width to a fifth of the screen.
 */
package com.zendemex.client.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.share.bean.ShareImagesBean;
import com.zendemex.client.util.ScreenUtil;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Reassigned on every getView call to the holder of the cell being bound, so it only refers to
	 * the most recently bound cell.
	 */
	private ViewHolder holder;
	private List<ShareImagesBean> images;

	private ItemClickListener itemClickListener;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public ShareAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setImages(List<ShareImagesBean> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the view shows no cells instead of
		// failing.
		return images != null ? images.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_share,null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_imageview);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_textview);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_linearlayout);
			
			// Storing the holder on the view lets a recycled convertView skip the three
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShareImagesBean bean = images.get(position);
		// A null bean leaves a recycled cell showing its previous image, name and click listener.
		if (bean != null) {
			holder.imageView.setImageBitmap(bean.bitmap);
			holder.nameView.setText(bean.name);
			
			// The listener is replaced on every bind, so the position it reports matches the bean
			// now shown and not the one the recycled view held before.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
		}
		
		// 设置具体的宽
		ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
		// Integer division by five: on a 1080-pixel-wide screen each cell is 216 pixels wide, so
		// five cells span the screen.
		layoutParams.width = ScreenUtil.getScreenWidth(context)/5;
		holder.itemLayout.setLayoutParams(layoutParams);
		
		return convertView;
	}

	class ViewHolder  {
		LinearLayout itemLayout;
		ImageView imageView;
		TextView nameView;
	}

	public interface ItemClickListener {
		/**
		 * 分享平台按钮点击回调<br>
		 * 回调参数： 被点击项的位置
		 * */
		public void onItemClick(int position);
	}

}
