/*
 * Shows promotional activities in a RecyclerView, each row with a 16:9 image, a title, an apply
 * count, a shop name, an address and a distance. onCreateViewHolder and onBindViewHolder hand off
 * to createHolder and bindHolder. createHolder stores the parent's Context, which bindHolder uses
 * for screen size, strings and image loading, so a holder must be created before any bind. Taps on
 * the row and on the address icon go to two optional listeners the caller sets.
 */
package com.zendemex.client.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.activities.bean.PreferentialActivitiesBean;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.TextViewShape;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PreferentialActivitiesAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createHolder, so it stays null until the first holder is made.
     */
    private Context context;
    private List<PreferentialActivitiesBean> beans;
    /**
     * 点击条目
     */
    private OnActivityClickListener itemClickListener;
    /**
     * 点击定位
     */
    private OnLocationClickListener locationClickListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setBeans(List<PreferentialActivitiesBean> beans) {
        this.beans = beans;
    }

    public void setItemClickListener(OnActivityClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLocationClickListener(OnLocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }

    /**
     * Inflates with a null root, so the layout root's own layout params are dropped and the
     * RecyclerView supplies default ones.
     */
    public ViewHolder createHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preferential_activities, null));
    }

    /**
     * Reads the bean at this position and lays out, fills and wires the row. A null bean leaves
     * the row as it was recycled.
     */
    public void bindHolder(final ViewHolder holder, int position) {

        final PreferentialActivitiesBean bean = beans.get(position);

        if (bean != null) {
            // Sizes are set on every bind in integer math. A width of 1080 gives an image height
            // of 9720/16 = 607 and an activity area width of 1080/3 = 360.
            holder.imageLayout.getLayoutParams().height = ScreenUtil.getScreenWidth(context) * 9 / 16;
            holder.activityLayout.getLayoutParams().width = ScreenUtil.getScreenWidth(context) / 3;

            // The edit badge shows only for type "1". Any other value hides it and frees its space
            // with GONE.
            if ("1".equals(bean.type)) {
                holder.editShape.setVisibility(View.VISIBLE);
            } else {
                holder.editShape.setVisibility(View.GONE);
            }

            holder.titleText.setText(bean.title);
            // apply_num is a format string filled with the bean's applyNum.
            holder.applyNumText.setText(context.getString(R.string.apply_num,bean.applyNum));

            // With a non-empty URL, default_empty shows while the image loads and if it fails. A
            // null or empty URL loads default_empty directly, which replaces any image left from a
            // recycled row.
            if (!TextUtils.isEmpty(bean.bgImage))
                Picasso.with(context).load(bean.bgImage).placeholder(R.drawable.default_empty).error(R.drawable.default_empty).into(holder.activityImage);
            else
                Picasso.with(context).load(R.drawable.default_empty).into(holder.activityImage);
            holder.shopNameText.setText(bean.shopName);
            holder.addressText.setText(bean.address);
            holder.addressIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locationClickListener != null) {
                        // Passes lon first and lat second, matching the listener's parameter
                        // order.
                        locationClickListener.onLocationClicked(bean.lon, bean.lat);
                    }
                }
            });
            // Both listeners are read at tap time, so setting them after binding still works.
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onActivityClicked(bean);
                    }
                }
            });
            // The activity area shows only when isDel is "1". An empty value or any other value
            // hides it.
            if (StringChecks.isEmpty(bean.isDel)){
                holder.activityLayout.setVisibility(View.GONE);
            } else if ("1".equals(bean.isDel)){
                holder.activityLayout.setVisibility(View.VISIBLE);
            } else {
                holder.activityLayout.setVisibility(View.GONE);
            }
            // The distance text is shown as given, with no fallback for an empty value.
            holder.lengthText.setText(bean.length);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return beans != null ? beans.size() : 0;
    }

    /**
     * Receives the bound bean itself for the tapped row.
     */
    public interface OnActivityClickListener {
        void onActivityClicked(PreferentialActivitiesBean bean);
    }

    public interface OnLocationClickListener {
        void onLocationClicked(String lng, String lat);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout containerLayout;
        private TextView titleText;
        private TextViewShape editShape;
        private TextView applyNumText;
        private RelativeLayout imageLayout;
        private ImageView activityImage;
        private LinearLayout activityLayout;
        private TextView shopNameText;
        private TextView addressText;
        private ImageView addressIcon;
        private TextView lengthText;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            titleText = (TextView) itemView.findViewById(R.id.tv_activity_title);
            editShape = (TextViewShape) itemView.findViewById(R.id.tvs_edit);
            applyNumText = (TextView) itemView.findViewById(R.id.tv_applyNum);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_activity_image);
            activityImage = (ImageView) itemView.findViewById(R.id.iv_activity_image);
            activityLayout = (LinearLayout) itemView.findViewById(R.id.ll_activity);
            shopNameText = (TextView) itemView.findViewById(R.id.tv_shop_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_activity_address);
            addressIcon = (ImageView) itemView.findViewById(R.id.iv_look_address);
            lengthText = (TextView) itemView.findViewById(R.id.tv_length);
        }
    }
}
