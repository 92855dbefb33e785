/*
 * Fills the shop list shown in the map popup, one MainHomeSearchDescribeBean per row with avatar,
 * name, distance, visit count and badge. getView gives each row two click handlers: the button
 * area opens FourSShopActivity for that shop, and the call icon hands the shop's telephone to
 * CallPhone. The list is supplied with setPopupList, and the context must be a MainActivity
 * because the button handler casts it.
 */
package com.zendemex.client.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.main.bean.MainHomeSearchDescribeBean;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.List;

/***
 * 地图4s店的弹出adapter
 */
public class HomePopupAdapter extends BaseAdapter {
    private Context context;
    private List<MainHomeSearchDescribeBean> popupList;

    public HomePopupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the list; callers must notify the adapter afterwards.
     */
    public void setPopupList(List<MainHomeSearchDescribeBean> popupList) {
        this.popupList = popupList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index popupList directly.
        return popupList != null ? popupList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return popupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder holder = null;
        // Each row is inflated once and its views cached in a PopupHolder tag for recycling.
        if (convertView == null) {
            holder = new PopupHolder();
            convertView = View.inflate(context, R.layout.item_popup_shop_new, null);
            holder.headerView = (HeaderView) convertView.findViewById(R.id.header_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.ly_home_shop_btn);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.markImage = (NetWorkImageView) convertView.findViewById(R.id.img_mark);
            holder.callImage = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(holder);
        } else {
            holder = (PopupHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture it. The listeners are set again
        // on every call, so a recycled row always acts on the shop it currently shows.
        final MainHomeSearchDescribeBean describeBean = popupList.get(position);
        if (describeBean != null) {
            // A missing distance or visit count shows as "0".
            if (StringChecks.isEmpty(describeBean.jl)) {
                holder.distanceView.setText("0");
            } else {
                holder.distanceView.setText(describeBean.jl);
            }
            holder.headerView.setIsClick(false);
            holder.headerView.loadImage(describeBean.image, R.drawable.default_header_icon);
            holder.nameView.setText(describeBean.name);
            if (StringChecks.isEmpty(describeBean.visitNum)) {
                holder.numberView.setText("0");
            } else {
                holder.numberView.setText(describeBean.visitNum);
            }

            // "0" hides the badge, and "1" to "4" each pick a badge image. Any other value also
            // hides the badge.
            if ("0".equals(describeBean.mark)) {
                holder.markImage.setVisibility(View.GONE);
            } else if ("1".equals(describeBean.mark)) {
                holder.markImage.setVisibility(View.VISIBLE);
                holder.markImage.setImageResource(R.drawable.my_advisor);
            } else if ("2".equals(describeBean.mark)) {
                holder.markImage.setVisibility(View.VISIBLE);
                holder.markImage.setImageResource(R.drawable.img_home_pin);
            } else if ("3".equals(describeBean.mark)) {
                holder.markImage.setVisibility(View.VISIBLE);
                holder.markImage.setImageResource(R.drawable.img_home_praise);
            } else if ("4".equals(describeBean.mark)) {
                holder.markImage.setVisibility(View.VISIBLE);
                holder.markImage.setImageResource(R.drawable.img_home_recommend);
            } else {
                holder.markImage.setVisibility(View.GONE);
            }

            holder.buttonLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The shop screen receives the shop id under "sId".
                    bundle.putString("sId", describeBean.id);
                    // Throws ClassCastException unless the adapter was created with a MainActivity
                    // context.
                    IntentHelper.startActivityWithBundle((MainActivity) context, FourSShopActivity.class, bundle);
                }
            });
            holder.callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a new CallPhone with the adapter's context, which then gets
                    // the shop's telephone once on its own and once with the shop id.
                    CallPhone callPhone = new CallPhone(context);
                    callPhone.call(describeBean.telephone);
                    callPhone.call(describeBean.telephone, describeBean.id);
                }
            });
        }
        return convertView;
    }

    class PopupHolder {
        private HeaderView headerView;
        private TextView nameView;
        private TextView distanceView;
        private TextView numberView;
        private LinearLayout buttonLayout;
        private NetWorkImageView markImage;
        private ImageView callImage;
    }
}
