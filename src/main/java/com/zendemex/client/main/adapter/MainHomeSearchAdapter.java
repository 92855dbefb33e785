/*
 * Lists search-history entries, one text line per row. A SearchHistoryHolder kept in the view tag
 * spares recycled rows the findViewById lookup. setHistories stores the list without notifying,
 * and a null list gives zero rows.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.MainSearchHistoryBean;

import java.util.List;

/**
 * 首页搜索历史记录适配器
 */
public class MainHomeSearchAdapter extends BaseAdapter {
	private Context context;
	private List<MainSearchHistoryBean> histories;

	public MainHomeSearchAdapter(Context context) {
		this.context = context;
	}

	public void setHistories(List<MainSearchHistoryBean> histories) {
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories != null ? histories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryHolder holder = null;
		// Only a new row inflates item_home_search; reused rows take their holder back from the
		// tag.
		if (convertView == null) {
			holder = new SearchHistoryHolder();
			convertView = View.inflate(context, R.layout.item_home_search, null);
			holder.historyText = (TextView) convertView.findViewById(R.id.tv__home_view);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryHolder) convertView.getTag();
		}

		MainSearchHistoryBean history = histories.get(position);
		// For a null entry, the row keeps the text from whatever position it last showed.
		if(history!=null){
			holder.historyText.setText(history.searchHistory);
		}

		return convertView;
	}

	class SearchHistoryHolder {
		private TextView historyText;
	}
}
