/*
 * Lists colour names in the platform's one-line row layout and reuses recycled rows. setItems only
 * swaps the list, so the caller has to call notifyDataSetChanged for the change to show.
 */
package com.zendemex.client.dalbenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.dalbenor.bean.CarTypeColorBean;

import java.util.List;

/**
 * 车型颜色适配器: one row per colour, showing its name.
 */
public class CarTypeColorAdapter extends BaseAdapter {

	private Context context;

	private List<CarTypeColorBean> items;

	public CarTypeColorAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<CarTypeColorBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A list that was never set shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this needs a list to have been set.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is given; a reused row just gets its text
			// replaced.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).color);
		return convertView;
	}
}
