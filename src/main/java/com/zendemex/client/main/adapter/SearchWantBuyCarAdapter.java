/*
 * Shows want-to-buy car types as single-text rows, binding each WantBuyCarBean's cartTypeName into
 * item_search_want_buycar. setWantBuyCars supplies the list, and getCount returns zero while the
 * list is null. A WantBuyCarViewHolder stored in the row tag limits the TextView lookup to the
 * first inflation.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;

import java.util.List;

/**
 * 想买车Adapter
 * 
 */
public class SearchWantBuyCarAdapter extends BaseAdapter {
	/**
	 * Reassigned in each getView call to the holder of the row being bound.
	 */
	private WantBuyCarViewHolder holder;
	private Context context;
	private List<WantBuyCarBean> wantBuyCars;

	public SearchWantBuyCarAdapter(Context context) {
		this.context = context;
	}

	public void setWantBuyCars(List<WantBuyCarBean> wantBuyCars) {
		this.wantBuyCars = wantBuyCars;
	}

	@Override
	public int getCount() {
		return wantBuyCars != null ? wantBuyCars.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return wantBuyCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_want_buycar, null);
			holder = new WantBuyCarViewHolder();
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_want_buycar);
			convertView.setTag(holder);
		} else {
			holder = (WantBuyCarViewHolder) convertView.getTag();
		}
		WantBuyCarBean wantBuyCar = wantBuyCars.get(position);
		// A null entry leaves the row's text unchanged, so a recycled view keeps the type name it
		// showed before.
		if (wantBuyCar != null) {
			holder.typeText.setText(wantBuyCar.cartTypeName);
		}
		return convertView;
	}

	class WantBuyCarViewHolder {
		private TextView typeText;
	}
}
