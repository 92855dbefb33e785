package com.zendemex.client.widget.choosepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.zendemex.client.util.ImageUtil;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures into ImageViews on a pool of threads, scaled down to the view's size and kept in a
 * memory cache. Waiting loads run oldest first (FIFO) or newest first (LIFO); a view shows only the picture it
 * asked for last.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private Type type;
	private ExecutorService pool;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	/** The loader is made once, with the first call's thread count and order. */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null)
			instance = new ImageLoader(threadCount, type);
		return instance;
	}

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		pool = Executors.newFixedThreadPool(threadCount);
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(null);
		final int width = imageView.getWidth() > 0 ? imageView.getWidth() : 200;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight() : 200;
		synchronized (tasks) {
			tasks.add(new Runnable() {
				@Override
				public void run() {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					options.inSampleSize = Math.max(1, ImageUtil.calculateInSampleSize(options, width, height));
					options.inJustDecodeBounds = false;
					final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
					if (bitmap == null)
						return;
					cache.put(path, bitmap);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag()))
								imageView.setImageBitmap(bitmap);
						}
					});
				}
			});
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (tasks) {
					task = type == Type.FIFO ? tasks.pollFirst() : tasks.pollLast();
				}
				if (task != null)
					task.run();
			}
		});
	}
}
