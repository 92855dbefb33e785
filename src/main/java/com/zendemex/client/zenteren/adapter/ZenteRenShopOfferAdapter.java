/*
 * Binds dealer offer beans to rows showing avatar, contact name, sex icon, shop name, distance,
 * bare-car price, saving, an optional note and time. A ViewHolder stored in each row's tag is
 * reused when the list recycles the row. Each row's bargain button hands its own bean to the
 * OnBargainListener set by the owner. ZenteRenShopOfferActivity uses that callback to start a chat
 * with the dealer.
 */
package com.zendemex.client.zenteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 找车报价商家(新)列表适配器
 */
public class ZenteRenShopOfferAdapter extends BaseAdapter {

	private Context context;
	private List<ZenteRenShopOfferBean> data;
	/**
	 * Points to the holder of the row being bound; it is only meaningful during one getView call.
	 */
	private ViewHolder holder;
	private OnBargainListener bargainListener;

	public ZenteRenShopOfferAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ZenteRenShopOfferBean> data) {
		this.data = data;
	}
	
	/**
	 * 设置讨价还价事件
	 */
	public void setOnBargainListener(OnBargainListener bargainListener) {
		this.bargainListener = bargainListener;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All views are looked up once per inflated row, and recycled rows reuse them from the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_price_parity_details, null);
			holder = new ViewHolder();
			holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.quotePriceText = (TextView) convertView.findViewById(R.id.tv_quote_price);
			holder.savePriceText = (TextView) convertView.findViewById(R.id.tv_save_price);
			holder.explainLayout = (LinearLayout) convertView.findViewById(R.id.ll_explain);
			holder.explainText = (TextView) convertView.findViewById(R.id.tv_explain);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.bargainButton = (TextView) convertView.findViewById(R.id.tv_bargain);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZenteRenShopOfferBean bean = data.get(position);
		if (bean != null) {
			// 头像
			holder.headerView.setUsername(bean.sId);
			holder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);
			// 商家联系人姓名
			holder.nameText.setText(bean.name);
			// 性别
			if("0".equals(bean.sex)){
				holder.sexIcon.setVisibility(View.VISIBLE);
				holder.sexIcon.setImageResource(R.drawable.man);
			}else if("1".equals(bean.sex)){
				holder.sexIcon.setVisibility(View.VISIBLE);
				holder.sexIcon.setImageResource(R.drawable.female);
			}else{
				holder.sexIcon.setVisibility(View.GONE);
			}
			// 商家名称
			holder.addressText.setText(bean.shopName);
			// 距离
			holder.distanceText.setText(bean.distance);
			// 裸车价
			holder.quotePriceText.setText(bean.bareCar);
			// 下降金额
			holder.savePriceText.setText(bean.savePrice);
			// 说明
			if(StringChecks.isEmpty(bean.content)){
				holder.explainLayout.setVisibility(View.GONE);
			}else{
				holder.explainLayout.setVisibility(View.VISIBLE);
				holder.explainText.setText(bean.content);
			}
			// 更新时间
			holder.timeText.setText(bean.createTime);
			// 讨价还价
			holder.bargainButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bargainListener != null) {
						bargainListener.onBargain(bean);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {

		HeaderView headerView;
		TextView nameText;
		ImageView sexIcon;
		TextView addressText;
		TextView quotePriceText;
		TextView savePriceText;
		LinearLayout explainLayout;
		TextView explainText;
		TextView timeText;
		TextView bargainButton;
		TextView distanceText;
	}
	
	/**
	 * 创建讨价还价接口
	 */
	public interface OnBargainListener{
		
		/**
		 * Receives the bean of the row whose bargain button was tapped. When no listener is set,
		 * the tap does nothing.
		 */
		void onBargain(ZenteRenShopOfferBean bean);
	}
}
