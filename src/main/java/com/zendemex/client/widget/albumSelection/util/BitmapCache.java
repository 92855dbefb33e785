package com.zendemex.client.widget.albumSelection.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zendemex.client.util.ImageUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album pictures off the main thread (the thumbnail file when there is one, else the picture scaled
 * down), keeps them in a memory cache, and hands each to the callback on the main thread with the picture's
 * path as the first parameter.
 */
public class BitmapCache {

	public interface BitmapLoadCallback {
		void onLoaded(ImageView view, Bitmap bitmap, Object... param);
	}

	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static ExecutorService executor = Executors.newFixedThreadPool(2);
	private Handler handler = new Handler(Looper.getMainLooper());

	public BitmapCache(Context context) {
	}

	public void displayBitmap(final ImageView view, final String thumbPath, final String sourcePath,
			final BitmapLoadCallback callback) {
		final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		if (TextUtils.isEmpty(key))
			return;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			if (callback != null)
				callback.onLoaded(view, cached, sourcePath);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists())
					bitmap = BitmapFactory.decodeFile(thumbPath);
				if (bitmap == null && !TextUtils.isEmpty(sourcePath))
					bitmap = ImageUtil.decodeSampledFile(sourcePath);
				if (bitmap != null)
					cache.put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null)
							callback.onLoaded(view, result, sourcePath);
					}
				});
			}
		});
	}
}
