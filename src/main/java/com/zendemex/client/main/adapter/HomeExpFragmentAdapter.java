/*
 * Shows a list of merchants (MapListBean). Each row shows the name, address, image, visit count,
 * distance, shop count and a "near" marker, plus a horizontal strip of that merchant's shops. On
 * every call, getView builds a fresh MapListHeadAdapter for the strip, limits it to three shops
 * plus a blank trailing entry when there are more, and then sizes the strip with setListViewHeight
 * so it fits inside the outer row. Data arrives through setShopList, and callers notify the
 * adapter themselves.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.main.bean.MapListBean;
import com.zendemex.client.main.bean.MapListShopsBean;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.HorizontalListView;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeExpFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<MapListBean> shopList;

    public HomeExpFragmentAdapter(Context context) {
        this.context = context;
    }

    public void setShopList(List<MapListBean> shopList) {
        this.shopList = shopList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, while getItem and getView index shopList directly.
        return shopList != null ? shopList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopHolder holder = null;
        // Views are looked up once per inflated row and cached in a ShopHolder tag.
        if (convertView == null) {
            holder = new ShopHolder();
            convertView = View.inflate(context, R.layout.item_home_shop_new, null);
            holder.signImage = (NetWorkImageView) convertView.findViewById(R.id.img_sign);
            holder.latelyImage = (NetWorkImageView) convertView.findViewById(R.id.img_lately);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_home_name);
            holder.adviserView = (TextView) convertView.findViewById(R.id.tv_home_adviser);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_home_distance);
            holder.shopsListView = (HorizontalListView) convertView.findViewById(R.id.hlv_listview);
            holder.visitNumView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.shopNumView = (TextView) convertView.findViewById(R.id.tv_number2);
            convertView.setTag(holder);
        } else {
            holder = (ShopHolder) convertView.getTag();
        }
        MapListBean listBean = shopList.get(position);
        if (listBean != null) {
            holder.nameView.setText(listBean.merchantName);
            holder.adviserView.setText(listBean.address);
            holder.signImage.loadImage(listBean.cartImage, R.drawable.default_empty_branch);

            // An empty or missing visit count, distance or shop count shows as "0" instead of a
            // blank.
            if (StringChecks.isEmpty(listBean.visitNum)) {
                holder.visitNumView.setText("0");
            } else {
                holder.visitNumView.setText(listBean.visitNum);
            }
            // Only the exact string "1" shows the near marker; any other value, null included,
            // hides it.
            if ("1".equals(listBean.near)) {
                holder.latelyImage.setVisibility(View.VISIBLE);
            } else {
                holder.latelyImage.setVisibility(View.GONE);
            }
            if (StringChecks.isEmpty(listBean.jl)) {
                holder.distanceView.setText("0");
            } else {
                holder.distanceView.setText(listBean.jl);
            }
            if (StringChecks.isEmpty(listBean.shopNum)) {
                holder.shopNumView.setText("0");
            } else {
                holder.shopNumView.setText(listBean.shopNum);
            }
            MapListHeadAdapter shopAdapter = new MapListHeadAdapter(context);

            // With more than three shops, the strip gets the first three plus a blank entry whose
            // photo, id, visit count and distance are empty; for example, 5 shops give 4 strip
            // items. With three or fewer shops, or an empty list, listBean.shops is passed through
            // unchanged.
            if (!StringChecks.isListEmpty(listBean.shops) && listBean.shops.size() > 3) {
                MapListShopsBean shopBean = new MapListShopsBean();
                shopBean.shopPhoto = "";
                shopBean.shopId = "";
                shopBean.visitNum = "";
                shopBean.shopJl = "";
                // The first three shops are copied into a new list because adding the blank entry
                // to the subList view would insert it into listBean.shops itself. Inside this
                // block, this local shadows the shopList field.
                List<MapListShopsBean> shopList = new ArrayList<MapListShopsBean>();
                List<MapListShopsBean> shops = listBean.shops.subList(0, 3);
                for (MapListShopsBean shopsBean : shops) {
                    shopList.add(shopsBean);
                }
                shopList.add(shopBean);
                shopAdapter.setShops(shopList);
            } else {
                shopAdapter.setShops(listBean.shops);
            }
            // The adapter must be set before setListViewHeight, which measures the items through
            // it.
            holder.shopsListView.setAdapter(shopAdapter);
            setListViewHeight(holder.shopsListView);
            shopAdapter.notifyDataSetChanged();
        }
        return convertView;
    }

    /**
     * Sets the strip's height to the height of its tallest item. Each item is built fresh and
     * measured with measure(0, 0), which places no size limit; for example, item heights of 120,
     * 150 and 130 give 150. It then sets a 10-pixel margin on each side, which requires the
     * strip's layout params to be MarginLayoutParams, and makes the strip non-focusable so it does
     * not take focus from the outer row.
     */
    private void setListViewHeight(HorizontalListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int maxHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight = totalHeight < listItem.getMeasuredHeight() ? listItem.getMeasuredHeight() : totalHeight;
            maxHeight = totalHeight;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = maxHeight;
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) layoutParams;
        p.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(layoutParams);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
    }

    class ShopHolder {
        private NetWorkImageView signImage;
        private TextView nameView;
        private TextView adviserView;
        private TextView distanceView;
        private NetWorkImageView latelyImage;
        private HorizontalListView shopsListView;
        private TextView visitNumView;
        private TextView shopNumView;
    }
}
