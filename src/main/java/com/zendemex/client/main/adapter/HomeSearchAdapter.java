/*
 * Shows each SearchActivityBean's searchWord in an item_home_search row. The list is supplied
 * through setSearchList, and callers notify the adapter themselves because the setter only stores
 * it.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.search.bean.SearchActivityBean;

import java.util.List;

public class HomeSearchAdapter extends BaseAdapter {
    private Context context;
    private List<SearchActivityBean> searchList;

    public HomeSearchAdapter(Context context) {
        this.context = context;
    }

    public void setSearchList(List<SearchActivityBean> searchList) {
        this.searchList = searchList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, while getItem and getView index searchList directly and so
        // need a list that is not null.
        return searchList != null ? searchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHolder holder = null;
        // Each row is inflated once, and its text and image views are cached in a SearchHolder tag
        // for reuse.
        if (convertView == null) {
            holder = new SearchHolder();
            convertView = View.inflate(context, R.layout.item_home_search, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv__home_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        SearchActivityBean activityBean = searchList.get(position);
        // A null entry skips the text update.
        if (activityBean != null) {
            holder.textView.setText(activityBean.searchWord);
        }
        return convertView;
    }

    class SearchHolder {
        private TextView textView;
        private ImageView imageView;
    }
}
