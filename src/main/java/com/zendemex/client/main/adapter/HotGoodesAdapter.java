/*
 * Recycler adapter for hot goods beans. Each row is inflated from the goods item layout and filled
 * with the bean's image, name, content and score. The list and the click listener are set from
 * outside, and a null list counts as zero items. On each bind the image is sized to half the
 * screen width minus 41 dp, at a 16:9 ratio.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class HotGoodesAdapter extends RecyclerView.Adapter{

	private List<HotGoodesBean> goodesList;
	private OnItemClickListener listener;
	private Context context;
	
	public HotGoodesAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the reference is stored, so after replacing the list the caller must notify the adapter
	 * before rows refresh.
	 */
	public void setGoodesList(List<HotGoodesBean> goodesList) {
		this.goodesList = goodesList;
	}
	
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return buildViewHolder(parent, viewType);
	}
	
	/**
	 * attachToRoot is false so the RecyclerView attaches the row itself, while the parent's layout
	 * params still apply.
	 */
	public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
		View item = LayoutInflater.from(context).inflate(R.layout.item_goodes_list, parent, false);
		return new ViewHolder(item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		fillViewHolder((ViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		return (goodesList != null) ? goodesList.size() : 0;
	}
	
	public static interface OnItemClickListener {
		public void onItemClick(HotGoodesBean bean);
	}
	
	public void fillViewHolder(ViewHolder holder, int position) {
		if (goodesList == null) {
			return;
		}
		
		final HotGoodesBean bean = goodesList.get(position);
		// A new listener is set on each bind and captures this position's bean, so a recycled row
		// never reports its old item. The listener field is read at click time, so a later
		// setListener still takes effect.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(bean);
				}
			}
		});
		holder.image.setImageUrl(bean.image, R.drawable.default_empty);
		holder.nameText.setText(bean.name);
		holder.contentText.setText(bean.content);
		holder.scoreText.setText(bean.integral);
		
		// Example: on a 1080 px screen where 41 dp converts to 123 px, width is (1080 - 123) / 2 =
		// 478 px and height is 478 * 9 / 16 = 268 px.
		int width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 41.0F)) / 2;//每个宽度
		int height = width * 9 / 16;
		ViewGroup.LayoutParams p = holder.image.getLayoutParams();
		p.width = width;
		p.height = height;
		 
		
	}
	
	public class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
		public LinearLayout container;
		public NetWorkImageView image;
		public TextView nameText;
		public TextView contentText;
		public TextView scoreText;
		

		public ViewHolder(View itemView) {
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.ll_linearlayout);
			image = (NetWorkImageView) itemView.findViewById(R.id.nwiv_image);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			scoreText = (TextView) itemView.findViewById(R.id.tv_score);
		}
	}

	
}
