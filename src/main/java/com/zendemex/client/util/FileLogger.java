/*
 * Sends each log call both to logcat and to the file at AppPaths.logFile. log and logInfo both
 * funnel into the static synchronized writeLog. Before writing, writeLog makes sure the app
 * directory exists. For each of the five standard levels it calls the matching Log method and
 * writes a record of level, timestamp, tag, message and throwable. The record is appended, or the
 * file is overwritten once it has passed the size limit. Other level values write nothing
 * anywhere. Because writeLog is synchronized on the class, calls from different threads never
 * write the file, or use the shared SimpleDateFormat, at the same time.
 */
package com.zendemex.client.util;

import android.annotation.SuppressLint;
import android.util.Log;

import app.storage.AppPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FileLogger {
	/**
	 * Shared by all calls, but only used inside the synchronized writeLog, so format calls never
	 * overlap.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	
	/**
	 * Each call logs to logcat and also appends a record to AppPaths.logFile.
	 */
	public static synchronized void writeLog(String tag, int level, String msg, Throwable throwable) {
		File appDirectory = new File(AppPaths.appDir);
		File log = new File(AppPaths.logFile);
		// Stays true when the directory already exists; the file is then created by FileWriter on
		// first open. If mkdirs fails, success also stays true, the write is still attempted, and
		// any exception from it is caught below.
		boolean success = true;
		if (!appDirectory.exists()) {
			if (appDirectory.mkdirs()) {
				if (!log.exists()) {
					try {
						success = log.createNewFile();
					} catch (IOException e) {
						success = false;
					}
				}
			}else {
				System.out.println("创建的文件夹不成功");
			}
		}
		// Returns early only when createNewFile returned false or threw.
		if (!success) {
			System.out.println("没有创建日志文件");
			return;
		}
		FileWriter filerWriter = null;
		try{
			switch (level) {
			case Log.VERBOSE:
				if (throwable == null){
					Log.v(tag, msg);
				}else{
					Log.v(tag, msg, throwable);
				}
				//当大于10M时,重新写入
				if ((log.length()/(1024*1024)) > 10) {
					// false opens the file truncated, so the record starts a new file.
					filerWriter = new FileWriter(log, false);
				} else {
					filerWriter = new FileWriter(log, true);
				}
				filerWriter.write("VERBOSE:");
				filerWriter.write("时间："+timeFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
				filerWriter.write("打印的类为："+tag+"\r");
				filerWriter.write("输出的信息:"+msg+"\r");
				// A null throwable is written as the text "null". Each field ends with a bare
				// carriage return.
				filerWriter.write("异常信息："+throwable+"\r");
				filerWriter.flush();
				break;
			case Log.DEBUG:
				if (throwable ==null){
					Log.d(tag, msg);
				}else {
					Log.d(tag, msg, throwable);
				}
				if ((log.length()/(1024*1024)) > 10) {
					filerWriter = new FileWriter(log, false);
				} else {
					filerWriter = new FileWriter(log, true); 
				}
				filerWriter.write("DEBUG:");
				filerWriter.write("时间："+timeFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
				filerWriter.write("打印的类为："+tag+"\r");
				filerWriter.write("输出的信息:"+msg+"\r");
				filerWriter.write("异常信息："+throwable+"\r");
				filerWriter.flush();
				break;
			case Log.INFO:
				if (throwable== null){
					Log.i(tag, msg);
				}else{
					Log.i(tag, msg, throwable);
				}
				if ((log.length()/(1024*1024)) > 10) {
					filerWriter = new FileWriter(log, false);
				} else {
					filerWriter = new FileWriter(log, true); 
				}
				filerWriter.write("INFO:");
				filerWriter.write("时间："+timeFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
				filerWriter.write("打印的类为："+tag+"\r");
				filerWriter.write("输出的信息:"+msg+"\r");
				filerWriter.write("异常信息："+throwable+"\r");
				filerWriter.flush();
				break;
			case Log.WARN:
				if (throwable== null){
					Log.w(tag, msg);
				}else{
					Log.w(tag, msg, throwable);
				}
				if ((log.length()/(1024*1024)) > 10) {
					filerWriter = new FileWriter(log, false);
				} else {
					filerWriter = new FileWriter(log, true); 
				}
				filerWriter.write("WARN:");
				filerWriter.write("时间："+timeFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
				filerWriter.write("打印的类为："+tag+"\r");
				filerWriter.write("输出的信息:"+msg+"\r");
				filerWriter.write("异常信息："+throwable+"\r");
				filerWriter.flush();
				break;
			case Log.ERROR:
				if (throwable==null){
					Log.e(tag, msg, throwable);
				}else{
					Log.e(tag, msg, throwable);
				}
				if ((log.length()/(1024*1024)) > 10) {
					filerWriter = new FileWriter(log, false);
				} else {
					filerWriter = new FileWriter(log, true); 
				}
				filerWriter.write("ERROR:");
				filerWriter.write("时间："+timeFormat.format(new Date(System.currentTimeMillis())).toString()+"\r");
				filerWriter.write("打印的类为："+tag+"\r");
				filerWriter.write("输出的信息:"+msg+"\r");
				filerWriter.write("异常信息："+throwable+"\r");
				filerWriter.flush();
				break;
			// Levels outside the five above, such as Log.ASSERT, reach neither logcat nor the
			// file.
			default:
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Closes the writer even when a write throws. It stays null when no level case
			// matched.
			if (filerWriter != null) {
				try {
					filerWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void log(String tag, int level, String msg) {
		// Same as writeLog with no throwable.
		writeLog(tag, level, msg, null);
	}
	
	public static void logInfo(String msg) {
		// Always logged at INFO under the fixed tag "callback".
		writeLog("callback", Log.INFO, msg, null);
	}

}
