/*
 * Adapter for MMShopBean rows, where each row is the item_mmshop_list layout with no bean fields
 * bound to it.
 */
package com.zendemex.client.privitro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendemex.client.R;
import com.zendemex.client.privitro.bean.MMShopBean;

import java.util.List;

public class MMShopListAdapter extends BaseAdapter {
    private Context context;
    private List<MMShopBean> shops;

    public MMShopListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null shops list counts as empty, so the list shows no rows.
        return shops != null ? shops.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            // A recycled row is returned as given; only a new row is inflated, with no parent.
            contentView = View.inflate(context, R.layout.item_mmshop_list, null);
        }
        return contentView;
    }
}
