/*
 * List adapter binding ExhibitionActivityBean entries to a car-listing row with the seller's
 * avatar, shop details, prices and a call button. setExhibitionList swaps the backing list, and
 * getCount reports zero while it is null. getView inflates item_automobile only when there is no
 * recycled view, caching the child views in an ExhibitionViewHolder stored as the view's tag. Each
 * bind of a non-null bean rewrites every text, the verification badge and the call listener, so a
 * recycled row shows the new entry's data.
 */
package com.zendemex.client.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.search.bean.ExhibitionActivityBean;

import java.util.List;

public class ExhibitionAdapter extends BaseAdapter {
	private List<ExhibitionActivityBean> exhibitionList;
	private Context context;

	public ExhibitionAdapter(Context context) {
		this.context = context;
	}

	public void setExhibitionList(List<ExhibitionActivityBean> exhibitionList) {
		this.exhibitionList = exhibitionList;
	}

	@Override
	public int getCount() {
		return exhibitionList != null ? exhibitionList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return exhibitionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExhibitionViewHolder holder;
		if (convertView == null) {
			holder = new ExhibitionViewHolder();
			convertView = View.inflate(context, R.layout.item_automobile, null);
			holder.recommendImage = (ImageView) convertView
					.findViewById(R.id.img_recommend);
			holder.callImage = (ImageView) convertView
					.findViewById(R.id.iv_call);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.fractionText = (TextView) convertView
					.findViewById(R.id.tv_fraction);
			holder.shopNameText = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.shopAddressText = (TextView) convertView
					.findViewById(R.id.tv_shop_address);
			holder.salesVolumeText = (TextView) convertView
					.findViewById(R.id.tv_sales_volume);
			holder.carExplainText = (TextView) convertView
					.findViewById(R.id.tv_car_explain);
			holder.carContentText = (TextView) convertView
					.findViewById(R.id.tv_car_content);
			holder.carPriceText = (TextView) convertView
					.findViewById(R.id.tv_car_price);
			holder.carGuidePriceText = (TextView) convertView
					.findViewById(R.id.tv_car_guide_price);
			holder.headerView = (HeaderView) convertView
					.findViewById(R.id.header_view);
			holder.authenticationImage = (ImageView) convertView
					.findViewById(R.id.img_authentication);
			convertView.setTag(holder);
		} else {
			holder = (ExhibitionViewHolder) convertView.getTag();
		}
		// Declared final so the call listener can read this row's telephone.
		final ExhibitionActivityBean bean = exhibitionList.get(position);
		if (bean != null) {
			// The avatar is display-only in this list.
			holder.headerView.setIsClick(false);
			holder.headerView.loadImage(bean.photo,
					R.drawable.default_header_icon);
			holder.nameText.setText(bean.name);
			holder.carExplainText.setText(bean.carName);
			holder.carContentText.setText(bean.content);
			// Prices are shown in 万: a bareCar of "12.5" reads 售价:12.5万, and a price of 14 reads
			// 指导价:14万.
			holder.carPriceText.setText("售价:" + bean.bareCar + "万");
			holder.salesVolumeText.setText(bean.saleNum + "辆");
			holder.shopNameText.setText(bean.shopName);
			holder.shopAddressText.setText(bean.address);
			holder.fractionText.setText(bean.commentNum + "分");
			holder.carGuidePriceText.setText("指导价:" + bean.price + "万");
		
			// The verification badge shows only when shopValidate equals "1"; a null or any other
			// value hides it.
			if("1".equals(bean.shopValidate)){
				holder.authenticationImage.setVisibility(View.VISIBLE);
			}else{
				holder.authenticationImage.setVisibility(View.GONE);
			}
			
			// Replaced on each bind so a recycled row hands the current bean's telephone to a new
			// CallPhone.
			holder.callImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallPhone cpl = new CallPhone(context);
					cpl.call(bean.telephone);
					cpl.call(bean.telephone, null);
				}
			});

		}
		return convertView;
	}

	/**
	 * Caches the child views found once at inflation, so recycled rows skip the lookups.
	 */
	class ExhibitionViewHolder {
		private ImageView recommendImage;
		private ImageView callImage;
		private TextView nameText;
		private TextView fractionText;
		private TextView shopNameText;
		private TextView shopAddressText;
		private TextView salesVolumeText;
		private TextView carExplainText;
		private TextView carContentText;
		private TextView carPriceText;
		private TextView carGuidePriceText;
		private HeaderView headerView;
		private ImageView authenticationImage;
		
	}
}
