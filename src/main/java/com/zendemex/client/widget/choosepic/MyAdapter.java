/*
 * Binds a grid of images from one folder and lets the user toggle each one in or out of a
 * selection kept in a static list. Item names are turned into full paths, and those paths are what
 * the selection stores and compares. A tap adds or removes the path, shows a toast instead of
 * adding past ChoosePicActivity.most_pic, updates the cell's mark and dim filter, and rewrites the
 * counter label. Because the list is static, every instance and ActivityExpPicAdapter see the same
 * selection.
 */
package com.zendemex.client.widget.choosepic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendemex.client.R;
import com.zendemex.client.framework.adapter.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends BaseAdapter<String> {
    private String mDirPath;
    /**
     * Holds full paths. setSelectImages replaces it with the caller's list for all instances, so
     * later toggles edit that list.
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    Context context;
    TextView choosePicCount;

    @Override
    public int getCount() {
        return super.getCount();
    }

    public MyAdapter(TextView choosePicCount, String mDirPath, Activity context) {
        super(context);
        this.context = context;
        this.choosePicCount = choosePicCount;
        this.mDirPath = mDirPath;
    }

    public  void setSelectImages(List<String> mSelectedImage) {
        MyAdapter.mSelectedImage = mSelectedImage;
    }

    public  List<String> getSelectImages() {
        return mSelectedImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid, null);
        }
        final ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.id_item_image);
        final ImageView mSelect = (ImageView) ViewHolder.get(convertView, R.id.id_item_select);
        String item = (String) this.getItem(position);

        String s;

        // Bare names are joined to the folder, so with mDirPath "/sdcard/pics" and item "a.jpg", s
        // becomes "/sdcard/pics/a.jpg". Paths that start with "/" are kept as they are.
        if (!item.startsWith("/")) {
            s = mDirPath + "/" + item;
        } else {
            s = item;
        }

        ImageLoader loader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        loader.loadImage(s, imageView);
        // Cleared first because a recycled view may still carry the dim filter of a selected
        // image.
        imageView.setColorFilter(null);

        if (mSelectedImage.contains(s)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            mSelect.setImageResource(R.drawable.picture_unselected);
        }

        final String s2 = s;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedImage.contains(s2)) {
                    mSelectedImage.remove(s2);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(null);
                } else {
                    // At the limit the tap only shows a toast and leaves the selection unchanged.
                    if (mSelectedImage.size() >= ChoosePicActivity.most_pic) {
                        Toast.makeText(context, "最多只能选择" + ChoosePicActivity.most_pic + "张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        mSelectedImage.add(s2);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                    }

                }
                // The label shows the count in parentheses, or no count when nothing is selected.
                if (mSelectedImage.size() == 0) {
                    choosePicCount.setText("完成");
                } else {
                    choosePicCount.setText("完成(" + mSelectedImage.size() + ")");
                }
            }
        });
        return convertView;
    }

}
