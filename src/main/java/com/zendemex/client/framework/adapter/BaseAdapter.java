/*
 * Abstract list adapter base that keeps the given context and a layout inflater built from it for
 * subclasses.
 */
package com.zendemex.client.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BaseAdapter<E> extends android.widget.BaseAdapter {

	protected Context context;

	public LayoutInflater inflater;

	public BaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

}
