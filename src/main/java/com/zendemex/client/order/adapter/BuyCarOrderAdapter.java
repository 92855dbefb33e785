/*
 * Supplies the rows of an order list: setOrders hands in the list, getCount sizes it (zero while
 * the list is null), and getView inflates or recycles a row and fills its text views from the bean
 * at that position. Each row keeps its views in a BuyCarOrderViewHolder stored as the view's tag,
 * so findViewById runs only when a row is first inflated. The type and ustate codes are mapped to
 * fixed labels, and a code outside the handled values leaves a recycled row's earlier text in
 * place.
 */
package com.zendemex.client.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.order.bean.BuyCarOrderBean;

import java.util.List;

/**
 * 特价订单适配器
 * 
 */
public class BuyCarOrderAdapter extends BaseAdapter {

	private Context context;
	private List<BuyCarOrderBean> orders;
	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call, so it means
	 * something only within one call.
	 */
	private BuyCarOrderViewHolder holder;

	public BuyCarOrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only replaces the list reference and does not call notifyDataSetChanged, so the caller must
	 * refresh the list for new data to show.
	 */
	public void setOrders(List<BuyCarOrderBean> orders) {
		this.orders = orders;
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
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_buycar_order, null);
			holder = new BuyCarOrderViewHolder();
			holder.carNameText = (TextView) convertView.findViewById(R.id.tv_car);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			holder.carTypeText = (TextView) convertView.findViewById(R.id.tv_car_type);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			holder.orderNumText = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_create_time);

			convertView.setTag(holder);
		} else {
			holder = (BuyCarOrderViewHolder) convertView.getTag();
		}

		BuyCarOrderBean bean = orders.get(position);
		if (bean != null) {
			holder.carNameText.setText(bean.name);

			if ("0".equals(bean.type)) {
				// 0特价车 1买的车 2:4S店铺
				holder.typeText.setText("特价车");
			} else if ("1".equals(bean.type)) {
				holder.typeText.setText("买的车");
			} else if ("2".equals(bean.type)) {
				holder.typeText.setText("4S店铺");
			}

			holder.carTypeText.setText(bean.title);
			holder.orderNumText.setText(bean.orderNum);
			holder.createTimeText.setText(bean.createTime);

			// ustate must hold an integer string, because Integer.valueOf throws
			// NumberFormatException on null or non-numeric text; for example "2" becomes 2 and
			// shows the 待提车 label.
			switch (Integer.valueOf(bean.ustate)) {
			case -9:
				holder.stateText.setText("订单过期");
				break;
			case -2:
				holder.stateText.setText("取消中");
				break;
			case -1:
				holder.stateText.setText("已取消订购");
				break;
			case 0:
				holder.stateText.setText("未支付定金");
				break;
			case 1:
				holder.stateText.setText("已支付定金");
				break;
			case 2:
				holder.stateText.setText("待提车");
				break;
			case 3:
				holder.stateText.setText("已提车审核中");
				break;
			case 4:
				holder.stateText.setText("已提车审核通过");
				break;
			case 5:
				holder.stateText.setText("已提车审核不通过");
				break;
			}
		}

		return convertView;
	}

	/**
	 * Caches one row's six text views so a recycled row skips the findViewById lookups.
	 */
	class BuyCarOrderViewHolder {
		TextView carNameText;
		TextView typeText;
		TextView carTypeText;
		TextView stateText;
		TextView orderNumText;
		TextView createTimeText;
	}

}
