/*
 * Starts uploads in the background and reports the parsed outcome on the main thread. uploadImages
 * and uploadImage store the listener, create a task that copies it, and execute the task. The task
 * calls ImageUploader in doInBackground, then handleResult parses the reply text with the
 * RequestData's parser and calls onSuccess with the parsed response or onFailure. The singleton
 * keeps the last listener of each kind and the last application context given.
 */
package com.zendemex.client.framework.uploadimage;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.framework.network.RequestData;

import java.util.List;

/**
 * 发动文件上传的任务管理器
 *
 */
public class UploadManager {
	
	private static UploadManager instance = null;
	
	private static Context context;
	
	/**
	 * Every call replaces the stored context, even when the instance already exists, so the latest
	 * caller's application context is the one kept.
	 */
	public static synchronized UploadManager getInstance(Context ctx){
		
		// Keeping the application context rather than the caller's own context avoids holding a
		// screen after it closes; a null argument clears the stored context.
		context = ctx == null ? null : ctx.getApplicationContext();
		
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;

	}
	
	/**
	 * Each task copies the listener that was set when it was created, so a second upload started
	 * before the first ends leaves the first reporting to its own listener.
	 */
	private ListUploadCallback listListener;
	
	/**
	 * Same copying rule as listListener, for single-file uploads.
	 */
	private SingleUploadCallback singleListener;
	
	public void uploadImages(RequestData data, List<UploadFile> files, ListUploadCallback listener){
		
		// Must be assigned before the task is created, because the task's field initializer reads
		// it during construction.
		listListener = listener;
		
		ListUploadTask task =  new ListUploadTask(files, data);
		// The empty argument array is ignored by doInBackground; execute must be called on the
		// main thread, as AsyncTask requires.
		task.execute(new String[0]);
	}
	
	public void uploadImage(RequestData data, UploadFile file, SingleUploadCallback listener){
		singleListener = listener;
		SingleUploadTask task = new SingleUploadTask(file, data);
		task.execute(new String[0]);
	}

	/**
	 * Used raw, so onSuccess receives a BaseResponse; onFailure covers an empty or null reply and
	 * a parser returning null.
	 */
	public interface ListUploadCallback<T> {

		public void onSuccess(T result);
		
		public void onFailure();
		
	}
	
	public interface SingleUploadCallback<T> {

		public void onSuccess(T result);
		
		public void onFailure();
		
	}
	
	private class ListUploadTask extends AsyncTask<String, Void, String> { //String多文件上传
		
		private ListUploadCallback taskListener = listListener;
		
		private List<UploadFile> files;
		
		private RequestData params;
		
		public ListUploadTask(List<UploadFile> files, RequestData params){
			
			this.files = files;
			this.params = params;
		}
		
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();        
	    }
		
		@Override
	    protected String doInBackground(String... strings) {    //后台线程多文件异步上传
			  
			// Runs on the worker thread; the result is the raw reply text or null.
			String result = ImageUploader.uploadFiles(params, files);
	        
			return result;
		}

		@Override
	    protected void onPostExecute(String result) {
			
			handleResult(result);
		}

		protected void handleResult(String result){

			super.onPostExecute(result);

		    if (taskListener != null) {
		    	// TextUtils.isEmpty treats null and the empty string alike, so both report failure
		    	// without calling the parser.
		    	if (!TextUtils.isEmpty(result)) {

		    		BaseResponse response = params.getParser().parse(result);

			    	if (response != null) {
			    		taskListener.onSuccess(response);
			    	}else {
			    		taskListener.onFailure();
			    	}
		    	} else {
		    		  taskListener.onFailure();
				}
		      	
		    }
			
		}
	}
	
	//单个文件上传
	private class SingleUploadTask extends AsyncTask<String, Void, String> { 
		
		private SingleUploadCallback taskListener = singleListener;
		
		private UploadFile file;
		
		private RequestData params;
		
		public SingleUploadTask(UploadFile file, RequestData params){
			
			this.file = file;
			this.params = params;
		}
		
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();        
	    }
		
		@Override
	    protected String doInBackground(String... strings) {    //后台线程单文件异步上传
			  
			String result = ImageUploader.uploadFile(params, file);
	        
			return result;
		}

		@Override
	    protected void onPostExecute(String result) {
			
			handleResult(result);
		}

		/**
		 * Same rules as ListUploadTask.handleResult, reported to taskListener instead.
		 */
		protected void handleResult(String result){

			super.onPostExecute(result);
			
		    if (taskListener != null) {
		    	if (!TextUtils.isEmpty(result)) {

		    		BaseResponse response = params.getParser().parse(result);

			    	if (response != null) {
			    		taskListener.onSuccess(response);
			    	}else {
			    		taskListener.onFailure();
			    	}
		    	} else {
		    		taskListener.onFailure();
			    }
		    }
		}
	}
}
