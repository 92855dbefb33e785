/*
 * Shows the default resource at once, then asks the shared ImageLoader for the URL. A picture
 * returned straight from load is shown and reported here. One delivered later through the callback
 * is shown only if the URL still matches the last one asked for. The url field is that shared
 * state: each loadImage call overwrites it, so a reused view drops answers for older URLs. Rounded
 * drawing is a separate switch that clips the canvas in onDraw.
 */
package com.zendemex.client.widget.networkimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a default picture and then the picture at a URL, fetched through ImageLoader (memory
 * cache, disk cache, then network). Only the URL asked for last is shown.
 */
public class NetWorkImageView extends ImageView {

	public interface BitmapLoadCallback {
		void onBitmapLoaded(Bitmap bitmap, String url);
	}

	private String url;
	private boolean showRoundCorner;
	private Path clipPath = new Path();
	private RectF bounds = new RectF();

	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadImage(String url, int defaultRes) {
		loadImage(url, defaultRes, false, null);
	}

	/**
	 * @param notifyLoaded whether callback hears the loaded picture
	 */
	public void loadImage(final String url, int defaultRes, final boolean notifyLoaded, final BitmapLoadCallback callback) {
		// Set before load, so a callback arriving for an earlier request finds a different URL and
		// is not shown.
		this.url = url;
		setImageResource(defaultRes);
		if (TextUtils.isEmpty(url))
			return;
		Bitmap bitmap = ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onImageLoaded(Bitmap loaded, String imgUrl) {
				// Comparing with the current field, not the captured argument, is what drops late
				// answers for a URL the view no longer wants.
				if (imgUrl.equals(NetWorkImageView.this.url))
					setImageBitmap(loaded);
				// The listener hears every delivered picture, even one not shown because the view
				// has moved on to another URL.
				if (notifyLoaded && callback != null)
					callback.onBitmapLoaded(loaded, imgUrl);
			}
		});
		if (bitmap != null) {
			setImageBitmap(bitmap);
			if (notifyLoaded && callback != null)
				callback.onBitmapLoaded(bitmap, url);
		}
	}

	public void setImageUrl(String url, int defaultRes) {
		loadImage(url, defaultRes);
	}

	public void setImage(String url, int defaultRes) {
		loadImage(url, defaultRes);
	}

	public void loadBitmap(String url, int defaultRes) {
		loadImage(url, defaultRes);
	}

	/** Rounds the corners fully (a square view shows a circle). */
	public void setShowRoundCorner(boolean show) {
		showRoundCorner = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showRoundCorner) {
			// Half the shorter side: a 100x60 view gets radius 30, so its short ends become
			// semicircles.
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			bounds.set(0, 0, getWidth(), getHeight());
			clipPath.reset();
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}
}
