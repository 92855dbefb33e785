/*
 * Fills rows for hot brands, each showing a brand image and name in item_search_hot. The brand
 * list comes from setBrands, and getCount returns zero until then. Each row's container width is
 * set to one fifth of the screen width on every bind.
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
import com.zendemex.client.main.bean.SearchHotBrandBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 热门品牌Adapter
 */
public class SearchHotBrandAdapter extends BaseAdapter {
	private BrandViewHolder holder;
	private Context context;
	private List<SearchHotBrandBean> brands;

	public SearchHotBrandAdapter(Context context) {
		this.context = context;
	}

	public void setBrands(List<SearchHotBrandBean> brands) {
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands != null ? brands.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
			holder = new BrandViewHolder();
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_car);
			holder.image = (NetWorkImageView) convertView.findViewById(R.id.nwiv_hot_brand);
			holder.name = (TextView) convertView.findViewById(R.id.tv_hot_brand);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		SearchHotBrandBean brand = brands.get(position);
		if (brand != null) {
			// The width is recomputed from ScreenUtil on each bind. For example, a 1080 px wide
			// screen gives 216 px, and five such items span 1080 px. The integer division drops
			// any remainder.
			holder.layout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 5;
			// A brand with no image URL shows add_icon from local resources and does not load
			// anything. Otherwise the URL goes to NetWorkImageView with default_empty as its
			// fallback drawable.
			if (StringChecks.isEmpty(brand.image)) {
				holder.image.setImageResource(R.drawable.add_icon);
			} else {
				holder.image.setImageUrl(brand.image,R.drawable.default_empty);
			}
			holder.name.setText(brand.name);
		}
		return convertView;
	}

	class BrandViewHolder {
		private RelativeLayout layout;
		private NetWorkImageView image;
		private TextView name;
	}
}
