/*
 * List adapter showing live search suggestions, one SearchActivityBean per text row inflated from
 * item_search_adapter. setSearchList replaces the list, and getCount returns zero while it is
 * null. getView reuses recycled rows through a SearchViewHolder kept in the view tag before
 * writing the bean's searchWord.
 */
package com.zendemex.client.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.search.bean.SearchActivityBean;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<SearchActivityBean> searchList;
	private Context context;

	public SearchAdapter(Context context) {
		this.context = context;
	}

	public void setSearchList(List<SearchActivityBean> searchList) {
		this.searchList = searchList;
	}

	@Override
	public int getCount() {
		return searchList != null ? searchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so the list must be set before any position is requested.
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			holder = new SearchViewHolder();
			convertView = View.inflate(context, R.layout.item_search_adapter,
					null);
			holder.viewText = (TextView) convertView.findViewById(R.id.tv_view);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}
		// Each entry is expected to be non-null, since its searchWord is read without a check.
		SearchActivityBean searchBean = searchList.get(position);
		holder.viewText.setText(searchBean.searchWord);
		return convertView;
	}

	class SearchViewHolder {
		private TextView viewText;
	}

}
