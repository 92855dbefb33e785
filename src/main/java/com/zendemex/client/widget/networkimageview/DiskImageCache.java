/*
 * Lazily created singleton that stores bitmaps as PNG files on external storage, each named by the
 * MD5 of its URL. Construction trims the directory once. getBitmap decodes a file and touches its
 * modified time, so trimming, which deletes the oldest files first, follows last use. put checks
 * free space and hands writeBitmap to a new thread pool, and that write skips a URL whose file
 * already exists.
 */
package com.zendemex.client.widget.networkimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.zendemex.client.util.Md5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * 硬盘缓存，以文件形式存储
 * */  
public class DiskImageCache {
	
	/**
	 * Free-space threshold in megabytes, compared with getAvailableMegabytes both before trimming
	 * and before each put.
	 */
	private static final int ATLEAST_SIZE = 10;//检测外存空间大小最少值，单位M
	/**
	 * 10 MB in bytes, compared with the summed length of the .png files in the cache directory.
	 */
	private static final int MAX_CACHE_SIZE = 10*1024*1024;//图片缓存文件总体大小
	private static volatile DiskImageCache instance = null;
	
	private DiskImageCache(){
		trimCache(getCacheDir());
	}
	
	/**
	 * Double-checked locking; the volatile field makes a fully built instance visible to other
	 * threads.
	 */
	public static DiskImageCache getInstance(){
		if (instance == null) {
			synchronized (DiskImageCache.class) {
				if(instance==null)
					instance = new DiskImageCache();
			}
		}
		return instance;
	}
	
	/**
	 * Returns true when the directory cannot be listed, for example before it exists. Otherwise it
	 * returns true only if storage is mounted and more than ATLEAST_SIZE MB are free after any
	 * trimming; an unmounted card gives false.
	 */
	private boolean trimCache(String cacheDir) {
		boolean hasEnoughSpace = false;
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		if (null == files) {
			hasEnoughSpace = true;
		} else {
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				int dirSize = 0;
				//计算指定目录下png文件的总大小
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(".png")) {
						dirSize += files[i].length();
					}
				}
				//缓存超过10M或存储空间不到10M时清理最旧的缓存
				if (dirSize > MAX_CACHE_SIZE || ATLEAST_SIZE > getAvailableMegabytes()) {
					// Deletes 40% of the listing plus one. With 20 entries, (int)(8.0 + 1) = 9 of
					// the oldest are candidates, and only names containing .png among them are
					// removed.
					int removeFactor = (int) ((0.4 * files.length) + 1);
					// Ascending by lastModified, so the least recently used files come first.
					Arrays.sort(files, new LastModifiedComparator());
					// The length check keeps an empty listing safe, since removeFactor is then
					// still (int)(0 + 1) = 1.
					for (int i = 0; i < removeFactor && i < files.length; i++) {
						if (files[i].getName().contains(".png")) {
							files[i].delete();
						}
					}
				}
				// Free space is read again so the result reflects the deletions above.
				if (getAvailableMegabytes() > ATLEAST_SIZE) {
					hasEnoughSpace = true;
				}
			}
		}
		return hasEnoughSpace;
	}
	private class LastModifiedComparator implements Comparator {
		public int compare(Object f1, Object f2) {
			return compareLastModified((File) f1, (File) f2);
		}

		/**
		 * Compares the timestamps directly rather than subtracting, so a large difference between
		 * long values cannot overflow the int result.
		 */
		public int compareLastModified(File f1, File f2) {
			return f1.lastModified() > f2.lastModified() ? 1 : (f1
					.lastModified() == f2.lastModified() ? 0 : -1);
		}
	}

	/**
	 * 根据链接查找已存在于sd中的bitmap
	 * **/
	public Bitmap getBitmap(String url) {
		Bitmap bp = null;
		String cacheDir = getCacheDir();
		String pathname = cacheDir + "/" + hashUrl(url) + ".png";
		File file = new File(pathname);
		if (file.exists()) {
			try {
				bp = BitmapFactory.decodeFile(pathname);
				// A file that exists but cannot be decoded is deleted, so later calls do not keep
				// trying it.
				if (bp == null) {
					file.delete();
				} else {
					// Touching the file marks it as recently used, so trimCache removes it after
					// untouched files.
					updateLastModified(pathname);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bp;
	}
	
	/**
	 * 获取缓存路径
	 * @return
	 * 	如果扩展卡存在,则返回扩展卡路径
	 *  如果扩展卡不存在,则返回默认路径
	 */
	public String getCacheDir() {
		File sdDir = Environment.getExternalStorageDirectory();//获取根目录
		// Falls back to a fixed path only when the platform reports no external directory.
		if (sdDir != null) {
			return sdDir.getAbsolutePath() + "/ZendeMexClient/.pic";//如果扩展卡存在,则返回扩展卡路径
		}
		return "/mnt/sdcard";//默认路径
	}
	
	/**
	 * 将bitmap写入文件
	 * @param url
	 * @param bitmap
	 */
	private void writeBitmap(String url, final Bitmap bitmap) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String cacheDir = getCacheDir();
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String key = hashUrl(url);
			File imgFile = new File(cacheDir + "/" + key + ".png");
			// An existing file for the same URL is left unchanged, so the first write wins.
			if (!imgFile.exists()) {
				BufferedOutputStream bos = null;
				try {
					imgFile.createNewFile();
					bos = new BufferedOutputStream(new FileOutputStream(imgFile));
					if (imgFile.getName().toUpperCase().contains("PNG")) {
						if (bitmap != null && !bitmap.isRecycled()) {
							// PNG is lossless, so the quality value of 100 has no effect on the
							// output.
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
						}
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed write removes the partial file; otherwise the exists check above
					// would block every later retry.
					imgFile.delete();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					imgFile.delete();
				} finally {
					if (bos != null) {
						try {
							// Flushes the buffer before closing so the last bytes reach the file.
							bos.flush();
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/** 
	 * 将原始的url对应的md5字符串作为缓存文件的名字 
	 * @param url 需要存进文件的网络地址
	 * @return 对应地址的md5字符串，失败时为空字符串
	 * */  
	private String hashUrl(String url) {  
		String key = "";
		try {
			key = Md5Util.md5(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * 线程池执行写入bitmap
	 */
	public void put(final Bitmap bitmap, final String url) {
		if (bitmap != null && url != null && !"".equals(url)) {
			// Free space is checked on the calling thread, before the task is queued.
			if (ATLEAST_SIZE <= getAvailableMegabytes()) {
				// A new pool is created on each call, so put returns before the file is written.
				ExecutorService fixedPool = Executors.newCachedThreadPool();
				fixedPool.execute(new Runnable() {
					
					@Override
					public void run() {
						writeBitmap(url, bitmap);
					}
				});
			}
			
		}
	}
	
	private int getAvailableMegabytes() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
	    // Multiplies as double so that block count times block size cannot overflow an int. For
	    // example, 2,560 blocks of 4,096 bytes give exactly 10 MB.
	    double mbAvailable = stat.getAvailableBlocks()
	            *(double)stat.getBlockSize()/1024/1024;//返回空间Mb单位
	    return (int) mbAvailable;
	}

	/** 
	 * 更新指定路径文件的最近修改时间来更新文件读取时间，用作清除缓存的参照条件 
	 * @param pathName 指定存储的文件路径 
	 * */  
	public void updateLastModified(String pathName) {  
		File file = new File(pathName);  
		file.setLastModified(System.currentTimeMillis());  
	}
	
}
