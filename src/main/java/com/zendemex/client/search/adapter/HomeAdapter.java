/*
 * List adapter showing saved search history entries as single text rows from item_search_adapter.
 * setHistoryList replaces the list, and getCount returns zero while it is null. getView recycles
 * rows through a HomeViewHolder kept in the view tag and writes each bean's searchHistory text.
 */
package com.zendemex.client.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.search.bean.SearchHistoryBean;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private List<SearchHistoryBean> historyList;
	private Context context;

	public HomeAdapter(Context context) {
		this.context = context;
	}

	public void setHistoryList(List<SearchHistoryBean> historyList) {
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		return historyList != null ? historyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads the list directly and requires it to have been set.
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeViewHolder holder ;
		if(convertView == null){
			holder = new HomeViewHolder();
			convertView = View.inflate(context, R.layout.item_search_adapter, null);
			holder.viewText = (TextView)convertView.findViewById(R.id.tv_view);
			convertView.setTag(holder);
		}else{
			holder=(HomeViewHolder)convertView.getTag();
		}
		// Each entry is expected to be non-null, since its field is read without a check.
		SearchHistoryBean historyBean = historyList.get(position);
		holder.viewText.setText(historyBean.searchHistory);
		return convertView;
	}
	
	class HomeViewHolder{
		private TextView viewText;
	}

}
