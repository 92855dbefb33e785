/*
 * Holds one share target's icon bitmap and display name for the share adapter.
 */
package com.zendemex.client.share.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareImagesBean implements Serializable{
	
	public Bitmap bitmap;
	public String name;
	
}
