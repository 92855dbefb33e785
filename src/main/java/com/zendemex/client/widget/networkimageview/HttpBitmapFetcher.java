/*
 * Downloads an image synchronously with OkHttp and decodes it in two passes. The first pass reads
 * only the bounds to pick a sample size for a 400 by 800 target; the second decodes the scaled
 * bitmap from the same buffered bytes. A decoded result is passed to DiskImageCache.put, and any
 * failure yields null. ImageLoader calls fetch from its worker threads.
 */
package com.zendemex.client.widget.networkimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络加载bitmap对象<br>
 * 采用okhttp获取bitmap对象<br>
 * 通过ImageLoader来进行调用,这里主要是为了方便类似ImageLoader这种通过回调函数来填充bitmap功能
 */
class HttpBitmapFetcher {

	/** 
     * 通过传递的url,来进行http获取并且获取bitmap对象 
     * @param url 原图地址
     * @return Bitmap 获取的bitmap对象
     */ 
	public Bitmap fetch(String url){
		Bitmap bitmap = null;
		InputStream input = null;//网络图片获得流
		Response resp = null;
	    try {
		    	// execute blocks until the response arrives, so fetch has to run off the main
		    	// thread.
		    	resp = createClient().newCall(new Request.Builder().url(url).build()).execute();
		    	
				// Only status 200 is decoded; any other code returns null.
				if (resp!= null&&resp.code() == 200) {//链接状态
					// Reading the whole body into a byte array gives a stream that supports reset,
					// which the second decode pass needs.
					input = new ByteArrayInputStream(resp.body().bytes());
					Options opts = new Options();  
			        //设置成了true,不占用内存，只获取bitmap宽高  
			        opts.inJustDecodeBounds = true;  
			        opts.inPurgeable = true;  
			        opts.inInputShareable = true;
			        // With inJustDecodeBounds set, this only fills outWidth and outHeight and
			        // returns no bitmap.
			        BitmapFactory.decodeStream(input, null, opts);
			        //(图片原始大小/压缩后的大小)的值，这样图片不会失真，内存使用也减少了  
			        opts.inSampleSize = calculateInSampleSize(opts, 400, 800);
			        opts.inJustDecodeBounds = false;
			        // With no mark set, ByteArrayInputStream.reset returns to position 0, the
			        // start of the image.
			        input.reset();
			        //计算了压缩的图片大小然后重新根据设置的压缩尺寸,把图片读进内存  
			        bitmap = BitmapFactory.decodeStream(input, null, opts);
			        input.close();
					// put ignores a null bitmap, so an image that fails to decode is not cached.
					DiskImageCache.getInstance().put(bitmap, url);
				}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resp != null) {
				// Closing the response releases the connection even when decoding threw.
				resp.close();
			}
		}
	    return bitmap;
	}

	/**
	 * 获取bitmap的压缩值（r 图片原始大小/压缩后的大小） 如果值为2，则图片长宽是原始的1/2<br><br>
	 * 例如inSampleSize=2时，一个512*512的图片可以得到一个256*256的图<br>
	 * @param reqWidth 要压缩到什么样的图片宽
	 * @param reqHeight 要压缩到什么样的图片高
	 * @return 真实的压缩比例值
	 * @see android.graphics.BitmapFactory.Options#inSampleSize
	 *
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;//原图片的高
		final int width = options.outWidth;//原图片的宽
		int inSampleSize = 1;//默认不压缩

		// Example: a 1600 wide by 1200 high image gives heightRatio round(1.5) = 2 and widthRatio
		// round(4.0) = 4. The smaller value, 2, is kept, giving 800 by 600. An image that fits
		// both bounds stays at 1.
		if (height > reqHeight || width > reqWidth) {
			//压缩比例
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			//四舍五入取整后的压缩比
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			//求出最终压缩比
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	private OkHttpClient createClient() {
		// A new client with 60-second connect, read and write timeouts is built on every fetch.
		OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();// connect timeout;  read timeout; write timeout
		return client;
	}
}
