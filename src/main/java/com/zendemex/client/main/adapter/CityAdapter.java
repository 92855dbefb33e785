/*
 * Shows a list of CityBean rows, each with a city name, and puts a letter header above the first
 * row of each group of cities that share a first sortLetters character. getView asks
 * getSectionForPosition for the row's section code and checks it against getPositionForSection, so
 * the headers only group correctly when the list is already ordered by sortLetters. Row views are
 * recycled through a CityViewHolder stored as the view's tag.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.CityBean;

import java.util.List;

/**
 * 城市列表Adapter
 * 
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
	private CityViewHolder holder;
	private Context context;
	private List<CityBean> cities = null;

	public CityAdapter(Context context, List<CityBean> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return this.cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CityBean city = cities.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
			holder = new CityViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			holder.divider = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// The section is the char code of the first sortLetters character, so "B" gives 66. The
		// header shows only when this row is the first index whose upper-cased first character
		// matches that code.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(city.sortLetters);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}
		holder.titleView.setText(cities.get(position).city);
		// The last row hides its divider so the list ends without a line under it. The else branch
		// turns the divider back on for recycled views.
		if (position == cities.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		return cities.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans linearly from the top and returns -1 when no row matches, and -1 never equals a
		// row position.
		for (int i = 0; i < getCount(); i++) {
			String _section = cities.get(i).sortLetters.toUpperCase();
			char firstChar = _section.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	final static class CityViewHolder {
		TextView titleView;
		TextView catalogView;
		private View divider;
	}
}
