/*
 * Singleton that resolves an image URL through the memory cache, then the disk cache, then the
 * network. load returns a cached bitmap at once. On a miss with networkEnabled set, it queues a
 * download on a two-thread pool and returns null; the result later reaches the callback through a
 * Handler and is also stored in memory. Disk hits are copied into the memory cache.
 */
package com.zendemex.client.widget.networkimageview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载类<br>
 * 利用MemoryCache、DiskCache及NetworkObtain共同组成并执行加载图片功能
 */
class ImageLoader {
	private static ImageLoader instance = null;
	/**
	 * 是否启用网络加载功能
	 */
	public static boolean networkEnabled = true;
	private ExecutorService executor;
	private DiskImageCache diskCache;
	private MemoryImageCache memoryCache;
	
	/** 加载状态 **/
	private int state = 1000110;
	
	/** 图片被加载完成回调接口  **/
	interface ImageLoadCallback {

		void onImageLoaded(Bitmap bitmap, String mImgUrl);
	}
	
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if(instance==null)
				instance = new ImageLoader();
			}
		}
		return instance;
	}
	
	private ImageLoader() {
		this.executor = Executors.newFixedThreadPool(2);
		this.memoryCache = MemoryImageCache.getInstance();
		diskCache = DiskImageCache.getInstance();
	}

	/**
	 * 读取加载bitmap
	 * @param url 图片链接
	 * @param callback 加载回调
	 * @return
	 */
	public Bitmap load(final String url, final ImageLoader.ImageLoadCallback callback) {
		// A memory hit returns at once, without creating a Handler or calling the callback.
		Bitmap bitmap = memoryCache.get(url);
		if(bitmap==null){
			//内存无此bitmap,从文件缓存中获取
			if (bitmap == null) {
				bitmap = loadFromDisk(url);//从文件读取bitmap并处理
			}
		}else{
			return bitmap;
		}
		//回调handler初始化
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				// 0 is the only message sent, carrying the downloaded bitmap.
				case 0:
					Bitmap bitmap = (Bitmap) message.obj;
					if (callback != null) {
						callback.onImageLoaded(bitmap,url);
					}
					break;
				default:
					break;
				}
			}
		};
		if (networkEnabled && bitmap == null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					Bitmap bm = new HttpBitmapFetcher().fetch(url);//获取网络bitmap
					if (bm != null) {
						//回调
						handler.sendMessage(handler.obtainMessage(0, bm));
						// The bitmap goes into memory only; disk storage is handled inside fetch.
						memoryCache.put(url, bm);
						setState(1000110);// 下载成功
					} else {//bitmap为空
						setState(1000112);// 下载失败
					}
				}
			});
			setState(1000111);// 下载中
		}
		// Returns the disk bitmap, or null while a download is pending or when network loading is
		// off.
		return bitmap;
	}
	/**
	 * 从文件中读取bitmap的处理
	 * @param url 文件对应的链接
	 * @return
	 */
	private Bitmap loadFromDisk(final String url) {
		Bitmap bitmap = diskCache.getBitmap(url);
		if (bitmap != null) {
			// Disk hits are copied to memory so the next load for this URL skips file decoding.
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}
	
	/**
	 * Synchronized because worker threads and the calling thread both write state.
	 */
	private synchronized void setState(int state) {
		this.state = state;
	}
}
