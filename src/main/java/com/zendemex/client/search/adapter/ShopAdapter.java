/*
 * List adapter for shop rows: each ShopExhibitionBean shows an avatar, name, score and sales, plus
 * a horizontal strip of its cars built in code. getView reuses the ShopViewHolder from recycled
 * rows, clears the strip and fills it with one vertical cell per CarBean holding an image, a name
 * and a price. Tapping a cell hands its CarBean to the OnCarClickListener set through
 * setOnCarClickListener.
 */
package com.zendemex.client.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.search.bean.CarBean;
import com.zendemex.client.search.bean.ShopExhibitionBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	private List<ShopExhibitionBean> shopList;
	private Context context;
	/**
	 * Read only when a cell is tapped, so it may be set or changed after rows are bound; taps do
	 * nothing while it is null.
	 */
	private OnCarClickListener listener;

	public void setOnCarClickListener(OnCarClickListener listener) {
		this.listener = listener;
	}

	public ShopAdapter(Context context) {
		this.context = context;
	}

	public void setShopList(List<ShopExhibitionBean> shopList) {
		this.shopList = shopList;
	}

	@Override
	public int getCount() {
		return shopList != null ? shopList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop, null);
			holder = new ShopViewHolder();
			holder.headerView = (HeaderView) convertView
					.findViewById(R.id.header_view_shop);
			holder.carsLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_buy_car_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name_shop);
			holder.fractionText = (TextView) convertView
					.findViewById(R.id.tv_fraction_shop);
			holder.salesVolumeText = (TextView) convertView
					.findViewById(R.id.tv_sales_volume_shop);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		ShopExhibitionBean shopBean = shopList.get(position);

		// Rows with no cars get an empty strip with no padding, so the space collapses; rows with
		// cars get 10 pixels above and below.
		if (!StringChecks.isListEmpty(shopBean.cars)) {
			holder.carsLayout.removeAllViews();//移除掉之前 view 
			holder.carsLayout.setPadding(0, 10, 0, 10);

			// Each car image takes a third of the screen width.
			int width = ScreenUtil.getScreenWidth(context);

			for (final CarBean car : shopBean.cars) {
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中

				NetWorkImageView buyCarImage = new NetWorkImageView(context);
				buyCarImage.loadImage(car.image, R.drawable.default_empty);
				android.view.ViewGroup.LayoutParams para = new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// Integer steps give a 16:9 box: a 1080-pixel screen gives 360 wide and
				// 1080/3*9/16 = 202 high.
				para.width = width / 3;
				para.height = width / 3 * 9 / 16;
				buyCarImage.setLayoutParams(para);

				TextView carNameText = new TextView(context);
				carNameText.setText(car.carName);
				carNameText.setTextColor(context.getResources().getColor(
						R.color.mm_font_gray));
				carNameText.setTextSize(12);
				// Name and price are each capped at five ems on one line and cut with a trailing
				// ellipsis.
				carNameText.setMaxEms(5);
				carNameText.setSingleLine(true);
				carNameText.setEllipsize(TextUtils.TruncateAt.END);
				carNameText.setGravity(Gravity.CENTER);// 居中
				android.view.ViewGroup.LayoutParams carNamePara = new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				carNameText.setLayoutParams(carNamePara);

				TextView carPriceText = new TextView(context);
				// The price is bareCar followed by the R.string.million text.
				carPriceText.setText(car.bareCar
						+ context.getString(R.string.million));
				carPriceText.setTextColor(context.getResources().getColor(
						R.color.mm_font_red));
				carPriceText.setTextSize(15);
				carPriceText.setMaxEms(5);
				carPriceText.setSingleLine(true);
				carPriceText.setEllipsize(TextUtils.TruncateAt.END);
				carPriceText.setGravity(Gravity.CENTER);// 居中
				android.view.ViewGroup.LayoutParams carPricePara = new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				carPriceText.setLayoutParams(carPricePara);

				linearLayout.addView(buyCarImage);
				linearLayout.addView(carNameText);
				linearLayout.addView(carPriceText);
				// car is final, so each cell's listener keeps its own CarBean.
				linearLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onCarClick(car);
						}
					}
				});

				// The weight sum equals the car count; it is set again on each iteration to the
				// same value.
				holder.carsLayout.setWeightSum(shopBean.cars.size());
				holder.carsLayout.addView(linearLayout);

			}
		} else {
			holder.carsLayout.removeAllViews();
			holder.carsLayout.setPadding(0, 0, 0, 0);
		}
		// The shop avatar is display-only in this list.
		holder.headerView.setIsClick(false);
		holder.headerView.loadImage(shopBean.photo,
				R.drawable.default_header_icon);
		holder.nameText.setText(shopBean.shopName);
		holder.fractionText.setText(shopBean.commentNum);
		holder.salesVolumeText.setText(shopBean.saleNum);
		return convertView;
	}

	/**
	 * Callback for taps on a car cell in any row.
	 */
	public interface OnCarClickListener {
		void onCarClick(CarBean carBean);
	}

	class ShopViewHolder {
		private HeaderView headerView;// 头像
		private LinearLayout carsLayout;// 车的图片容器
		private TextView nameText;// 店铺名称
		private TextView fractionText;// 分数
		private TextView salesVolumeText;// 销量
	}
}
