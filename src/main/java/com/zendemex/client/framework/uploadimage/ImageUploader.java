/*
 * Posts form fields and file contents as one multipart request and returns the raw reply text,
 * leaving parsing to the caller. Both entry points build a client with 60-second timeouts and add
 * each RequestData parameter as a text part. They then read each file stream fully into memory,
 * add it as a file part and execute the call synchronously, so they must run off the main thread.
 * uploadFiles takes a list and sends a User-Agent header; uploadFile takes one file and sends
 * none.
 */
package com.zendemex.client.framework.uploadimage;

import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.util.FileLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHTTP实现
 * 处理多个文件上传
 * 合并表单内容-提取
 */
public class ImageUploader {
	
	//请求超时时间
    private static int timeoutSeconds = 60;

    /**
     * Builds a new client per upload, with timeoutSeconds as the connect, read and write timeout.
     */
    private static OkHttpClient createClient() {
    	OkHttpClient client = new OkHttpClient();
    	client = client.newBuilder()
    			.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
    			.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
    			.writeTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        return client;
    }
    
    /**
     * 上传多个文件
     * @param requestData
     * @param files
     * @return
     */
    public static String uploadFiles(RequestData requestData, List<UploadFile> files) {

    	// Returns the raw body text on status 200, or null on any other status, a file read error
    	// or an IOException from the call; parsing is left to the caller.
    	OkHttpClient client = createClient();
    	String responseText = null;
        String serverAddress = SoftApplication.instance.getDeviceInfo().serverAddress;
        FileLogger.logInfo("serverAddress:" + serverAddress + requestData.getDefinition().getOpt());
        // The opt is appended as given, with no leading slash removed, unlike RequestTask.
        String requestUrl = serverAddress + requestData.getDefinition().getOpt();
        
        //构造一个请求消息,通过OkHttp组装一个Request对象
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        //填加参数
        for (Map.Entry<String, String> entry : requestData.getParams().entrySet()) {
            
            // Each parameter becomes a part with no Content-Type of its own, named by its key in
            // the Content-Disposition header.
            formBuilder.addPart(
	          		Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
	          		  RequestBody.create(null,entry.getValue()));
            
            FileLogger.logInfo("参数：" + entry.getKey() + "值：" + entry.getValue());
        }
        
        // A null list sends the parameters only; an empty list does the same.
        if (files != null) {
        	for(int i=0;i<files.size();i++){
        		UploadFile f = files.get(i);
        		
        	    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1; a 2500-byte stream takes reads
                // of 1024, 1024 and 452 bytes, so the whole file is held in memory before the
                // request is built.
                byte[]bufferOut = new byte[1024];
                InputStream stream = files.get(i).stream;
                try {
					int read;
					while ((read = stream.read(bufferOut)) != -1) {
					    byteStream.write(bufferOut, 0, read);
					}
				} catch (IOException e) {
					// A read failure is printed and the upload is abandoned.
					e.printStackTrace();
					return null;
				}
        		
        		RequestBody body = null;
        		
        		 // The file name is parsed as a media type; MediaType.parse returns null for a
        		 // name such as photo.jpg, which has no type/subtype form, and the part then
        		 // carries no Content-Type.
        		 body = RequestBody.create(MediaType.parse(f.fileName),byteStream.toByteArray());
        		 // Content-Disposition names the form field and the file name the server sees, for
        		 // example name="avatar"; filename="a.png".
        		 formBuilder.addPart(
        				 Headers.of("Content-Disposition",  "form-data; name=\""+f.fieldName+"\"; filename=\"" + f.fileName + "\""),
        				body);		
             }
         }
        
        MultipartBody multiBody = formBuilder.build();
        //构建请求Request
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(multiBody)
                .addHeader("User-Agent", SoftApplication.instance.getSystemVersion() + ":" + SoftApplication.instance.getPhoneModel() + ":" + SoftApplication.instance.getVersionCode())
                .build();

        // A file read error above returns null before any request is sent; an IOException from
        // the call itself also returns null.
        try {
        	//同步发起请求，并获取请求的响应Response
        	Response response = client.newCall(request).execute();
            // A status other than 200 closes the body and returns null, the same value a read or
            // connection failure gives.
            if (response.code() != 200) {
                response.body().close();
                FileLogger.logInfo("response.code()----" + response.code());
                FileLogger.logInfo("response.message()----" + response.message());
                responseText = null;
            } else {
            	// string() reads the whole body and closes it.
            	responseText = response.body().string();           
            }
            
           
        } catch (IOException e) {
            e.printStackTrace();
            responseText = null;
        }

        return responseText;
    }
    
    /**
     * 上传一个文件
     * @param requestData
     * @param file
     * @return
     */
    public static String uploadFile(RequestData requestData, UploadFile file) {

    	// Same steps as uploadFiles for a single file; a null file sends only the parameters.
    	OkHttpClient client = createClient();
    	String responseText = null;
        String serverAddress = SoftApplication.instance.getDeviceInfo().serverAddress;
        FileLogger.logInfo("serverAddress:" + serverAddress + requestData.getDefinition().getOpt());
        String requestUrl = serverAddress + requestData.getDefinition().getOpt();
        
        //构造一个请求消息,通过OkHttp组装一个Request对象
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        //填加参数
        for (Map.Entry<String, String> entry : requestData.getParams().entrySet()) {
            
            formBuilder.addPart(
	          		Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
	          		  RequestBody.create(null,entry.getValue()));
            
            FileLogger.logInfo("参数：" + entry.getKey() + "值：" + entry.getValue());
        }
        
        if (file != null) {
        		
        		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                byte[]bufferOut = new byte[1024];
                // The stream is drained from its current position, so a stream already partly read
                // sends only what remains.
                InputStream stream = file.stream;
                try {
					int read;
					while ((read = stream.read(bufferOut)) != -1) {
					    byteStream.write(bufferOut, 0, read);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A read failure abandons the upload before any request is sent.
					return null;
				}
        		RequestBody body = null;
        		
        		 body = RequestBody.create(MediaType.parse(file.fileName),byteStream.toByteArray());
        		 formBuilder.addPart(
        				 Headers.of("Content-Disposition",  "form-data; name=\""+file.fieldName+"\"; filename=\"" + file.fileName + "\""),
        				body);		
           
         }
        
        MultipartBody multiBody = formBuilder.build();
        //构建请求Request
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(multiBody)
                .build();

        try {
        	//同步发起请求，并获取请求的响应Response
        	Response response = client.newCall(request).execute();
            // Non-200 handling matches uploadFiles: the body is closed and null returned.
            if (response.code() != 200) {
                response.body().close();
                FileLogger.logInfo("response.code()----" + response.code());
                FileLogger.logInfo("response.message()----" + response.message());
                responseText = null;
            } else {
            	responseText = response.body().string();           
            }
            
           
        } catch (IOException e) {
            e.printStackTrace();
            responseText = null;
        }

        return responseText;
    }

}
