package com.zendemex.client.framework.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an ArrayList of items; subclasses build the rows.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter<T> {

	protected List<T> list = new ArrayList<T>();

	public ArrayListAdapter(Context context) {
		super(context);
	}

	public void setList(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
