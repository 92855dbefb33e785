/*
 * Index i stands for minValue + i, so the count is maxValue - minValue + 1, e.g. 2015..2025 gives
 * 11 items with index 3 reading "2018", and 0..59 with "%02d" makes index 5 read "05".
 */
package com.zendemex.client.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items minValue..maxValue, each written with format (e.g. "%02d"), or plainly when format is null.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		// The range check keeps the text inside minValue..maxValue, so an out-of-range index
		// yields null rather than a number.
		if (index < 0 || index >= getItemsCount())
			return null;
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
