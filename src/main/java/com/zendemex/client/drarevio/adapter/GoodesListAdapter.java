/*
 * Binds a list of goods beans to item cards in a RecyclerView, each showing an image, name,
 * content and integral text. The caller supplies the list and an ItemClickListener; a tap on a
 * card's layout is forwarded with that card's bean. A null list is treated as empty.
 */
package com.zendemex.client.drarevio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.drarevio.bean.GoodesListBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 商品列表的适配器
 */
public class GoodesListAdapter extends RecyclerView.Adapter<GoodesListAdapter.ViewHolder> {

	private Context context;
	
	private List<GoodesListBean> goodesList;
	
	private ItemClickListener itemClickListener;
	
	public class ViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout linearLayout;
		
		public NetWorkImageView imageView;

		public TextView nameText;

		public TextView contentText;

		public TextView scoreText;

		public ViewHolder(View itemView) {
			super(itemView);

			linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_linearlayout);
			imageView = (NetWorkImageView) itemView.findViewById(R.id.nwiv_image);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			scoreText = (TextView) itemView.findViewById(R.id.tv_score);
		}
	}

	public GoodesListAdapter(Context context) {
		this.context = context;
	}
	
	public void setGoodesList(List<GoodesListBean> goodesList) {
		// Stores the reference without notifying; call notifyDataSetChanged afterwards to redraw.
		this.goodesList = goodesList;
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_goodes_list, parent, false);

		return new ViewHolder(convertView);
	}

	@Override
	public int getItemCount() {

		// A null list reports zero items, so onBindViewHolder is not called until a list is set.
		return goodesList != null ? goodesList.size() : 0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (goodesList != null) {
			final GoodesListBean goodes = goodesList.get(position);
			
			// The listener field is read at click time, so one set after binding still applies;
			// the bean is captured on each bind, so a recycled holder reports its current item.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(itemClickListener != null) {
						itemClickListener.onItemClick(goodes);
					}
				}
			});
			
			holder.imageView.setImageUrl(goodes.image, R.drawable.default_empty);
			holder.nameText.setText(goodes.name);
			holder.contentText.setText(goodes.content);
			holder.scoreText.setText(goodes.integral);

			// 动态设置图片，宽高保持16:9比例
			ViewGroup.LayoutParams imageParams = holder.imageView.getLayoutParams();
			// Two cards share the screen width minus 41dp; for example, on a 1080px screen where
			// 41dp is 123px, width is (1080-123)/2 = 478 with integer division, and height is
			// 478*9/16 = 268.
			imageParams.width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 41)) / 2;
			imageParams.height = imageParams.width * 9 / 16;
		}
	}
	
	public interface ItemClickListener {
		
		void onItemClick(GoodesListBean goodes);
	}
}
