/*
 * Writes log messages both to Android logcat and to the file at Constants.FILE_PATH_LOG, and shows
 * toasts using the application instance. The three log overloads all end in the four-argument one.
 * That method first makes sure the folder and file exist, then uses the priority to pick the
 * matching Log call and appends a block to the file with the level, a timestamp, the tag, the
 * message and the throwable. The single static date formatter is shared by every call.
 */
package com.zendemex.client.util;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.Toast;

import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.contant.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log日志输出系统,同时输出到Logcat和日志文件
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LogUtil {
	
	// 默认的TAG
	private final static String DEFAULT_TAG = "callback";
	private final static boolean isLog = true;
	
	/**
	 * Produces the timestamp written into each file entry.
	 */
	private static final SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Log日志输出系统,同时输出到Logcat和日志文件(超过10M时覆盖)
	 * 
	 * @param tag
	 * @param priority
	 * @param msg
	 * @param tr
	 */
	public static void log(String tag, int priority, String msg, Throwable tr) {
				
		File fileDir = new File(Constants.FILE_PATH_BASE); 		
		File file = new File(Constants.FILE_PATH_LOG);
		// isCreateFile starts true, so when the folder already exists the file is not checked
		// here; FileWriter creates the file on open if it is missing.
		boolean isCreateFile = true;
		// The empty file is created only when the folder had to be made. A failed createNewFile
		// turns off file output for this call. A failed mkdirs leaves isCreateFile true, so a
		// write is still attempted.
		if(!fileDir.exists()){
			if(fileDir.mkdirs()){
				if (!file.exists()) {
					try {
						isCreateFile = file.createNewFile();																	
					} catch (IOException e) {
						isCreateFile = false;												
					}				
				}						
			}
			else {
				System.out.println("创建的文件夹不成功");
			}
		}
		if(isCreateFile){
			FileWriter fileWriter = null;
			
			/**************************输出到文件的逻辑*****************************/
			try {				
				
	    		// A priority outside the five handled cases, such as Log.ASSERT, matches no
	    		// branch, so nothing goes to logcat or to the file.
	    		switch(priority){
	    			case Log.ERROR:
	    					if(tr == null)
	    						Log.e(tag, msg,tr);
	    					else
	    						Log.e(tag, msg, tr);
	    					
	    					// Integer division rounds down, so the file is overwritten only once
	    					// it reaches 11 MB. At 10.9 MB the result is 10, which is not above
	    					// 10, so writing keeps appending. Opening with false discards the old
	    					// content.
	    					if (file.length()/(1024*1024)>10) {
	    						fileWriter = new FileWriter(file, false);
	    					}
	    					else {
	    						fileWriter = new FileWriter(file, true);
	    					}	    				
	    					fileWriter.write("ERROR:");
	    					// Each field ends with a bare carriage return rather than a newline.
	    					fileWriter.write("时间："+ simpleFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
	    					fileWriter.write("打印的类为："+tag+"\r");
	    					fileWriter.write("输出的信息:"+msg+"\r");
	    					// A null throwable is written as the text "null".
	    					fileWriter.write("异常信息："+tr+"\r");
	    					fileWriter.flush();
	    					break;
	    			// Same size rule and entry layout as the ERROR case, with the DEBUG label.
	    			case Log.DEBUG:
	    					if(tr == null)
	    						Log.d(tag, msg);
	    					else 
	    						Log.d(tag, msg, tr);
	    					if (file.length()/(1024*1024)>10) {
	    						fileWriter = new FileWriter(file, false);
	    					}
	    					else {
	    						fileWriter = new FileWriter(file, true);
	    					}	    				
	    					fileWriter.write("DEBUG:");
	    					fileWriter.write("时间："+ simpleFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
	    					fileWriter.write("打印的类为："+tag+"\r");
	    					fileWriter.write("输出的信息:"+msg+"\r");
	    					fileWriter.write("异常信息："+tr+"\r");
	    					fileWriter.flush();
	    					break;
	    			// Same size rule and entry layout as the ERROR case, with the INFO label.
	    			case Log.INFO:
	    					if(tr == null)
	    						Log.i(tag, msg);
	    					else
	    						Log.i(tag, msg, tr);
	    					
	    					if (file.length()/(1024*1024)>10) {
	    						fileWriter = new FileWriter(file, false);
	    					}
	    					else {
	    						fileWriter = new FileWriter(file, true);
	    					}	    				
	    					fileWriter.write("INFO:");
	    					fileWriter.write("时间："+ simpleFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
	    					fileWriter.write("打印的类为："+tag+"\r");
	    					fileWriter.write("输出的信息:"+msg+"\r");
	    					fileWriter.write("异常信息："+tr+"\r");
	    					fileWriter.flush();
	    					break;
	    			// Same size rule and entry layout as the ERROR case, with the VERBOSE label.
	    			case Log.VERBOSE:
	    					if(tr == null)
	    						Log.v(tag, msg);
	    					else 
	    						Log.v(tag, msg, tr);
	    					
	    					if (file.length()/(1024*1024)>10) {
	    						fileWriter = new FileWriter(file, false);
	    					}
	    					else {
	    						fileWriter = new FileWriter(file, true);
	    					}	 	    				
	    					fileWriter.write("VERBOSE:");
	    					fileWriter.write("时间："+ simpleFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
	    					fileWriter.write("打印的类为："+tag+"\r");
	    					fileWriter.write("输出的信息:"+msg+"\r");
	    					fileWriter.write("异常信息："+tr+"\r");
	    					fileWriter.flush();
	    					break;
	    			// Same size rule and entry layout as the ERROR case, with the WARN label.
	    			case Log.WARN:
	    					if(tr == null)
	    						Log.w(tag, msg);
	    					else 
	    						Log.w(tag, msg, tr);
	    					
	    					if (file.length()/(1024*1024)>10) {
	    						fileWriter = new FileWriter(file, false);
	    					}
	    					else {
	    						fileWriter = new FileWriter(file, true);
	    					}	    				
	    					fileWriter.write("WARN:");
	    					fileWriter.write("时间："+ simpleFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
	    					fileWriter.write("打印的类为："+tag+"\r");
	    					fileWriter.write("输出的信息:"+msg+"\r");
	    					fileWriter.write("异常信息："+tr+"\r");
	    					fileWriter.flush();
	    					break;
	    				}
	    		}catch (Exception e) {
	    			e.printStackTrace();
	    		}finally {
	    			// The writer is closed here whatever happened above; it is still null if no
	    			// branch opened it.
	    			try {
	    				if (fileWriter != null) {
	    					fileWriter.close();
	    				}
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}
	    		/**************************输出到文件的逻辑*****************************/
		}
		else {
			System.out.println("没有创建日志文件");
		}
	}

	/**
	 * Log日志输出系统,同时输出到Logcat和日志文件
	 * 
	 * @param tag
	 * @param priority
	 * @param msg
	 */
	public static void log(String tag, int priority, String msg) {
		// Passes no throwable, so the file entry shows "null" as its exception text.
		log(tag, priority, msg, null);
	}

	/**
	 * Log日志输出系统. 使用默认的TAG(DEFAULT_TAG),默认是INFO
	 * 
	 * @param msg
	 */
	public static void log(String msg) {
		// Uses DEFAULT_TAG at INFO level.
		log(DEFAULT_TAG, Log.INFO, msg, null);
	}

	/**
	 * 以短模式（Toast.LENGTH_SHORT）显示消息吐司
	 * 
	 * @param info
	 */
	public static void showToast(String info) {
		// Every toast uses SoftApplication.instance as its context, so that instance must be set
		// before any toast call. Toast also needs a thread with a Looper, normally the main
		// thread.
		Toast.makeText(SoftApplication.instance, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 以长模式（Toast.LENGTH_LONG）显示消息吐司
	 * 
	 * @param info
	 */
	public static void showToastLong(String info) {
		Toast.makeText(SoftApplication.instance, info, Toast.LENGTH_LONG).show();
	}

	/**
	 * 以短模式（Toast.LENGTH_SHORT）显示消息吐司
	 * 
	 * @param id
	 */
	public static void showToast(int id) {
		// The int overloads take a string resource id, which Toast resolves itself.
		Toast.makeText(SoftApplication.instance, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 以长模式（Toast.LENGTH_LONG）显示消息吐司
	 * 
	 * @param id
	 */
	public static void showToastLong(int id) {
		Toast.makeText(SoftApplication.instance, id, Toast.LENGTH_LONG).show();
	}
}
