/*
 * Feeds hot-brand beans into an adapter view as square cells, each with a brand image and a name.
 * setBrands only stores the list reference, so the caller must call notifyDataSetChanged before
 * the view refreshes. getView inflates a cell once and keeps its child views in a HotBrandHolder
 * stored in the view tag. A reused cell gets that holder back and is rebound to the new position.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.HotBrandBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 热门品牌
 */
public class HotBrandAdapter extends BaseAdapter{
	private List<HotBrandBean> brands;
	private Context context;
	/**
	 * This slot is shared across calls: getView overwrites it on every call, so it only points at
	 * the current row's holder during that call.
	 */
	private HotBrandHolder holder;

	public HotBrandAdapter(Context context) {
		this.context = context;
	}

	public void setBrands(List<HotBrandBean> brands) {
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return this.brands!=null?brands.size():0;
	}

	@Override
	public Object getItem(int position) {
		return this.brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_brand, null);
			holder = new HotBrandHolder();
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.rl_hot_car);
			holder.brandImage = (NetWorkImageView)convertView.findViewById(R.id.nwiv_hot_brand);
			holder.brandName = (TextView)convertView.findViewById(R.id.tv_hot_brand);
			convertView.setTag(holder);
		}else{
			holder = (HotBrandHolder)convertView.getTag();
		}
		
		HotBrandBean b = brands.get(position);
		// A null bean leaves a recycled cell showing whatever its previous position bound.
		if(b!=null){
			
			// 设置item宽度和高度
			holder.layout.getLayoutParams().width = (ScreenUtil.getScreenWidth(context) - 36) / 3;
			// The height matches the width, so the cell is square. Each side is a third of the
			// screen width less 36 px, so a 1080 px screen gives (1080 - 36) / 3 = 348 px.
			holder.layout.getLayoutParams().height = (ScreenUtil.getScreenWidth(context) - 36) / 3;
			
			// Without an image URL, the cell shows the local add_icon drawable and starts no
			// network load.
			if(StringChecks.isEmpty(b.image)){
				holder.brandImage.setImageResource(R.drawable.add_icon);
			}else{
				holder.brandImage.loadImage(b.image, R.drawable.default_empty);
			}
			holder.brandName.setText(b.name);
		}
		return convertView;
	}
	
	class HotBrandHolder{
		RelativeLayout layout;
		NetWorkImageView brandImage;
		TextView brandName;
	}
	
}
