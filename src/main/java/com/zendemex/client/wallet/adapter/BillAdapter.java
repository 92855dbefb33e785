/*
 * Lists bills with the view-holder pattern: a row is inflated once, its three text views are found
 * and kept in its tag, and a recycled row only gets new text. setBills swaps the list without
 * notifying, so the caller has to refresh the list view.
 */
package com.zendemex.client.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.wallet.bean.BillBean;

import java.util.List;

/**
 * 交易记录列表: one row a bill, with its bank, time and amount.
 */
public class BillAdapter extends BaseAdapter {

	private Context context;
	private List<BillBean> bills;

	public BillAdapter(Context context) {
		this.context = context;
	}

	public void setBills(List<BillBean> bills) {
		this.bills = bills;
	}

	@Override
	public int getCount() {
		// A null list, before setBills or after setBills(null), counts as no rows.
		return bills != null ? bills.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bill, null);
			holder = new ViewHolder();
			holder.bankText = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_bill_money);
			convertView.setTag(holder);
		} else {
			// The tag was set when this row was first inflated, so the holder is always present on
			// a recycled row.
			holder = (ViewHolder) convertView.getTag();
		}
		BillBean bill = bills.get(position);
		// Values go into the text views as the bean holds them, with no formatting here.
		holder.bankText.setText(bill.bankname);
		holder.timeText.setText(bill.createTime);
		holder.moneyText.setText(bill.money);
		return convertView;
	}

	/**
	 * Keeps a row's text views so reuse skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView bankText;
		TextView timeText;
		TextView moneyText;
	}
}
