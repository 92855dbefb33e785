/*
 * Serializable holder for a saved photo's directory, file name and full path.
 */
package com.zendemex.client.util.bean;

import java.io.Serializable;

public class GetPhotoBean implements Serializable{

    /**
     * 保存后的图片所在目录
     */
    public String uri;
    /**
     * 保存后的图片文件名
     */
    public String photoName;
    /**
     * 保存后的完整图片路径
     */
    public String photoFilePath;
}
