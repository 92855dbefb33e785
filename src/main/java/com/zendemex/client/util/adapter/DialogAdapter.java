/*
 * Backs a list with plain strings, building each row as a centred 16sp TextView 48dp tall and
 * reusing a recycled row by only replacing its text.
 */
package com.zendemex.client.util.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zendemex.client.framework.adapter.BaseAdapter;
import com.zendemex.client.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of DialogUtil's list dialogs: one centred line of text each.
 */
public class DialogAdapter extends BaseAdapter<String> {

	private List<String> items = new ArrayList<String>();

	public DialogAdapter(Context context) {
		super(context);
	}

	public void setItems(List<String> items) {
		// A null list becomes an empty one, so getCount and getView never read a null field; a
		// given list is kept as is, not copied.
		this.items = items == null ? new ArrayList<String>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		// The cast relies on each recycled row being one of the TextViews built below.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(16);
			// Height is 48dp in pixels, e.g. 48 × 2 + 0.5 truncated to 96 px at density 2.
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtil.dip2px(context, 48)));
		}
		text.setText(items.get(position));
		return text;
	}
}
