/*
 * Adapter for a grid of picture folders: getView builds or reuses a cell with a square image a
 * third of the screen wide and a caption, shows a placeholder, then asks BitmapCache for the
 * folder's first picture. The image's tag marks which picture the cell now waits for, and
 * loadCallback sets only a bitmap whose first extra value equals that tag, so a late load for a
 * reused cell is dropped. Clicks report the position bound last.
 */
package com.zendemex.client.widget.albumSelection.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendemex.client.R;
import com.zendemex.client.widget.albumSelection.util.BitmapCache;
import com.zendemex.client.widget.albumSelection.util.ImageFolder;
import com.zendemex.client.widget.albumSelection.util.ImageItem;

import java.util.List;

/**
 * Grid of picture folders: each cell shows the folder's first picture and "name (count)"; a tap reports the
 * folder's position.
 */
public class ImageFileAdapter extends BaseAdapter {

	public interface OnImageClickListener {
		void onImageClick(int position);
	}

	private Context context;
	private List<ImageFolder> items;
	private OnImageClickListener listener;
	private BitmapCache bitmapCache;
	private BitmapCache.BitmapLoadCallback loadCallback = new BitmapCache.BitmapLoadCallback() {
		@Override
		public void onLoaded(ImageView view, Bitmap bitmap, Object... param) {
			// Bitmaps for other tags, or with no first extra value, are ignored.
			if (bitmap != null && param[0] != null && param[0].equals(view.getTag()))
				view.setImageBitmap(bitmap);
		}
	};

	public ImageFileAdapter(Context context) {
		this.context = context;
		bitmapCache = new BitmapCache(context);
	}

	public void setItems(List<ImageFolder> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Before setItems the grid is empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reused cells are ones built below, with the image at index 0 and the caption at index 1.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			int size = context.getResources().getDisplayMetrics().widthPixels / 3;
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		ImageView image = (ImageView) cell.getChildAt(0);
		TextView name = (TextView) cell.getChildAt(1);
		ImageFolder folder = items.get(position);
		name.setText(folder.name + " (" + folder.count + ")");
		image.setImageResource(R.drawable.default_empty);
		// Clearing the tag first means a folder without pictures accepts no pending load from a
		// folder this cell showed before.
		image.setTag(null);
		if (folder.images != null && !folder.images.isEmpty()) {
			ImageItem first = folder.images.get(0);
			image.setTag(first.imagePath);
			bitmapCache.displayBitmap(image, first.thumbnailPath, first.imagePath, loadCallback);
		}
		// Set on each bind so the click reports this cell's current position.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onImageClick(position);
			}
		});
		return cell;
	}
}
