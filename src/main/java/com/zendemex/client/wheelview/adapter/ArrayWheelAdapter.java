/*
 * CharSequence elements are shown as they are, others through String.valueOf, so a null element
 * reads "null".
 */
package com.zendemex.client.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items taken from an array, shown by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}

	@Override
	public int getItemsCount() {
		// A null array counts as zero items.
		return items == null ? 0 : items.length;
	}
}
