/*
 * Binds a grid of picked image paths, where the entry "ADD_PHOTO" stands for an add button instead
 * of an image. Each bind sizes the cell, shows either the image or the add button, and wires three
 * taps to the listener with the bound position. The add button depends on the picker's shared
 * selection in MyAdapter.mSelectedImage. Only the cell whose position equals pos shows its delete
 * icon.
 */
package com.zendemex.client.widget.choosepic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendemex.client.R;
import com.zendemex.client.framework.adapter.ArrayListAdapter;
import com.zendemex.client.util.DensityUtil;

public class ActivityExpPicAdapter extends ArrayListAdapter<String> {

    private Context context;
    /**
     * Optional, because every callback checks it for null, so taps do nothing until one is set.
     */
    private SetImageClickListern listern;
    private ViewHolder holder;
    /**
     * Position whose delete icon is visible, where -1 matches none. It is read only in getView, so
     * a new value shows once cells are bound again.
     */
    private int pos = -1;

    public ActivityExpPicAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public SetImageClickListern getListern() {
        return listern;
    }

    public void setListern(SetImageClickListern listern) {
        this.listern = listern;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exp_pic, null);

            holder = new ViewHolder();
            holder.iv_imageview = (ImageView) convertView.findViewById(R.id.iv_imageview);
            holder.iv_delete_icon = (ImageView) convertView.findViewById(R.id.iv_delete_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cells are square, four per row, using the width from DensityUtil.getWidth less 40dp,
        // divided by four. If that width is 1080px and 40dp is 120px, each side is 240px, and
        // integer division drops any remainder.
        int desitywidth = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context, 40f)) / 4;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.iv_imageview.getLayoutParams();
        lp.width = desitywidth;
        lp.height = desitywidth;

        String item = (String) getItem(position);
        if ("ADD_PHOTO".equals(item)) {
            // At 9 or more selected images the add cell is set GONE.
            if (MyAdapter.mSelectedImage.size() < 9) {
                holder.iv_imageview.setVisibility(View.VISIBLE);
                holder.iv_imageview.setBackgroundResource(R.drawable.add_photo);
            } else {
                holder.iv_imageview.setVisibility(View.GONE);
            }
        } else {
            holder.iv_imageview.setVisibility(View.VISIBLE);
            ImageLoader loader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
            loader.loadImage(item, holder.iv_imageview);
        }

        // Listeners are set on every bind, not only on inflate, so a recycled view reports its
        // current position.
        holder.iv_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listern != null) {
                    listern.setImageClickListern(position);
                }
            }
        });

        holder.iv_imageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listern != null) {
                    listern.setImageLongClickListern(position);
                }
                // False leaves the long press unconsumed.
                return false;
            }
        });


        holder.iv_delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listern != null) {
                    listern.setDelImageClickListern(position);
                }
            }
        });


        // Both branches set visibility because a recycled view may still show the icon from
        // another position.
        if (pos == position) {
            holder.iv_delete_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete_icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_imageview;
        ImageView iv_delete_icon;
    }

    public interface SetImageClickListern {
        void setImageClickListern(int position);

        void setDelImageClickListern(int position);

        void setImageLongClickListern(int position);
    }
}
