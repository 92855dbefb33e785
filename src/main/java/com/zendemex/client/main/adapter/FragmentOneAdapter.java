/*
 * Shows each MainPositionHistoryBean's searchHistory as one line of text in an item_position row.
 * The caller supplies the list with setHistoryList and must notify the adapter itself, because the
 * setter only stores the list.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.MainPositionHistoryBean;

import java.util.List;

public class FragmentOneAdapter extends BaseAdapter {
    private Context context;
    private List<MainPositionHistoryBean> historyList;

    public FragmentOneAdapter(Context context) {
        this.context = context;
    }

    public void setHistoryList(List<MainPositionHistoryBean> historyList) {
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index the list directly, so they
        // must only be called for positions below this count.
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and its TextView cached in a HistoryHolder tag, so recycled
        // rows skip findViewById.
        HistoryHolder holder = null;
        if (convertView == null) {
            holder = new HistoryHolder();
            convertView = View.inflate(context, R.layout.item_position, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_home_view);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        MainPositionHistoryBean historyBean = historyList.get(position);
        // A null entry skips the text update.
        if (historyBean != null) {
            holder.textView.setText(historyBean.searchHistory);
        }
        return convertView;
    }

    class HistoryHolder {
        private TextView textView;
    }

}
