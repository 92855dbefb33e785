/*
 * Shows plain strings in item_select rows, each with a label and a divider TextView. setList
 * provides the strings, and getView places each one in the label by its position.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * 选择Adapter
 * 
 */
public class SelectAdapter extends BaseAdapter {
	private SelectViewHolder holder;
	private Context context;
	private List<String> items;

	public SelectAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<String> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Stays at zero rows until setList gives the items.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select, null);
			holder = new SelectViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.tv_select);
			holder.divider = (TextView) convertView.findViewById(R.id.tv_line);
			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
		}
		// A null or empty string skips setText, so the label keeps its current text. On a recycled
		// row, that is the earlier item's text.
		String item = items.get(position);
		if (!StringChecks.isEmpty(item)) {
			holder.label.setText(item);
		}
		// Only index 2 hides its divider. Every other index, including 0, 1 and any beyond 2,
		// shows it, and the else branch is needed to undo the hide on recycled views.
		if (position == 2) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class SelectViewHolder {
		private TextView label;
		private TextView divider;
	}
}
