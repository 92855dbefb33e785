/*
 * Binds a list of image items to recycled grid cells, each showing a thumbnail, a toggle and a
 * button. Thumbnails load through BitmapCache; each cell's ImageView is tagged with its image path
 * so the load callback can drop a bitmap that arrives after the cell shows another image. Each
 * cell's checked state is read from the static SelectedImages.selected list, which this adapter
 * only reads. Toggle clicks go to the registered OnToggleListener. setItems must be called before
 * the grid asks for a count.
 */
package com.zendemex.client.widget.albumSelection.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.zendemex.client.R;
import com.zendemex.client.widget.albumSelection.util.BitmapCache;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;

import java.util.ArrayList;

public class AlbumGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageItem> items;
    private OnToggleListener listener;
    BitmapCache bitmapCache;
    /**
     * The bitmap is applied only when the first extra parameter equals the view's current tag, so
     * a late load for a recycled cell is ignored.
     */
    BitmapCache.BitmapLoadCallback imageLoadCallback = new BitmapCache.BitmapLoadCallback() {
        @Override
        public void onLoaded(ImageView view, Bitmap bitmap, Object... param) {
            if(view == null || bitmap == null)
                return;
            String url = (String)param[0];
            if(url != null && url.equals(view.getTag()))
                view.setImageBitmap(bitmap);
        }
    };

    public AlbumGridViewAdapter(Context context) {
        this.context = context;
        bitmapCache = new BitmapCache(context);
    }

    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated only for a new cell; its child views are kept in a ViewHolder
        // stored as the row's tag, so recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_album_selection, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
            holder.chooseButton = (Button) view.findViewById(R.id.choosedbt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Positions without an item fall back to the placeholder image
        String path;
        if (items != null && items.size() > i)
            path = items.get(i).imagePath;
        else
            path = "camera_default";

        // This is a substring test, so any path containing the marker text also shows the
        // placeholder drawable.
        if (path.contains("camera_default")) {
            holder.imageView.setImageResource(R.drawable.default_empty);
        } else {
            ImageItem imageItem = items.get(i);

            // The tag must be set before the load starts, because the callback compares against
            // it.
            holder.imageView.setTag(imageItem.imagePath);

            bitmapCache.displayBitmap(holder.imageView, imageItem.thumbnailPath, imageItem.imagePath, imageLoadCallback);

        }

        // The position is kept in the tags because one cell view serves many positions; onClick
        // reads it back.
        holder.toggleButton.setTag(i);
        holder.chooseButton.setTag(i);

        // A new listener is attached on every bind so that it holds this cell's own choose button.
        holder.toggleButton.setOnClickListener(new ToggleClickListener(holder.chooseButton));

        // ImageItem does not override equals, so this is an identity check and the selected list
        // must hold the same instances.
        if (SelectedImages.selected.contains(items.get(i))) {
            holder.toggleButton.setChecked(true);
            holder.chooseButton.setVisibility(View.VISIBLE);
        } else {
            holder.toggleButton.setChecked(false);
            holder.chooseButton.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        public ImageView imageView;
        public Button chooseButton;
        public ToggleButton toggleButton;
    }

    public interface OnToggleListener {
        void onToggle(ToggleButton toggleButton, int postion, boolean isChecked, Button chooseButton);
    }


    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.listener = onToggleListener;
    }

    /**
     * Reports a toggle's position, new checked state and paired button to the registered listener.
     */
    private class ToggleClickListener implements View.OnClickListener {
        Button checkButton;

        public ToggleClickListener(Button checkButton) {
            this.checkButton = checkButton;
        }

        @Override
        public void onClick(View view) {
            if (view instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton)view;
                int position = (Integer)toggleButton.getTag();
                // The bound check skips clicks whose stored position is beyond the current item
                // list.
                if (items != null && listener != null && position < items.size()) {
                    listener.onToggle(toggleButton, position, toggleButton.isChecked(), checkButton);
                }
            }
        }
    }
}
