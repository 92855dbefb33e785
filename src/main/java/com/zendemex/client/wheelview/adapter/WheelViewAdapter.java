/*
 * Supplies item views by index and an empty-item view, both given a convertView and parent, plus
 * the item count and data-set observer registration.
 */
package com.zendemex.client.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

}
