/*
 * Lists Baidu map PoiInfo results, one item_position text row per point of interest. The list
 * comes from setPoiList, and callers notify the adapter after setting it because the setter does
 * not.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zendemex.client.R;

import java.util.List;

public class FragmentTwoAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> poiList;

    public FragmentTwoAdapter(Context context) {
        this.context = context;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView assume the list is not null.
        return poiList != null ? poiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same row layout and holder caching as FragmentOneAdapter.
        PoiHolder holder = null;
        if (convertView == null) {
            holder = new PoiHolder();
            convertView = View.inflate(context, R.layout.item_position, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_home_view);
            convertView.setTag(holder);
        } else {
            holder = (PoiHolder) convertView.getTag();
        }
        PoiInfo poiInfo = poiList.get(position);
        if (poiInfo != null) {
            // Address and name are joined with no separator; for example, address "X Road" and
            // name "Y Shop" give "X RoadY Shop".
            holder.textView.setText(poiInfo.address + poiInfo.name);
        }
        return convertView;
    }

    class PoiHolder {
        private TextView textView;
    }

}
