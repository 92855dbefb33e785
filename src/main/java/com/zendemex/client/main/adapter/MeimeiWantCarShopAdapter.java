/*
 * Lists WantCarShopBean shops in item_want_car_shop rows, each with a photo, a name and a
 * container of sign icons that is rebuilt on every bind. setShops supplies the list, and getCount
 * stays at zero until it does. A ShopViewHolder saved as the row tag lets recycled rows skip the
 * findViewById lookups.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.WantCarShopBean;
import com.zendemex.client.main.bean.WantCarShopSignBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class MeimeiWantCarShopAdapter extends BaseAdapter {
	private ShopViewHolder holder;
	private List<WantCarShopBean> shops;
	private Context context;

	public MeimeiWantCarShopAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return shops != null ? shops.size() : 0;
	}

	/**
	 * Replacing the list does not redraw anything by itself. getCount and getView read the new
	 * list the next time the list view asks for them.
	 */
	public void setShops(List<WantCarShopBean> shops) {
		this.shops = shops;
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_want_car_shop, null);
			holder = new ShopViewHolder();
			holder.shopImage = (NetWorkImageView) convertView.findViewById(R.id.nwiv_header);
			holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.signContainer = (LinearLayout) convertView.findViewById(R.id.ll_signs);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		WantCarShopBean shop = shops.get(position);
		// A null shop skips binding entirely, and the row view is still returned.
		if (shop != null) {
			holder.shopImage.setImageUrl(shop.photo, R.drawable.default_header_icon);
			holder.shopName.setText(shop.sName);
			// recycled rows still hold the previous shop's sign icons
			holder.signContainer.removeAllViews();
			// A null or empty sign list leaves the container empty after the clear above.
			if (!StringChecks.isListEmpty(shop.sign)) {
				for (WantCarShopSignBean sign : shop.sign) {
					// One ImageView is created per sign, with 4 px of padding on each side. A num
					// other than "10", "4", "3" or "2" still adds the view but with no image, so
					// it only takes up padded space.
					ImageView signIconView = new ImageView(context);
					signIconView.setPadding(4, 4, 4, 4);
					if ("10".equals(sign.num)) {
						signIconView.setImageResource(R.drawable.wantcar_attention);
					} else if("4".equals(sign.num)) {
						signIconView.setImageResource(R.drawable.wantcar_recommend);
					} else if("3".equals(sign.num)) {
						signIconView.setImageResource(R.drawable.wantcar_sales_crown);
					} else if("2".equals(sign.num)) {
						signIconView.setImageResource(R.drawable.wantcar_favorable_comment);
					}
					holder.signContainer.addView(signIconView);
				}
			}
		}
		return convertView;
	}

	class ShopViewHolder {
		private NetWorkImageView shopImage;
		private LinearLayout signContainer;
		private TextView shopName;
	}
}
