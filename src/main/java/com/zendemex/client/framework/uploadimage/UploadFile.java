/*
 * Plain holder for one file part: the stream to read, the name sent as filename, and the form
 * field name.
 */
package com.zendemex.client.framework.uploadimage;

import java.io.InputStream;

/**
 * 封装要上传的文件
 */
public class UploadFile {
	public InputStream stream;
	public String fileName; //文件显示名
	public String fieldName;//字段
	   
    /**
     * Arguments come as field name, stream, file name, not in field order.
     */
    public UploadFile(String name,InputStream pInputStream,String pFileName){    
    	fileName=pFileName;
    	stream=pInputStream;
        fieldName=name;
    }    
}
