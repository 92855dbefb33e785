/*
 * Binds MainHomeBuyCarBean shop entries into item_home_buycar rows that show a photo, name, score,
 * sales count, distance, shop name and address, plus one shared sign image and up to four badge
 * icons. Items arrive through setItems, and getCount reports zero until then. Tapping a row opens
 * FourSShopActivity with the shop's sId in a bundle. Row views are recycled with a
 * HomeBuyCarViewHolder kept in the view's tag, so every bind must reset each field it touches.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.activity.WantBuyCarActivity;
import com.zendemex.client.main.bean.HomeBuyCarSign;
import com.zendemex.client.main.bean.MainHomeBuyCarBean;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/**
 * 想买车页面Adapter
 * 
 */
public class HomeBuyCarAdapter extends BaseAdapter {

	private Context context;
	private List<MainHomeBuyCarBean> items;
	/**
	 * A single image URL given at construction. Every row shows the same sign image from it, with
	 * main_meimei_normal as the fallback drawable.
	 */
	private String signImageUrl;

	public HomeBuyCarAdapter(Context context, String signImageUrl) {
		super();
		this.context = context;
		this.signImageUrl = signImageUrl;
	}

	public void setItems(List<MainHomeBuyCarBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call to the holder of the row being bound at that moment.
	 */
	private HomeBuyCarViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new HomeBuyCarViewHolder();
			convertView = View.inflate(context, R.layout.item_home_buycar, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_home_shop_btn);
			holder.header = (NetWorkImageView) convertView.findViewById(R.id.header_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_fraction);
			holder.salesVolumeView = (TextView) convertView.findViewById(R.id.tv_sales_volume);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_home_distance);

			holder.followIcon = (ImageView) convertView.findViewById(R.id.img_home_follow);
			holder.recommendIcon = (ImageView) convertView.findViewById(R.id.img_home_recommend);
			holder.pinIcon = (ImageView) convertView.findViewById(R.id.img_home_pin);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.img_home_praise);

			holder.signImage = (NetWorkImageView) convertView.findViewById(R.id.img_sign);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.shopAddressView = (TextView) convertView.findViewById(R.id.tv_shop_address);

			convertView.setTag(holder);
		} else {
			holder = (HomeBuyCarViewHolder) convertView.getTag();
		}

		final MainHomeBuyCarBean bean = items.get(position);
		if (bean != null) {
			// The listener is set again on every bind so that a recycled row opens the shop it now
			// shows, not the shop it showed before. The cast requires the adapter's context to be
			// a WantBuyCarActivity; any other context throws ClassCastException when the row is
			// tapped.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("sId", bean.sId);
					IntentHelper.startActivityWithBundle((WantBuyCarActivity) context, FourSShopActivity.class, bundle);
				}
			});

			holder.header.setImageUrl(bean.photo, R.drawable.default_header_icon);
			holder.nameView.setText(bean.sName);

			// An empty count falls back to zero with the same unit suffix, so a blank saleNum
			// shows "0辆". An empty distance falls back to a bare "0" with no suffix.
			if (StringChecks.isEmpty(bean.commentNum)) {
				holder.scoreView.setText("0分");
			} else {
				holder.scoreView.setText(bean.commentNum + "分");
			}
			if (StringChecks.isEmpty(bean.saleNum)) {
				holder.salesVolumeView.setText("0辆");
			} else {
				holder.salesVolumeView.setText(bean.saleNum + "辆");
			}
			if (StringChecks.isEmpty(bean.length)) {
				holder.distanceView.setText("0");
			} else {
				holder.distanceView.setText(bean.length);
			}

			holder.shopNameView.setText(bean.shopName);
			holder.shopAddressView.setText(bean.address);

			holder.signImage.setImageUrl(signImageUrl, R.drawable.main_meimei_normal);

			// All four badges are hidden first so a recycled row never keeps badges from its
			// previous shop. The loop then turns on one icon for each matching sign num. A num
			// other than "10", "4", "3" or "2" shows nothing, and a duplicate num only sets the
			// same icon visible again.
			holder.followIcon.setVisibility(View.GONE);
			holder.recommendIcon.setVisibility(View.GONE);
			holder.pinIcon.setVisibility(View.GONE);
			holder.praiseIcon.setVisibility(View.GONE);
			for (HomeBuyCarSign sign : bean.sign) {
				if ("10".equals(sign.num)) {
					holder.followIcon.setVisibility(View.VISIBLE);
				}
				if ("4".equals(sign.num)) {
					holder.recommendIcon.setVisibility(View.VISIBLE);
				}
				if ("3".equals(sign.num)) {
					holder.pinIcon.setVisibility(View.VISIBLE);
				}
				if ("2".equals(sign.num)) {
					holder.praiseIcon.setVisibility(View.VISIBLE);
				}
			}

		}

		return convertView;
	}

	class HomeBuyCarViewHolder {
		private RelativeLayout container;
		private NetWorkImageView header;
		private TextView nameView;
		private TextView scoreView;
		private TextView salesVolumeView;
		private TextView distanceView;

		private ImageView followIcon;// 首页关注
		private ImageView recommendIcon;// 推荐
		private ImageView pinIcon;
		private ImageView praiseIcon;// 好评

		private NetWorkImageView signImage;
		private TextView shopNameView;// 店铺名字
		private TextView shopAddressView;// 店铺地址
	}

}
