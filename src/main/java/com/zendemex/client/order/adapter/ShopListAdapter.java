/*
 * Binds shop agents to selectable list rows, each showing avatar, name, a sex icon, shop name and
 * distance, plus a choice control whose background follows the bean's flag. Rows reuse a
 * ShopListViewHolder kept as the view tag. Tapping the choice control only reports the row
 * position to the OnShopChoiceListener. The adapter never changes any flag itself, so the listener
 * must update the beans' flag fields and refresh the list for a new selection to appear.
 */
package com.zendemex.client.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.order.bean.ShopListBean;

import java.util.List;

/**
 * 专属管家适配器
 * 
 */
public class ShopListAdapter extends BaseAdapter {

	private Context context;
	private List<ShopListBean> shops;
	/**
	 * Reassigned on each getView call, so it is valid only while one row is being bound.
	 */
	private ShopListViewHolder holder;
	private OnShopChoiceListener listener;

	public ShopListAdapter(Context context) {
		this.context = context;
	}

	public void setListener(OnShopChoiceListener listener) {
		this.listener = listener;
	}

	public void setShops(List<ShopListBean> shops) {
		this.shops = shops;
	}

	@Override
	public int getCount() {
		return shops == null ? 0 : shops.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_list, null);
			holder = new ShopListViewHolder();
			holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.shopNameText = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.choiceView = (TextView) convertView.findViewById(R.id.tv_choice);

			convertView.setTag(holder);
		} else {
			holder = (ShopListViewHolder) convertView.getTag();
		}

		ShopListBean bean = shops.get(position);
		if (bean != null) {
			holder.headerView.setUsername(bean.shopId);
			holder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);
			holder.nameText.setText(bean.name);
			// A sex of "0" picks the man icon and "1" the female icon; any other value, null
			// included, clears the image so a recycled row drops its previous icon.
			if ("0".equals(bean.sex)) {
				holder.sexIcon.setImageResource(R.drawable.man);
			} else if ("1".equals(bean.sex)) {
				holder.sexIcon.setImageResource(R.drawable.female);
			} else {
				holder.sexIcon.setImageDrawable(null);
			}
			holder.shopNameText.setText(bean.shopName);
			holder.distanceText.setText(bean.length);

			/********** 专属管家选择 *************/
			holder.choiceView.setTag(position);

			// A flag of true shows the yixuan background and false shows xuanta, and this runs on
			// every bind so recycled rows match their bean.
			if (bean.flag) {
				holder.choiceView.setBackgroundResource(R.drawable.yixuan);
			} else {
				holder.choiceView.setBackgroundResource(R.drawable.xuanta);
			}

			// position is final, so the listener reports the row it was bound for; a later bind of
			// the recycled view replaces it.
			holder.choiceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onShopChoice(position);
					}
				}
			});
		}

		return convertView;
	}

	class ShopListViewHolder {
		HeaderView headerView;
		TextView nameText;
		ImageView sexIcon;
		TextView shopNameText;
		TextView distanceText;
		TextView choiceView;
	}
	
	/**
	 * The position given is the index into the list passed to setShops.
	 */
	public interface OnShopChoiceListener {
		public void onShopChoice(int position);
	}
	
}
