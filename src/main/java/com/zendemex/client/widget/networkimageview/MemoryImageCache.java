/*
 * Two-level in-memory bitmap cache shared as a singleton. The first level is an LruCache sized in
 * bytes to one eighth of the heap; the second is a map of soft references that receives every
 * entry the LruCache drops. get looks in the LRU first, then moves a still-live soft entry back
 * into the LRU. put writes to the LRU only.
 */
package com.zendemex.client.widget.networkimageview;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryImageCache {
	/**
	 * 保存bitmap引用
	 */
	private LruCache<String, Bitmap> lruCache;
	
	/**
	 * 已经使用的所有软引用的bitmap集合
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(10);
	/**
	 * 多线程使用单例
	 */
	private static volatile MemoryImageCache instance;
	
	public static MemoryImageCache getInstance(){
		if (instance == null) {
			synchronized (MemoryImageCache.class) {
				if (instance == null) {
					instance = new MemoryImageCache();
				}
			}
		}
		return instance;
	}
	
	private MemoryImageCache() {
		//初始化缓存，缓存大小为最大可用内存的1/8 构造方法中传入的是缓存的总大小
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Example: a 256 MB maximum heap gives a budget of 33,554,432, counted in bytes because
		// sizeOf reports bytes.
		int cacheSize = maxMemory / 8;
		lruCache = new LruCache<String, Bitmap>(cacheSize){
			/**
			 * 1、当缓存空间不足时LruCache会移除一部分内容；2、remove时也会调用entryRemoved。
			 * */
			@Override
			//oldValue 是被移除的对象
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				//将移除的bitmap放入软引用缓存
				moveToSoftCache(evicted, key, oldValue, newValue);
			}
			
			/**
			 * 测量值
			 */
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}
			//将移除的bitmap放入软引用缓存
			protected void moveToSoftCache(boolean evicted, String key, Bitmap oldValue, Bitmap newValue){
				super.entryRemoved(evicted, key, oldValue, newValue);
				// Runs on eviction and also on remove or replace, including the remove inside get,
				// so the soft map can hold a key that is also back in the LRU.
				softCache.put(key, new SoftReference<Bitmap>(oldValue));
			}
			//设置测量值
			protected int sizeOfBitmap(String key, Bitmap value){
				// Each branch uses the byte-count method available on that SDK level.
				// getAllocationByteCount can be larger than the pixel data when a bitmap's memory
				// is reused.
				if(value == null){	
					return 0;
				}else if(Build.VERSION.SDK_INT >= 19){
					return value.getAllocationByteCount();
				}else if(Build.VERSION.SDK_INT >= 12){
					return value.getByteCount();
				}else{
					return value.getRowBytes()*value.getHeight();
				}
			}
		};
	}
	
	/**
	 * 获取有压缩策略的bitmap对象 1.从第一缓存中取值 2.如果第一缓存没有，则从软引用中获取bitmap 如果有就返回bitmap值
	 * 并移除软引用 否则返回为null的bitmap对象
	 * 
	 * @param url
	 *            对应压缩bitmap的原始key（地址）
	 * @return 对应key的bitmap值
	 */
	public Bitmap get(String url) {
		Bitmap bitmap = null;
		if (lruCache != null && !TextUtils.isEmpty(url)) {
			// Locks on the singleton itself, so concurrent get calls run one at a time through
			// this block.
			synchronized (instance) {
				try {
					//根据url地址直接取bitmap
					bitmap = lruCache.get(url);
					if (bitmap != null) {
						// The remove also passes the bitmap to softCache through entryRemoved
						// before the put re-adds it as most recently used.
						lruCache.remove(url);//移除对应的key
						lruCache.put(url, bitmap);//重新存入那么就会有最新的link最大 最不常使用的将会被首先移除
						return bitmap;
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		//从软引用读取数据 成功返回 失败返回null
		if (bitmap == null && softCache != null && !TextUtils.isEmpty(url)){
			// Reached only on an LRU miss; softCache still holds bitmaps the garbage collector has
			// not cleared.
			SoftReference<Bitmap> softReference = softCache.get(url);
			if (softReference != null) {
				try {
					bitmap = softReference.get();//返回软引用中bitmap对象的强引用
					if (bitmap != null) {//不为空就添加到第一缓存
						// Re-adding can evict other entries, which then move into softCache.
						lruCache.put(url, bitmap);
						softCache.remove(url);//移除此bitmap
						return bitmap;
					} else {//仍为空则移除此对象
						// A cleared reference is dropped so dead keys do not pile up in the map.
						softCache.remove(url);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		// Null when both levels miss or an out-of-memory error was caught.
		return null;
	}
	
	public void put(String url, Bitmap bitmap){
		if (lruCache != null) {
			// LruCache.put throws on a null key or value, so callers must pass both.
			lruCache.put(url, bitmap);
		}
	}
}
