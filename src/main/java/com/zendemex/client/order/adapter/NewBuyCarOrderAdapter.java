/*
 * Binds a list of car-purchase orders to rows, filling order number, pickup time, shop, address,
 * person name, avatar and amounts from each bean. Rows are recycled through a
 * NewBuyCarOrderViewHolder kept as the view tag. The order's ustate decides whether the pay button
 * or a status line is shown. Taps are passed outward: the pay button goes to the
 * OnPayClickListener given to setListener, and the phone icon dials through CallPhone. setOrders
 * and setListener only store references, so the caller must refresh the list after changing them.
 */
package com.zendemex.client.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.order.bean.NewBuyCarOrderBean;

import java.util.List;

/**
 * 买的车订单列表适配器
 * 
 */
public class NewBuyCarOrderAdapter extends BaseAdapter {

	private Context context;
	private List<NewBuyCarOrderBean> orders;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private NewBuyCarOrderViewHolder holder;
	/**
	 * May be null, and a pay tap is then ignored.
	 */
	private OnPayClickListener listener;

	public NewBuyCarOrderAdapter(Context context) {
		this.context = context;
	}

	public void setOrders(List<NewBuyCarOrderBean> orders) {
		this.orders = orders;
	}

	public void setListener(OnPayClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_newbuycar_order, null);
			holder = new NewBuyCarOrderViewHolder();
			holder.orderNumText = (TextView) convertView.findViewById(R.id.tv_ddh);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_tc_time);
			holder.payStatusText = (TextView) convertView.findViewById(R.id.tv_zf);
			holder.carNameText = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.carTypeText = (TextView) convertView.findViewById(R.id.tv_cx);
			holder.shopText = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
			holder.carMoneyText = (TextView) convertView.findViewById(R.id.tv_cjj);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_dj);
			holder.payButton = (TextView) convertView.findViewById(R.id.tv_pay);

			convertView.setTag(holder);
		} else {
			holder = (NewBuyCarOrderViewHolder) convertView.getTag();
		}

		// Declared final so that the click listeners created below can capture this row's bean.
		final NewBuyCarOrderBean bean = orders.get(position);
		if (bean != null) {
			holder.carNameText.setText(bean.name);
			holder.carTypeText.setText(bean.title);
			// Both labels are built by string concatenation, so a null orderNum or createTime
			// shows as the prefix followed by "null".
			holder.orderNumText.setText("订单号:" + bean.orderNum);
			holder.timeText.setText("提车时间:" + bean.createTime);
			holder.shopText.setText(bean.getCarName);
			holder.addressText.setText(bean.getCarAddress);
			holder.headerView.setIsClick(false);
			holder.nameText.setText(bean.uname);
			holder.carMoneyText.setText(bean.carMoney);
			holder.priceText.setText(bean.payment);
			holder.headerView.loadImage(bean.photo, R.drawable.default_header_icon);

			// The pay button and status text are shown at most one at a time: "0" shows only the
			// button, "1" or higher only the status, and lower values neither. The string checks
			// run first, so any other value must parse as an integer or Integer.valueOf throws.
			if ("0".equals(bean.ustate)) {
				holder.payButton.setVisibility(View.VISIBLE);
				holder.payStatusText.setVisibility(View.GONE);
			} else if ("1".equals(bean.ustate)) {
				holder.payButton.setVisibility(View.GONE);
				holder.payStatusText.setVisibility(View.VISIBLE);
				holder.payStatusText.setText("已支付定金,等待确认提车");
			} else if (Integer.valueOf(bean.ustate) >= 2) {
				holder.payButton.setVisibility(View.GONE);
				holder.payStatusText.setVisibility(View.VISIBLE);
				holder.payStatusText.setText("已确认提车时间");
			} else {
				holder.payButton.setVisibility(View.GONE);
				holder.payStatusText.setVisibility(View.GONE);
			}

			// A fresh listener is set on every bind, so a recycled row always reports the bean it
			// currently shows, not the one it showed before.
			holder.payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPayClick(bean);
					}
				}
			});

			holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// CallPhone is built on each tap from the adapter's context and uses the
					// telephone and sId of the bean captured when the row was bound.
					CallPhone phone = new CallPhone(context);
					phone.call(bean.telephone);
					phone.call(bean.telephone, bean.sId);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's thirteen views so recycling skips the findViewById lookups.
	 */
	class NewBuyCarOrderViewHolder {
		TextView orderNumText;
		TextView timeText;
		TextView payStatusText;
		TextView carNameText;
		TextView carTypeText;
		TextView shopText;
		TextView addressText;
		HeaderView headerView;
		TextView nameText;
		ImageView phoneIcon;
		TextView carMoneyText;
		TextView priceText;
		TextView payButton;
	}

	/**
	 * Callback for pay button taps; it receives the tapped row's bean, so the receiver knows which
	 * order was tapped.
	 */
	public interface OnPayClickListener {

		public void onPayClick(NewBuyCarOrderBean bean);

	}

}
